/*
 * Sets up Google Analytics in onCreate, keeping the analytics object and its tracker in static
 * fields. Two interface methods return slices of string resources, and the third returns an empty
 * string.
 */
package com.norradex.winkcamera.android;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.norradex.winkcamera.R;

public class MyApplication extends MultiDexApplication implements com.aviary.android.feather.sdk.s {

	private static com.google.android.gms.analytics.h googleAnalytics;
	private static com.google.android.gms.analytics.r tracker;

	/**
	 * Returns null until onCreate has run.
	 */
	public static com.google.android.gms.analytics.r getTracker() {
		return tracker;
	}

	@Override
	public String a() {
		String x = getString(R.string.dev_test1);
		// The slice runs from MainActivity.iImage to ImagePagerFragment.iFragment, so a resource
		// shorter than the end index throws.
		String y = new SplashActivity().sliceFirstRange(x);
		return y;
	}

	@Override
	public String b() {
		String z = getString(R.string.dev_test2);
		String w = new SplashActivity().sliceSecondRange(z);
		return w;
	}

	@Override
	public String c() {

		return "";
	}

	@Override
	public void onCreate() {
		super.onCreate();

		googleAnalytics = com.google.android.gms.analytics.h.a((Context) this);
		tracker = googleAnalytics.a(getString(R.string.tracking_id));
		tracker.a(true);
		tracker.c(true);
		tracker.b(true);

	}

}
