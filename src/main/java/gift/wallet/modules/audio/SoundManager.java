/*
 * Process-wide singleton that wraps one SoundPlayer and tracks whether background music is idle,
 * playing or paused, so repeated play or pause calls reach the player only on a real change.
 * Nothing plays until init supplies a player.
 */
package gift.wallet.modules.audio;

import android.content.Context;

import gift.wallet.modules.preferences.SettingPreferences;

public class SoundManager {
    private final int stateIdle = 0;
    private final int statePlaying = 1;
    private final int statePaused = 2;
    private final int stateStopped = 3;
    private int state = stateIdle;

    private SoundPlayer soundPlayer = null;
    private static SoundManager instance = null;

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Replaces any earlier player and resets the state, so a later play starts the music
        // again.
        soundPlayer = new SoundPlayer(context);
        state = stateIdle;
    }

    public void play() {
        if (soundPlayer != null) {
            if (state != statePlaying && state != stateStopped) {
                // With music switched off the state stays unchanged, so a later play after turning
                // it on still starts.
                if (SettingPreferences.isPlayingMusic()) {
                    soundPlayer.resumeBgm();
                    state = statePlaying;
                }
            }
        }
    }

    public void pause() {
        if (soundPlayer != null && state == statePlaying) {
            soundPlayer.pauseBgm();
            state = statePaused;
        }
    }

    public void playSound(int bgSound) {
        if (soundPlayer != null && SettingPreferences.isPlayingMusic()) {
            soundPlayer.playSound(bgSound);
        }
    }
}
