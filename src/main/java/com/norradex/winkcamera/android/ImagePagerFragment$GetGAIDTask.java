package com.norradex.winkcamera.android;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.norradex.winkcamera.R;

import java.io.IOException;

// GAID
class ImagePagerFragment$GetGAIDTask extends AsyncTask<String, Void, String> {
	final ImagePagerFragment fragment;
	// Taken when the task is made, so a fragment that detaches before the lookup leaves it usable.
	final Context context;

	/**
	 * Runs off the main thread. Returns "" when ad tracking is limited or the id cannot be read,
	 * and the advertising id otherwise.
	 */
	protected String doInBackground(String... params) {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient
					.getAdvertisingIdInfo(context);
			if (adInfo.isLimitAdTrackingEnabled()) {
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}
		if (adInfo == null) {
			return "";
		}
		return adInfo.getId();
	}

	/**
	 * Runs on the main thread. Init waits for the id so Supersonic receives it, and is skipped
	 * once the fragment is destroyed.
	 */
	protected void onPostExecute(String advertisingId) {
		fragment.advertisingId = advertisingId;
		// アプリID取得→SDK初期化の実行順にするためココへ
		if (null != fragment.supersonic) {
			fragment.supersonic.initInterstitial(fragment.activity, fragment.getString(R.string.supersonic_appkey),
					fragment.advertisingId);
		}
	}

	ImagePagerFragment$GetGAIDTask(final ImagePagerFragment imagePagerFragment) {
		super();
		fragment = imagePagerFragment;
		context = imagePagerFragment.getActivity().getApplicationContext();
	}
}
