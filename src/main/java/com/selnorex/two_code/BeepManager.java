/*
 * updatePrefs creates the beep's MediaPlayer once and keeps it. playBeepSoundAndVibrate plays the
 * beep if it loaded and vibrates for 200 ms when a vibrator service exists. close releases the
 * player and clears the field, so a later updatePrefs loads the beep again. All three methods lock
 * the instance, so they never touch the player at the same time.
 */
package com.selnorex.two_code;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.selnorex.h91b.R;

/**
 * Beeps (raw/beep) and vibrates briefly when a code is read.
 */
public final class BeepManager {
    private static final long VIBRATE_DURATION = 200L;
    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /** Loads the beep; a device that cannot play it just stays silent. */
    public synchronized void updatePrefs() {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
            } catch (RuntimeException e) {
                // MediaPlayer.create returns null on failure as well, so either way the field is
                // null and the beep is skipped.
                mediaPlayer = null;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (mediaPlayer != null) mediaPlayer.start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(VIBRATE_DURATION);
    }

    public synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
