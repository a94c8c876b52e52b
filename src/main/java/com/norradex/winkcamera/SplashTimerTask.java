package com.norradex.winkcamera;

import android.app.Activity;
import android.content.Intent;

import java.util.TimerTask;

/**
 * Scheduled by SplashActivity: opens MainActivity and finishes the splash.
 */
public class SplashTimerTask extends TimerTask {
    private final Activity splashActivity;

    public SplashTimerTask(Activity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        // The timer runs on its own thread, so the activity work goes to the UI thread.
        splashActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashActivity.startActivity(new Intent(splashActivity, MainActivity.class));
                splashActivity.finish();
            }
        });
    }
}
