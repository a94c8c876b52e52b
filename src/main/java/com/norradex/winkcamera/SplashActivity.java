package com.norradex.winkcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

import java.util.Timer;

@SuppressLint("NewApi")
public class SplashActivity extends Activity {

	private Timer splashTimer;

	@Override
	public void onBackPressed() {
		// Do nothing to disable back!
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

	}

	@Override
	protected void onDestroy() {
		if (splashTimer != null) {
			splashTimer.cancel();
			splashTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The task runs once, 2000 ms after the splash comes to the front; a splash paused before
		// its task ran starts the two seconds again.
		if (splashTimer == null) {
			splashTimer = new Timer();
			splashTimer.schedule(new SplashTimerTask(this), 2000);
		}
	}

	@Override
	protected void onPause() {
		// A paused splash never runs its task; onResume schedules it again.
		if (splashTimer != null) {
			splashTimer.cancel();
			splashTimer = null;
		}
		super.onPause();
	}

	public String sliceFirstRange(String hgt) {
		// Throws StringIndexOutOfBoundsException if the input is shorter than
		// ImagePagerFragment.iFragment.
		String s = hgt.substring(MainActivity.iImage,
				ImagePagerFragment.iFragment);
		return s;
	}

	public String sliceSecondRange(String hgt) {
		return hgt.substring(MainActivity.iImage,
				ImagePagerFragment.iFragmentImage);
	}
}
