/*
 * Runs the app's main screen: a ViewPager over up to 300 gallery images, plus camera, gallery,
 * edit, share-app and settings controls, an AdMob banner and interstitial, and a Supersonic
 * interstitial. Camera and gallery results arrive in onActivityResult under request codes 1 and 2.
 * They are resolved to a path and passed to startAviaryEdit, which names an output file and opens
 * the Aviary editor with request code 10. A saved edit triggers a media rescan, rebuilds the pager
 * and may show the AdMob interstitial; a cancelled edit removes anything written at the output
 * path. Separately, GetGAIDTask fetches the advertising id in the background and then initialises
 * Supersonic, whose callbacks load the interstitial and finish the activity when it closes.
 */
package com.norradex.winkcamera.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.internal.headless.utils.MegaPixels;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.norradex.winkcamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImagePagerFragment extends Fragment implements InterstitialListener {
	public static int pickRequestCode = 38;
	public static int shareRequestCode = 34;
	/**
	 * Absolute path of the camera output file, set by launchCapture for request code 1 and read
	 * back when that request returns RESULT_OK.
	 */
	private String cameraImagePath;
	private Uri cameraImageUri;
	private String pickedImagePath;

	private SharedPreferences prefs;
	/**
	 * Index of the chosen share app, persisted under "AppSetting" with default 0; values 0 to 14
	 * select a matching icon in updateShareIcon.
	 */
	int appSetting;

	/**
	 * Cached in onCreateView; the Supersonic callbacks and GetGAIDTask use it rather than calling
	 * getActivity().
	 */
	Activity activity;

	private AdView adView;
	private InterstitialAd interstitialAd;

	// Supersonic Interstitial
	// ----------------------------------------------------------------
	Supersonic supersonic;

	TextView tvSettings;
	TextView tvCompanyName;
	TextView tvEdit;
	ImageView ivPinchZoom;
	ImageView ivSwipe;
	ImageView ivShareFriend;
	ImageView ivPlayStore;
	ImageView ivShare;
	RelativeLayout rlCamera;
	RelativeLayout rlGallery;
	RelativeLayout rlEdit;
	RelativeLayout rlShare;
	RelativeLayout rlSettings;

	/**
	 * Destination of the current editor session: set just before the editor starts, then scanned
	 * on a saved result or deleted on a cancelled one, and nulled in both cases.
	 */
	String outputPath;
	/**
	 * Folder chosen by getSaveDirectory; createOutputFile returns null unless it exists.
	 */
	File imageDirectory;

	protected ImageLoader imageLoader;

	PagerAdapter adapter;
	ViewPager pager;

	TextView tvTitle;
	TextView tvCamera;
	TextView tvGallery;
	TextView tvShare;

	private int shadowRadius = 3;

	/**
	 * Counts editor saves that returned RESULT_OK for this fragment instance; onActivityResult
	 * uses it to decide which saves show the AdMob interstitial.
	 */
	public int savedCount = 0;

	/**
	 * Set by GetGAIDTask to an empty string when ad tracking is limited or the lookup failed.
	 */
	String advertisingId = null;

	// checks if the external storage is mounted
	private boolean isExternalStorageMounted() {
		// Only the fully mounted read-write state counts, so a read-only mount returns false.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return true;
		}

		return false;
	}

	// gets the real file path from the given Uri, using a projection
	@SuppressLint("NewApi")
	private String getPathFromUri(Uri uri) {
		String path = null;

		// A null uri skips the query and returns null, which onActivityResult answers by falling
		// back to uri.getPath().
		if (uri != null) {
			String[] projection = new String[] { MediaStore.Images.Media.DATA };

			Cursor cursor;
			// Above SDK 19 a documents-provider uri is read by its document id. The id is split
			// at the colon, so "x:42" gives "42", which is then looked up by _ID in the external
			// images table. Any other uri is queried directly.
			if (Build.VERSION.SDK_INT > 19 && DocumentsContract.isDocumentUri(getActivity(), uri)) {
				String wholeID = DocumentsContract.getDocumentId(uri);
				// Split at colon, use second item in the array
				String id = wholeID.split(":")[1];
				String sel = MediaStore.Images.Media._ID + "=?";

				cursor = getActivity().getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, sel, new String[] { id }, null);
			} else {
				cursor = getActivity().getContentResolver().query(uri,
						projection, null, null, null);
			}

			try {
				// Reads the DATA column of the first row only; a null cursor also raises the
				// NullPointerException caught below, so the method then returns null.
				int columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(columnIndex).toString();
				cursor.close();
			} catch (NullPointerException e) {
				// A row with no data path throws here before close is reached.
				if (cursor != null)
					cursor.close();
			}
		}

		return path;
	}

	private void startAviaryEdit(Uri imageUri, int requestCodeEdit) {
		// The editor writes into external storage, so without a mounted volume no output file is
		// named and the editor is not opened.
		if (!isExternalStorageMounted()) {
			new AlertDialog.Builder(getActivity()).setTitle(android.R.string.dialog_alert_title)
					.setMessage("EXTERNAL STORAGE UNAVAILABLE").show();
			return;
		}

		File file = createOutputFile();

		if (file != null) {
			// Stored before the editor starts so that onActivityResult for request 10 knows which
			// file to scan or delete.
			outputPath = file.getAbsolutePath();

			Intent newIntent = new AviaryIntent.Builder(getActivity())
					.setData(imageUri)
					.withOutput(Uri.parse("file://" + outputPath))
					.withOutputFormat(Bitmap.CompressFormat.JPEG)
					.withOutputSize(MegaPixels.Mp5).withNoExitConfirmation(true)
					.saveWithNoChanges(true).withPreviewSize(1024).build();

			startActivityForResult(newIntent, requestCodeEdit);
		} else {
			new AlertDialog.Builder(getActivity()).setTitle(android.R.string.dialog_alert_title)
					.setMessage("Failed to create a new File").show();
		}
	}

	// refresh gallery (MediaStore)
	private void refreshGallery(String imagePath) {
		// The scan runs asynchronously; the gallery is re-queried right away and the pager gets a
		// fresh adapter, which also resets the visible page.
		MediaScannerConnection.scanFile(getActivity().getApplicationContext(),
				new String[] { imagePath }, null, null);
		ArrayList<String> imagePaths = queryGalleryImages(getActivity());

		adapter = new ImagePagerAdapter(getActivity(), imagePaths);
		pager.setAdapter(adapter);
		// The position comes from the fragment arguments. MainActivity sets no IMAGE_POSITION key,
		// so there it is 0: the most recently modified image, given the query's descending order.
		pager.setCurrentItem(getArguments().getInt(
				"com.norradex.winkcamera.android.IMAGE_POSITION", 0));
	}

	private File getSaveDirectory() {
		File saveDir = null;
		File photoDir = null;
		// getExternalStoragePublicDirectory only exists from API 8, so older devices use the
		// storage root.
		if (Build.VERSION.SDK_INT < 8) {
			photoDir = Environment.getExternalStorageDirectory();
		} else {
			photoDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		if (null == photoDir) {
			saveDir = Environment.getExternalStorageDirectory();

		} else {
			// Images go into a subfolder named by R.string.folder_name under the public Pictures
			// folder; if it is missing and mkdirs fails, the storage root is used instead.
			saveDir = new File(photoDir, getString(R.string.folder_name));
			if (false == saveDir.exists()) {
				if (false == saveDir.mkdirs()) {
					// ディレクトリの作成に失敗
					saveDir = Environment.getExternalStorageDirectory();
				}
			}
		}

		return saveDir;
	}

	/**
	 * ギャラリー内の画像一覧を取得
	 */
	public static ArrayList<String> queryGalleryImages(Activity act) {
		ArrayList<String> paths = new ArrayList<String>();

		Uri galleryUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

		// サムネイルの更新時刻順(降順)
		String strOrder = String.format("%s LIMIT 300 ", MediaStore.Images.Media.DATE_MODIFIED
				+ " DESC");

		Cursor cursor = act.getContentResolver().query(galleryUri, columns,
				null, null, strOrder);

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

		while (cursor.moveToNext()) {

			paths.add("file://" + cursor.getString(column_index));
		}
		cursor.close();

		return paths;
	}

	private void launchCapture(int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File appDir = null;

		// Only request code 1 gets an output file in the app's external cache. When that cache is
		// unavailable, or for any other code, the camera gets no EXTRA_OUTPUT and cameraImagePath
		// keeps its earlier value.
		switch (requestCode) {
		case 1:
			appDir = getActivity().getExternalCacheDir();
			if (appDir != null) {
				File cameraImage = new File(appDir, createFileName());
				cameraImagePath = cameraImage.getAbsolutePath();
				cameraImageUri = Uri.fromFile(cameraImage);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraImage));
			}
			break;
		}

		startActivityForResult(intent, requestCode);
	}

	private boolean deleteFile(String path) {
		boolean deleted = false;
		File file;
		// new File(null) throws NullPointerException, so a null path returns false; the result is
		// true only when the file existed and delete succeeded.
		try {
			file = new File(path);
		} catch (NullPointerException e) {
			return deleted;
		}
		if (file.exists()) {
			deleted = file.delete();
		}

		return deleted;
	}

	private File createOutputFile() {
		// Only a File object is built here and nothing is written to disk. A null result makes
		// startAviaryEdit show a failure dialog instead of opening the editor.
		if (imageDirectory != null && imageDirectory.exists()) {
			return new File(imageDirectory, createFileName());
		} else {
			return null;
		}
	}

	private void saveAppSetting(int appIndex) {
		// ここでpreferencesに書き込み
		SharedPreferences.Editor editor = prefs
				.edit();
		// commit writes synchronously, so the index is stored before the icon changes;
		// onCreateView reads it back with default 0.
		editor.putInt("AppSetting", appIndex);
		editor.commit();

		appSetting = appIndex;
		updateShareIcon(appSetting);
	}

	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity in the default category handles the action.
		return list.size() > 0;
	}

	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getActivity().getPackageManager();
		// Only packages with a launcher entry count; an installed package without one gives false.
		Intent i = pm.getLaunchIntentForPackage(packagename);
		return (i != null);
	}

	private void updateShareIcon(int index) {
		// Indices 0 to 14 map to the same drawables, in the same order, as the share items built
		// in onCreateView; any other value falls back to the index-0 icon.
		if (index == 0) {
			ivShare.setImageResource(R.drawable.iv_share);
		} else if (index == 1) {
			ivShare.setImageResource(R.drawable.iv_share_1);
		} else if (index == 2) {
			ivShare.setImageResource(R.drawable.iv_share_2);
		} else if (index == 3) {
			ivShare.setImageResource(R.drawable.iv_share_3);
		} else if (index == 4) {
			ivShare.setImageResource(R.drawable.iv_share_4);
		} else if (index == 5) {
			ivShare.setImageResource(R.drawable.iv_share_5);
		} else if (index == 6) {
			ivShare.setImageResource(R.drawable.iv_share_6);
		} else if (index == 7) {
			ivShare.setImageResource(R.drawable.iv_share_7);
		} else if (index == 8) {
			ivShare.setImageResource(R.drawable.iv_share_8);
		} else if (index == 9) {
			ivShare.setImageResource(R.drawable.iv_share_9);
		} else if (index == 10) {
			ivShare.setImageResource(R.drawable.iv_share_10);
		} else if (index == 11) {
			ivShare.setImageResource(R.drawable.iv_share_11);
		} else if (index == 12) {
			ivShare.setImageResource(R.drawable.iv_share_12);
		} else if (index == 13) {
			ivShare.setImageResource(R.drawable.iv_share_13);
		} else if (index == 14) {
			ivShare.setImageResource(R.drawable.iv_share_14);
		} else {
			ivShare.setImageResource(R.drawable.iv_share);
		}
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// fetch the advertising id, then initialize the Supersonic interstitial
		new GetGAIDTask(this).execute();

		imageLoader = ImageLoader.getInstance();

		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(getActivity());

		// The loader is a process-wide singleton, configured here with defaults before the adapter
		// below is created.
		imageLoader.init(config);

		ArrayList<String> imagePaths = queryGalleryImages(getActivity());

		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);

		/* Horizontal */
		pager = (ViewPager) rootView.findViewById(R.id.pager);

		pager.setPageTransformer(false,
		        new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.FLOW));

		// The adapter receives the queried paths, so an empty gallery gives an empty pager.
		adapter = new ImagePagerAdapter(getActivity(), imagePaths);

		pager.setAdapter(adapter);
		pager.setCurrentItem(getArguments().getInt("com.norradex.winkcamera.android.IMAGE_POSITION", 0));

		// activity and supersonic are both set during this main-thread call.
		// GetGAIDTask.onPostExecute also runs on the main thread, so it runs only after this
		// method returns and finds them set.
		activity = getActivity();

		// Supersonic Interstitial
		// ----------------------------------------------------------------

		// Sets an implementation class of SupersonicSdk interface.
		supersonic = SupersonicFactory.getInstance();

		// The InterstitialListener will notify you when an interstitial has
		// been displayed, closed and other information.
		supersonic.setInterstitialListener(this);

		// ADMOB
		// Get banner from AdMob
		adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest bannerRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(bannerRequest);

		// ADMOB Interstitial
		interstitialAd = new InterstitialAd(
				getActivity());
		// The AdMob interstitial is requested once here; onActivityResult shows it only if it has
		// loaded by the time a save completes.
		interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_interstitial));
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);

		/**
		 * iv
		 */
		ivPinchZoom = (ImageView) rootView.findViewById(R.id.iv_pinch_zoom);
		ivSwipe = (ImageView) rootView.findViewById(R.id.iv_swipe);
		ivShareFriend = (ImageView) rootView.findViewById(R.id.iv_share_friend);
		ivPlayStore = (ImageView) rootView.findViewById(R.id.iv_playstore);

		/**
		 * TextView
		 */
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvCamera = (TextView) rootView.findViewById(R.id.tv_camera);
		tvGallery = (TextView) rootView.findViewById(R.id.tv_gallery);
		tvEdit = (TextView) rootView.findViewById(R.id.tv_edit);
		tvShare = (TextView) rootView.findViewById(R.id.tv_share);
		tvSettings = (TextView) rootView.findViewById(R.id.tv_settings);
		tvCompanyName = (TextView) rootView.findViewById(R.id.tv_comname);

		tvTitle.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
		tvCamera.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
		tvGallery.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
		tvEdit.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
		tvShare.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
		tvSettings.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);
		tvCompanyName.setShadowLayer(shadowRadius, 0, 2, Color.BLACK);

		Typeface fontLight = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Light.ttf");

		tvTitle.setTypeface(fontLight);

		// app share
		ivShare = (ImageView) rootView.findViewById(R.id.iv_share);

		// relative layout
		rlCamera = (RelativeLayout) rootView.findViewById(R.id.rl_camera);
		rlGallery = (RelativeLayout) rootView.findViewById(R.id.rl_gallery);
		rlEdit = (RelativeLayout) rootView.findViewById(R.id.rl_edit);
		rlShare = (RelativeLayout) rootView.findViewById(R.id.rl_share);
		rlSettings = (RelativeLayout) rootView.findViewById(R.id.rl_settings);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The stored share-app index must be read before updateShareIcon is called further down.
		appSetting = prefs.getInt(
				"AppSetting", 0);

		// The camera row gets a click listener only when some app handles image capture; otherwise
		// a toast is shown and the row is made unclickable.
		if (isIntentAvailable(getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {
			rlCamera.setOnClickListener(new CameraClickListener(this));
		} else {
			showToast(getString(R.string.s_camera));
			rlCamera.setClickable(false);
		}

		// get access to the public pictures directory
		imageDirectory = getSaveDirectory();

		// imageDirectory is assigned just above, before the shared-image handling at the end of
		// this method calls startAviaryEdit, which depends on it.
		rlGallery.setOnClickListener(new GalleryClickListener(this));

		rlEdit.setOnClickListener(new EditClickListener(this));

		// share app icon
		AppShareItem[] items = new AppShareItem[] {
				new AppShareItem(getString(R.string.app0_name),
						R.drawable.iv_share),
				new AppShareItem(getString(R.string.app1_name),
						R.drawable.iv_share_1),
				new AppShareItem(getString(R.string.app2_name),
						R.drawable.iv_share_2),
				new AppShareItem(getString(R.string.app3_name),
						R.drawable.iv_share_3),
				new AppShareItem(getString(R.string.app4_name),
						R.drawable.iv_share_4),
				new AppShareItem(getString(R.string.app5_name),
						R.drawable.iv_share_5),
				new AppShareItem(getString(R.string.app6_name),
						R.drawable.iv_share_6),
				new AppShareItem(getString(R.string.app7_name),
						R.drawable.iv_share_7),
				new AppShareItem(getString(R.string.app8_name),
						R.drawable.iv_share_8),
				new AppShareItem(getString(R.string.app9_name),
						R.drawable.iv_share_9),
				new AppShareItem(getString(R.string.app10_name),
						R.drawable.iv_share_10),
				new AppShareItem(getString(R.string.app11_name),
						R.drawable.iv_share_11),
				new AppShareItem(getString(R.string.app12_name),
						R.drawable.iv_share_12),
				new AppShareItem(getString(R.string.app13_name),
						R.drawable.iv_share_13),
				new AppShareItem(getString(R.string.app14_name),
						R.drawable.iv_share_14) };
		// The 15 items are indexed 0 to 14 in the same order as the drawables in updateShareIcon,
		// so index n here pairs with the icon shown for n.
		AppShareAdapter shareAdapter = new AppShareAdapter(this, getActivity(),
				android.R.layout.select_dialog_item, android.R.id.text1, items,
				items);

		// ivShare was looked up above, so the stored choice can now be drawn.
		updateShareIcon(appSetting);

		ivShare.setOnClickListener(new ShareClickListener(this));

		rlSettings.setOnClickListener(new SettingsClickListener(this,
				shareAdapter));

		ivShareFriend.setOnClickListener(new ShareFriendClickListener(this));
		ivPlayStore.setOnClickListener(new PlayStoreClickListener(this));

		((MainActivity) getActivity())
				.setBackHandler(new BackPressCallback(this));

		// Get intent, action and MIME type
		Intent intent = getActivity().getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		//handle Sendto intent
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				Uri imageUri = (Uri) getActivity().getIntent().getExtras()
						.get(Intent.EXTRA_STREAM);
				if (imageUri != null) {
					// open the shared image in the editor
					startAviaryEdit(imageUri, 10);
				}
			}
		}

		return rootView;
	}

	public String createFileName() {
		// The name is a fixed prefix, then a yyyyMMdd_HHmmss timestamp in the default locale and
		// time zone, then .jpg; two calls in the same second give the same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		final String prefix = "winkcamera__";
		String newName = prefix + timeStamp + ".jpg";
		return newName;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {// Open_Camera
				// cameraImagePath is a plain filesystem path, so the parsed uri has no scheme.
				startAviaryEdit(Uri.parse(cameraImagePath), 10);
			} else if (requestCode == 2) {// Choose_from_Gallery
				Uri imageUri = data.getData();
				// The MediaStore lookup is tried first; if it yields nothing, the uri's own path
				// is used.
				pickedImagePath = getPathFromUri(imageUri);
				if (null == pickedImagePath) {
					pickedImagePath = imageUri.getPath();
				}
				startAviaryEdit(Uri.parse(pickedImagePath), 10);
			} else if (requestCode == 10) {

				Toast toast = Toast.makeText(
						getActivity(),
						getString(R.string.s_saved_photo_at) + " /"
								+ getString(R.string.folder_name),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// update media with the new image
				refreshGallery(outputPath);

				// Released.
				outputPath = null;

				// ADモブのインタースティシャル表示
				savedCount++;

				// When loaded, the interstitial is shown on odd-numbered saves from 1 to 13. Saves
				// 1, 3 and 5 show it, saves 2 and 4 do not, and from save 14 onward it is never
				// shown.
				if (interstitialAd.isLoaded()) {
					if (savedCount == 1 || savedCount == 3
							|| savedCount == 5 || savedCount == 7
							|| savedCount == 9 || savedCount == 11
							|| savedCount == 13) {
						interstitialAd.show();
					}
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// createOutputFile only names the file, so this removes what the editor may have
			// written there; if nothing was written, exists() is false and nothing is deleted.
			if (requestCode == 10) {
				if (outputPath != null) {
					deleteFile(outputPath);
					// Released.
					outputPath = null;
				}
			}
		}
	}

	@Override
	public void e() {
		super.e();
	}

	@Override
	public void f() {
		super.f();
	}

	// ///////////////////////////// SUPERSONIC
	// ///////////////////////////////////////////////

	/**
	 * ******* InterstitialListener *******
	 * 
	 * Implement the listener functions in order to receive interstitial events
	 */

	/**
	 * Invoked when the Interstitial Ad Unit has opened.
	 */
	@Override
	public void onInterstitialOpen() {
	}

	/**
	 * Invoked when the ad is closed; the activity is finished then.
	 */
	@Override
	public void onInterstitialClose() {
		// Closing the Supersonic interstitial ends the hosting activity.
		activity.finish();
	}

	/**
	 * Invoked when the ad failed to show.
	 * 
	 * @param error
	 *            - An object which represents the reason of
	 *            showInterstitial failure.
	 */
	@Override
	public void onInterstitialShowFailed(SupersonicError error) {
		// A failed show finishes the activity only while the SDK still reports an interstitial as
		// ready.
		if(supersonic.isInterstitialReady()){
			activity.finish();
		}
	}

	@Override
	public void onInterstitialClick() {
	}

	@Override
	public void onInterstitialReady() {
		Toast.makeText(activity, getString(R.string.app_name),Toast.LENGTH_SHORT).show();
	}

	/**
	 * Called when loading the Interstitial failed.
	 */
	@Override
	public void onInterstitialLoadFailed(SupersonicError error) {
	}

	/**
	 * Called when an interstitials initiation was successful
	 */
	@Override
	public void onInterstitialInitSuccess() {
		// Reached after GetGAIDTask calls initInterstitial; the load that starts here leads to
		// onInterstitialReady. The null check covers a fragment that has already been destroyed.
		if(supersonic != null)supersonic.loadInterstitial();
	}

	/**
	 * Called when an interstitials initiation failed.
	 */
	@Override
	public void onInterstitialInitFailed(SupersonicError supersonicError) {
	}

	/**
	 * Invoked when an ad was shown successfully.
	 */
	@Override
	public void onInterstitialShowSuccess() {
	}

	/**
	 * ******* Lifecycle *******
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}

		if (supersonic != null) {
			// call onResume in the SDK
			supersonic.onResume(activity);

		}
	}

	@Override
	public void onPause() {
		// Ads are paused before super.onPause, mirroring onResume, where they resume after
		// super.onResume.
		if (adView != null) {
			adView.pause();
		}

		if (supersonic != null) {
			// call onPause in the SDK
			supersonic.onPause(activity);
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		// Nulling supersonic makes a late GetGAIDTask result and a late init callback skip their
		// SDK calls.
		if (supersonic != null) {
			supersonic = null;
		}

		super.onDestroy();

		outputPath = null;
	}

	// GAID
	static class GetGAIDTask extends AsyncTask<String, Void, String> {
		final ImagePagerFragment fragment;
		// Taken when the task is made, so a fragment that detaches before the lookup leaves it usable.
		final Context context;

		/**
		 * Runs off the main thread because the advertising-id lookup blocks. Returns "" when ad
		 * tracking is limited, or when a caught exception left adInfo null.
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

		protected void onPostExecute(String advertisingId) {
			// Runs on the main thread. The id, possibly "", is stored and passed to
			// initInterstitial along with the app key string.
			fragment.advertisingId = advertisingId;
			// アプリID取得→SDK初期化の実行順にするためココへ
			if (null != fragment.supersonic) {
				fragment.supersonic.initInterstitial(fragment.activity, fragment.getString(R.string.supersonic_appkey),
						fragment.advertisingId);
			}
		}

		GetGAIDTask(final ImagePagerFragment imagePagerFragment) {
			super();
			fragment = imagePagerFragment;
			// getActivity() must be non-null here, so the task has to be built while the fragment
			// is attached, as it is in onCreateView.
			context = imagePagerFragment.getActivity().getApplicationContext();
		}
	}
}
