/*
 * Owns the media objects for audio: a looping MediaPlayer for the background track, created lazily
 * on first resume, and a SoundPool preloaded at construction with short effects keyed by small
 * integer indexes. Effects play at the current music-stream volume, while the background track
 * gets its volume once, when it is created.
 */
package gift.wallet.modules.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import gift.wallet.R;
import gift.wallet.modules.preferences.SettingPreferences;

import java.util.HashMap;

public class SoundPlayer {
    private Context appContext = null;
    protected MediaPlayer bgmPlayer;

    protected boolean bgmPlaying = false;

    protected SoundPool soundPool;
    protected HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();

    public SoundPlayer(Context context) {
        init(context);
    }

    public void init(Context context) {
        // Keeping the application context stops the long-lived players from holding on to an
        // activity.
        appContext = context.getApplicationContext();
        loadSounds();
    }

    protected void startBgm() {
        // MediaPlayer.create returns null when the player cannot be prepared; the callers then
        // skip playback.
        bgmPlayer = MediaPlayer.create(appContext, R.raw.gift_bgm);
        if (bgmPlayer != null) {
            bgmPlayer.setVolume(VolumeUtil.getMusicVolume(appContext), VolumeUtil.getMusicVolume(appContext));
            // Restarting on completion makes the track loop for as long as the player exists.
            bgmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    bgmPlayer.start();
                }
            });
        }
    }

    public void resumeBgm() {
        // Lazy creation: the first resume builds the player, and if creation failed the next
        // resume tries again.
        if (bgmPlayer == null) {
            startBgm();
        }
        if (bgmPlayer != null) {
            if (SettingPreferences.isPlayingMusic()) {
                // start is skipped while already playing, so a repeated resume does not touch the
                // player.
                if (bgmPlayer != null && !bgmPlayer.isPlaying()) {
                    bgmPlayer.start();
                }
                bgmPlaying = true;
            } else {
                bgmPlaying = false;
            }
        }
    }

    public void pauseBgm() {
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
    }

    private void loadSounds() {
        if (appContext != null) {
            // SoundPool.Builder exists only from API 21; older devices use the constructor, with 5
            // simultaneous streams on the music stream.
            if (Build.VERSION.SDK_INT >= 21) {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }
            soundIds = new HashMap<Integer, Integer>();
            // The keys are the indexes callers pass to playSound and the values are the pool's
            // sample ids; keys 0 and 5 load the same sample.
            soundIds.put(0, soundPool.load(appContext, R.raw.home_btn_tap, 1));
            soundIds.put(1, soundPool.load(appContext, R.raw.fire_finger_bgm, 1));
            soundIds.put(2, soundPool.load(appContext, R.raw.fire_finger_click_music, 1));
            soundIds.put(3, soundPool.load(appContext, R.raw.get_coins, 1));
            soundIds.put(4, soundPool.load(appContext, R.raw.get_coins_win, 1));
            soundIds.put(5, soundPool.load(appContext, R.raw.home_btn_tap, 1));
            soundIds.put(6, soundPool.load(appContext, R.raw.slots_rotation, 1));
            soundIds.put(7, soundPool.load(appContext, R.raw.slots_stop1, 1));
            soundIds.put(8, soundPool.load(appContext, R.raw.slots_stop2, 1));
            soundIds.put(9, soundPool.load(appContext, R.raw.slots_stop3, 1));
            soundIds.put(10, soundPool.load(appContext, R.raw.spin_button_down, 1));
            soundIds.put(11, soundPool.load(appContext, R.raw.spin_button_not_work, 1));
            soundIds.put(12, soundPool.load(appContext, R.raw.spin_button_up, 1));
            soundIds.put(13, soundPool.load(appContext, R.raw.spin_tick_sound, 1));
            // Key 13 is written twice, so the later put wins and playSound(13) plays the wheel
            // sample.
            soundIds.put(13, soundPool.load(appContext, R.raw.wheel, 1));

            soundIds.put(14, soundPool.load(appContext, R.raw.coin_fly, 1));
            soundIds.put(15, soundPool.load(appContext, R.raw.get_xp, 1));
            soundIds.put(16, soundPool.load(appContext, R.raw.levelup, 1));
        }
    }

    public void playSound(int bgSound) {
        if (appContext != null) {
            AudioManager mgr = (AudioManager) appContext
                    .getSystemService(Context.AUDIO_SERVICE);

            float streamVolumeMax = mgr
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeCurrent = mgr
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // Effects follow the music-stream level; for example 6 of a maximum 15 gives 0.4 for
            // both channels.
            float volume = streamVolumeCurrent / streamVolumeMax;
            // Plays once (loop 0) at normal rate with priority 1; a key with no entry returns null
            // from get, and unboxing it throws NullPointerException.
            soundPool.play(soundIds.get(bgSound), volume, volume, 1, 0, 1f);
        }
    }
}
