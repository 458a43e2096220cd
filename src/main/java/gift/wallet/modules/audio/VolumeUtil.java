/*
 * Reads the music-stream volume as a fraction of its maximum, for players that take volumes from 0
 * to 1.
 */
package gift.wallet.modules.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音量管理
 */

public class VolumeUtil {

    /**
     * @return 返回系统声音的度百分比（有小数点）
     */
    public static float getMusicVolume(Context context) {
        if (context == null) {
            return 0f;
        }
        String service = Context.AUDIO_SERVICE;
        AudioManager audioManager = (AudioManager) context
                .getSystemService(service);
        if (audioManager == null) {
            return 0f;
        }
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // A zero maximum returns 0 instead of dividing by zero; otherwise, for example, 5 of 15
        // gives about 0.33.
        return maxVolume > 0 ? currentVolume / maxVolume : 0f;
    }

}
