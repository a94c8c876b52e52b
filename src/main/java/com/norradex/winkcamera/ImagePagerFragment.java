/*
 * Pages through the device's most recently modified images and sends photos from the camera, the
 * gallery picker, the current pager page or an incoming image share into the Adobe image editor,
 * which writes its result into a dedicated pictures folder. onCreateView builds the pager, wires
 * the buttons, loads an AdMob banner and interstitial, and starts ironSource setup in the
 * background. onActivityResult chains the steps: a camera or gallery result opens the editor, and
 * an editor result deletes the camera temp file, media-scans the output, rebuilds the pager and
 * may show an interstitial. A saved preference index from 0 to 14 picks the share target app and
 * the share icon. The back key shows a ready ironSource interstitial, whose close finishes the
 * activity.
 */
package com.norradex.winkcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.sdk.SSAFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment for paging between images
 */
public class ImagePagerFragment extends Fragment implements InterstitialListener {

    /**
     * Argument key read in onCreateView and refreshPager to choose the page the pager opens on; a
     * missing value falls back to page 0.
     */
    public static final String IMAGE_POSITION = "com.norradex.winkcamera.IMAGE_POSITION";
    public static final int INDEX = 2;
    public static int iFragment = 34;
    public static int iFragmentImage = 38;
    // Camera
    private static final int REQ_CODE_CAMERA_CAPTURE = 10;
    // gallery picker
    private static final int REQ_CODE_GALLERY_PICKER = 20;
    // Aviary CSDK
    private static final int REQ_CODE_CSDK_IMAGE_EDITOR = 3001;
    /**
     * Cap on how many images the media query in getAllShownImagesPath returns; it is formatted
     * into the LIMIT clause of the sort order.
     */
    private static final int NUMBER_OF_IMAGE_PAGER = 300;
    /**
     * Static, so it outlives this fragment instance; set by createImageFile to a "file:" URI
     * string and parsed in onActivityResult when the camera returns OK to feed the editor.
     */
    public static String mCurrentPhotoPath;
    /**
     * Plain absolute path of the camera temp file; onActivityResult deletes the file after an
     * editor OK or after any cancelled request, but the field itself is not cleared.
     */
    public static String mPhotoFile;
    private static final String JPEG_FILE_PREFIX = "winkcamera_";
    private Activity mActivity;
    ImageView iv_share, iv_share_friend, iv_facebook, iv_playstore, iv_pinch_zoom, iv_swipe;
    ViewPager pager;
    PagerAdapter pagerAdapter;
    protected ImageLoader imageLoader;
    private File photoFile = null;
    RelativeLayout rl_camera, rl_gallery, rl_edit, rl_share, rl_settings;
    TextView tv_title, tv_camera, tv_gallery, tv_edit, tv_share, tv_settings;
    File mWinkFolder;
    private String mTmpGalleryPicturePath;
    private File mEditorOutput;  // the file the editor was last told to write, scanned on its OK
    private int shadowRadius = 3;
    private AdView mAdView;
    /**
     * Counts successful editor results in this fragment instance; onActivityResult uses it to
     * space out AdMob interstitials.
     */
    public int iInterstitialAd_Counter = 0;
    private InterstitialAd interstitialAd;  // AdMob interstitial
    String GAID = null;
    private int iAppSetting;
    /**
     * Default shared preferences, read once in onCreateView for "AppSetting" and written by
     * setPrefer.
     */
    private SharedPreferences setting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();
        // Initializes the shared loader singleton that ImageAdapter.instantiateItem uses through
        // ImageLoader.getInstance, so this must run before the adapter is attached.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        ArrayList<String> imagePaths = getAllShownImagesPath(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        pager = rootView.findViewById(R.id.pager);
        pager.setPageTransformer(false, new ReaderViewPagerTransformer(ReaderViewPagerTransformer.TransformType.FLOW));
        pagerAdapter = new ImageAdapter(getActivity(), imagePaths);
        pager.setAdapter(pagerAdapter);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle or this line throws a NullPointerException.
        pager.setCurrentItem(getArguments().getInt(IMAGE_POSITION, 0));
        mActivity = getActivity();

        // ironSource initial Start
        startIronSourceInitTask();

        // AdMob banner
        mAdView = rootView.findViewById(R.id.adView);


                // The same set of test devices is registered for the banner and, below, for the
                // interstitial, so those devices receive test ads from both units.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .addTestDevice(getString(R.string.ad_test_device1))
                        .addTestDevice(getString(R.string.ad_test_device2))
                        .addTestDevice(getString(R.string.ad_test_device3))
                        .addTestDevice(getString(R.string.ad_test_device4))
                        .addTestDevice(getString(R.string.ad_test_device5))
                        .build();

        mAdView.loadAd(adRequest);

        // Interstitial Ad
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_interstitial));
        // Both callbacks are empty; the loaded state is later checked with isLoaded() in
        // onActivityResult instead of being tracked here.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdRequest adRequest_inter = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.ad_test_device1))
                .addTestDevice(getString(R.string.ad_test_device2))
                .addTestDevice(getString(R.string.ad_test_device3))
                .addTestDevice(getString(R.string.ad_test_device4))
                .addTestDevice(getString(R.string.ad_test_device5))
                .build();
        interstitialAd.loadAd(adRequest_inter);

        // Pinch to Zoom Image and Swipe
        iv_pinch_zoom = rootView.findViewById(R.id.iv_pinch_zoom);
        iv_swipe = rootView.findViewById(R.id.iv_swipe);

        // Share Friend
        iv_share_friend = rootView.findViewById(R.id.iv_share_friend);
        iv_playstore = rootView.findViewById(R.id.iv_playstore);
        // FaceBook
        iv_facebook = rootView.findViewById(R.id.iv_facebook);
        // TITLE
        tv_title = rootView.findViewById(R.id.tv_title);
        // navi menu label
        tv_camera = rootView.findViewById(R.id.tv_camera);
        tv_gallery = rootView.findViewById(R.id.tv_gallery);
        tv_edit = rootView.findViewById(R.id.tv_edit);
        tv_share = rootView.findViewById(R.id.tv_share);
        tv_settings = rootView.findViewById(R.id.tv_settings);
        // TITLE
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        tv_title.setTypeface(custom_font);

        iv_share = rootView.findViewById(R.id.iv_share);
        rl_camera = rootView.findViewById(R.id.rl_camera);
        rl_gallery = rootView.findViewById(R.id.rl_gallery);
        rl_edit = rootView.findViewById(R.id.rl_edit);
        rl_share = rootView.findViewById(R.id.rl_share);
        rl_settings = rootView.findViewById(R.id.rl_settings);

        setting = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Index into the items array below: 0 means no fixed target app and 1 to 14 name a package
        // string; 0 is also the value when nothing has been saved yet.
        iAppSetting = setting.getInt("AppSetting", 0);


        // The camera button is only wired when some activity answers ACTION_IMAGE_CAPTURE;
        // otherwise a toast is shown and the button is made non-clickable.
        if (isIntentAvailable(getActivity(), MediaStore.ACTION_IMAGE_CAPTURE)) {

            rl_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click Camera").setLabel("Main").build());
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // Create the File where the photo should go
                        photoFile = null;
                        try {
                            // createTempFile throws an IOException when DCIM/Camera does not exist
                            // or cannot be written, and the click then ends silently without
                            // starting the camera.
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            return;
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The authority string must equal the one declared for the
                            // FileProvider, or getUriForFile throws IllegalArgumentException; the
                            // resulting content URI is what the camera app writes into.
                            Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                    "com.norradex.winkcamera.provider",
                                    photoFile);

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Write access to the content URI has to be handed to the camera app:
                            // on Lollipop and later the platform copies EXTRA_OUTPUT into ClipData
                            // for image-capture intents so the flag alone covers it; on Jelly Bean
                            // the ClipData is set by hand so the flag applies; earlier versions
                            // grant the permission to every resolving package explicitly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                takePictureIntent.setClipData(ClipData.newUri(
                                        getActivity().getContentResolver(), "A photo", photoURI));
                                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                List<ResolveInfo> resInfoList = getActivity().getPackageManager()
                                        .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                                for (ResolveInfo resolveInfo : resInfoList) {
                                    String packageName = resolveInfo.activityInfo.packageName;
                                    getActivity().grantUriPermission(packageName, photoURI,
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }

                            }

                            // The result arrives in onActivityResult under
                            // REQ_CODE_CAMERA_CAPTURE, which then reads mCurrentPhotoPath instead
                            // of the returned intent.
                            startActivityForResult(takePictureIntent, REQ_CODE_CAMERA_CAPTURE);
                        }
                    }
                }
            });

        } else {
            // camera not available!!
            Toast toast = Toast.makeText(getActivity(), getString(R.string.s_camera), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // Only the camera button is disabled; the gallery and edit paths remain usable on
            // devices without a camera app.
            rl_camera.setClickable(false);
        }

        // WINK FOLDER
        if (!isExternalStorageAvailable()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage("EXTERNAL STORAGE UNAVAILABLE")
                    .show();
            // The activity is finished right after the alert is shown, so the rest of onCreateView
            // still runs but mWinkFolder stays null.
            getActivity().finish();
        } else {
            // Initialize Field
            mWinkFolder = createFolders();
        }

        // Bind the gallery picker intent
        rl_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click Gallery").setLabel("Main").build());
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // ACTION_GET_CONTENT with an image MIME type; the picked URI comes back in
                // onActivityResult under REQ_CODE_GALLERY_PICKER.
                startActivityForResult(Intent.createChooser(intent, "Select an Image"), REQ_CODE_GALLERY_PICKER);
            }
        });

        // Bind the edit action (edit the photo currently shown in the pager)
        rl_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click Edit").setLabel("Main").build());
                // With no pictures there is nothing to edit.
                if (pagerAdapter.getCount() == 0)
                    return;
                Uri imageUri_edit = Uri.parse(((ImageAdapter) pagerAdapter).getImageUrl(pager.getCurrentItem()));
                Log.d("RIS", "imageUri_edit=" + imageUri_edit.toString());
                // withOutput also stores the chosen file in mEditorOutput through getNextFileName,
                // which onActivityResult later hands to the media scanner.
                Intent imageEditorIntent = new AdobeImageIntent.Builder(getActivity())
                        .setData(imageUri_edit)
                        .withOutput(getNextFileName())
                        .build();
                startActivityForResult(imageEditorIntent, REQ_CODE_CSDK_IMAGE_EDITOR);
            }
        });


        // Array position equals the saved preference index: position 0 is the generic share and
        // positions 1 to 14 line up with the app1 to app14 package strings used by the share
        // button and the settings dialog.
        final Item[] items = {
                new Item(getString(R.string.app0_name), R.drawable.iv_share),
                new Item(getString(R.string.app1_name), R.drawable.iv_share_1),
                new Item(getString(R.string.app2_name), R.drawable.iv_share_2),
                new Item(getString(R.string.app3_name), R.drawable.iv_share_3),
                new Item(getString(R.string.app4_name), R.drawable.iv_share_4),
                new Item(getString(R.string.app5_name), R.drawable.iv_share_5),
                new Item(getString(R.string.app6_name), R.drawable.iv_share_6),
                new Item(getString(R.string.app7_name), R.drawable.iv_share_7),
                new Item(getString(R.string.app8_name), R.drawable.iv_share_8),
                new Item(getString(R.string.app9_name), R.drawable.iv_share_9),
                new Item(getString(R.string.app10_name), R.drawable.iv_share_10),
                new Item(getString(R.string.app11_name), R.drawable.iv_share_11),
                new Item(getString(R.string.app12_name), R.drawable.iv_share_12),
                new Item(getString(R.string.app13_name), R.drawable.iv_share_13),
                new Item(getString(R.string.app14_name), R.drawable.iv_share_14),
        };

        // Each row is the Item's toString() text in text1, with its icon drawn as a left compound
        // drawable.
        ListAdapter adapter = new ArrayAdapter<Item>(
                getActivity(),
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                items) {
            public View getView(int position, View convertView, ViewGroup parent) {
                //User super class to create the View
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);

                //Put the image on the TextView
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);

                //Add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                // Converts 5 dp to pixels with rounding: at density 2.0 the value is 5 × 2.0 + 0.5
                // = 10.5, truncated to 10 px; at density 1.5 it is 8.0, giving 8 px.
                tv.setCompoundDrawablePadding(dp5);

                return v;
            }
        };

        // Shows the icon of the saved target app before any click, so the button reflects the
        // stored preference from the start.
        setShareIcon(iAppSetting);
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click Share Photo").setLabel("Main").build());
                // With no pictures there is nothing to share.
                if (pagerAdapter.getCount() == 0)
                    return;
                Uri uri = Uri.parse(((ImageAdapter) pagerAdapter).getImageUrl(pager.getCurrentItem()));
                Bitmap bmp = null;
                try {
                    // Decodes the full image into memory so it can be written again as a JPEG in
                    // app-specific storage, where the FileProvider can expose it to the receiving
                    // app.
                    bmp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                    // The millisecond timestamp keeps repeated shares from overwriting each other;
                    // these files are not removed in this fragment.
                    File share_file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_winkimage_" + System.currentTimeMillis() + ".jpeg");
                    FileOutputStream fOut = new FileOutputStream(share_file);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
                    fOut.close();

                    // Replaces the file URL with a content URI from the same provider authority
                    // used for the camera.
                    uri = FileProvider.getUriForFile(getContext(),
                            "com.norradex.winkcamera.provider",
                            share_file);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");

                // For indices 1 to 14 the send intent is restricted to that package, so the
                // chooser lists only that app; index 0 leaves every image-receiving app available.
                if (iAppSetting == 1)
                    shareIntent.setPackage(getString(R.string.app1_package));
                else if (iAppSetting == 2)
                    shareIntent.setPackage(getString(R.string.app2_package));
                else if (iAppSetting == 3)
                    shareIntent.setPackage(getString(R.string.app3_package));
                else if (iAppSetting == 4)
                    shareIntent.setPackage(getString(R.string.app4_package));
                else if (iAppSetting == 5)
                    shareIntent.setPackage(getString(R.string.app5_package));
                else if (iAppSetting == 6)
                    shareIntent.setPackage(getString(R.string.app6_package));
                else if (iAppSetting == 7)
                    shareIntent.setPackage(getString(R.string.app7_package));
                else if (iAppSetting == 8)
                    shareIntent.setPackage(getString(R.string.app8_package));
                else if (iAppSetting == 9)
                    shareIntent.setPackage(getString(R.string.app9_package));
                else if (iAppSetting == 10)
                    shareIntent.setPackage(getString(R.string.app10_package));
                else if (iAppSetting == 11)
                    shareIntent.setPackage(getString(R.string.app11_package));
                else if (iAppSetting == 12)
                    shareIntent.setPackage(getString(R.string.app12_package));
                else if (iAppSetting == 13)
                    shareIntent.setPackage(getString(R.string.app13_package));
                else if (iAppSetting == 14)
                    shareIntent.setPackage(getString(R.string.app14_package));

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    // Any exception from starting the chooser is printed and swallowed, leaving
                    // the screen unchanged.
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.tv_share)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        // Choose the default application for sharing photos
        rl_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click Setting").setLabel("Main").build());
                // Sizes the dialog to 80% of screen width and 60% of height; on a 1080 × 1920
                // display that is 864 × 1152 px, applied after show() through the dialog window.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int deviceWidth = displayMetrics.widthPixels;
                int deviceHeight = displayMetrics.heightPixels;
                deviceWidth = (int) (deviceWidth * 0.8);
                deviceHeight = (int) (deviceHeight * 0.6);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.msg_5));
                // The clicked row index i equals the item's array position and therefore the
                // preference value that may be saved.
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Index 0 needs no installed app and is saved unconditionally; every other
                        // index is saved only when isPackageInstalled finds a launch intent for
                        // its package, otherwise a toast explains the app is missing.
                        if (i == 0) {
                            setPrefer(i);
                            showToast(getString(R.string.app0_name));
                        } else if (i == 1) {
                            if (isPackageInstalled(getString(R.string.app1_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app1_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app1_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 2) {
                            if (isPackageInstalled(getString(R.string.app2_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app2_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app2_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 3) {
                            if (isPackageInstalled(getString(R.string.app3_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app3_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app3_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 4) {
                            if (isPackageInstalled(getString(R.string.app4_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app4_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app4_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 5) {
                            if (isPackageInstalled(getString(R.string.app5_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app5_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app5_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 6) {
                            if (isPackageInstalled(getString(R.string.app6_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app6_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app6_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 7) {
                            if (isPackageInstalled(getString(R.string.app7_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app7_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app7_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 8) {
                            if (isPackageInstalled(getString(R.string.app8_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app8_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app8_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 9) {
                            if (isPackageInstalled(getString(R.string.app9_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app9_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app9_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 10) {
                            if (isPackageInstalled(getString(R.string.app10_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app10_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app10_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 11) {
                            if (isPackageInstalled(getString(R.string.app11_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app11_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app11_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 12) {
                            if (isPackageInstalled(getString(R.string.app12_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app12_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app12_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 13) {
                            if (isPackageInstalled(getString(R.string.app13_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app13_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app13_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        } else if (i == 14) {
                            if (isPackageInstalled(getString(R.string.app14_package))) {
                                setPrefer(i);
                                showToast(getString(R.string.app14_name) + " " + getString(R.string.msg_1));
                            } else {
                                showToast(getString(R.string.msg_2) + " " + getString(R.string.app14_name)
                                        + " " + getString(R.string.msg_3));
                            }
                        }

                    }
                }).show().getWindow().setLayout(deviceWidth, deviceHeight);
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                    }
                });
            }
        });

        // facebook
        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click Facebook").setLabel("Main").build());
                // Three ways to open the same page are prepared: a web URL, the page URI scheme of
                // the native app, and a wrapper that makes the native app load the web URL.
                String facebookUrl = "https://m.facebook.com/" + "ExampleApp/";
                String facebookUrlScheme = "fb://page/" + "ExampleApp/";
                try {
                    // Check if the Facebook App exists in Device
                    int versionCode = getActivity()
                            .getPackageManager()
                            .getPackageInfo("com.facebook.katana", 0).versionCode;
                    // Newer versions of the installed app get the facewebmodal link wrapping the
                    // web URL; older versions get the page scheme. A NameNotFoundException means
                    // the app is absent, and the web page is opened in a browser instead.
                    if (versionCode >= 3002850) {
                        Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        // open the Facebook Mobile App
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(facebookUrlScheme)));
                    }
                } catch (PackageManager.NameNotFoundException e) {

                    // open the Mobile WebPage Facebook
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(facebookUrl)));
                }

            }
        });

        // Share the app with friends
        iv_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click Share App").setLabel("Main").build());
                // Shares a plain text message built from string resources, not an image.
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.s_share_detail));
                startActivity(Intent.createChooser(intent, getString(R.string.s_share_subject)));
            }
        });

        iv_playstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainApplication.tracker().send(new HitBuilders.EventBuilder("Activity", "Click to ExampleDev").setLabel("Main").build());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A market URI searching by publisher; with no activity for it, the
                // ActivityNotFoundException is caught and nothing happens.
                intent.setData(Uri.parse("market://search?q=pub:ExampleDev"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app store on the device opens the page.
                }
            }
        });

        ((MainActivity) getActivity()).setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public void doBack() {
                // When an ironSource interstitial is ready it is shown, and onInterstitialAdClosed
                // finishes the activity after the user closes it; otherwise the activity finishes
                // at once.
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                } else {
                    mActivity.finish();
                }

            }
        });

        // Get intent, action and MIME type
        Intent intent = getActivity().getIntent();
        // Reads the intent that started the hosting activity, so a share into the app lands on
        // this fragment.
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with an "image/" MIME type and a non-null EXTRA_STREAM opens the editor
        // directly; any other launch just shows the pager.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    startActivityForResult(new AdobeImageIntent.Builder(getActivity())
                            .setData(uri)
                            .withOutput(getNextFileName())
                            .build(), REQ_CODE_CSDK_IMAGE_EDITOR);
                }
            }

        }

        return rootView;
    }


    /**
     * Makes the camera's target file: a ".tmp" file named "pic_" plus a second-resolution
     * timestamp in DCIM/Camera, with createTempFile adding a random part so two calls in the same
     * second still get distinct names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "pic_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".tmp",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file: path for the camera result
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        // Both statics are written here, and onActivityResult depends on them after the camera
        // returns.
        mPhotoFile = image.getAbsolutePath();

        return image;
    }


    // Checks whether any activity can handle the given intent action
    public static boolean isIntentAvailable(Context context, String action) {
        // Returns true when at least one activity matches the bare action with MATCH_DEFAULT_ONLY;
        // an empty list gives false.
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Returns the app folder under the public Pictures directory, creating it when needed, and
     * falls back to the external storage root when the Pictures directory is null or mkdirs fails.
     */
    private File createFolders() {

        File baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (baseDir == null)
            return Environment.getExternalStorageDirectory();

        File winkFolder = new File(baseDir, getString(R.string.folder_name));
        if (winkFolder.exists())
            return winkFolder;

        if (winkFolder.mkdirs())
            return winkFolder;

        return Environment.getExternalStorageDirectory();
    }

    /**
     * Dispatches results by code only when RESULT_OK; RESULT_CANCELED from any request removes the
     * camera temp file and rebuilds the pager. Other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_CAMERA_CAPTURE) {
                Uri imageUri = null;
                // The camera result intent is not read; the output location is the one chosen in
                // createImageFile before launch.
                if (mCurrentPhotoPath != null) {
                    imageUri = Uri.parse(mCurrentPhotoPath);
                }
                if (imageUri != null) {
                    startActivityForResult(new AdobeImageIntent.Builder(getActivity())
                            .setData(imageUri)
                            .withOutput(getNextFileName())
                            .build(), REQ_CODE_CSDK_IMAGE_EDITOR);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage("SOME PROBLEM ON CAMERA")
                            .show();
                }
            } else if (requestCode == REQ_CODE_GALLERY_PICKER) {
                // data is dereferenced directly for the gallery result, and a null data URI shows
                // an alert instead of opening the editor.
                Uri imageUri_gallery = data.getData();
                if (imageUri_gallery != null) {
                    startActivityForResult(new AdobeImageIntent.Builder(getActivity())
                            .setData(imageUri_gallery)
                            .withOutput(getNextFileName())
                            .build(), REQ_CODE_CSDK_IMAGE_EDITOR);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage("SOME PROBLEM ON GALLERY")
                            .show();
                }

            } else if (requestCode == REQ_CODE_CSDK_IMAGE_EDITOR) {
                // Deletes the camera temp file after the editor has produced its own output; after
                // a gallery or pager edit the stored path usually points to an already deleted
                // file, and exists() then skips the delete.
                if (mPhotoFile != null && !mPhotoFile.equals("")) {
                    File pfile = new File(mPhotoFile);
                    if (pfile != null && pfile.exists())
                        pfile.delete();
                }

                // Scanning the output file adds it to MediaStore, which is what lets
                // refreshPager's query find it.
                if (mEditorOutput != null)
                    updateMedia(mEditorOutput.getAbsolutePath());
                // Rebuilds the adapter from a fresh query; a scan that has not finished yet may
                // leave the new image out of this list.
                refreshPager();

                Toast toast = Toast.makeText(getActivity(), getString(R.string.s_saved_photo_at) + " /" + getString(R.string.folder_name), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                iInterstitialAd_Counter++;

                if (interstitialAd.isLoaded()) {
                    // Shows the AdMob interstitial on odd counts from 1 to 13 and on every count
                    // above 15: counts 1, 3, …, 13 show it, 2 to 14 and 15 do not, and 16 onward
                    // always do, provided an ad is loaded.
                    if (iInterstitialAd_Counter == 1 || iInterstitialAd_Counter == 3 || iInterstitialAd_Counter == 5 ||
                            iInterstitialAd_Counter == 7 || iInterstitialAd_Counter == 9 || iInterstitialAd_Counter == 11 ||
                            iInterstitialAd_Counter == 13 || iInterstitialAd_Counter > 15) {
                        interstitialAd.show();
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // remove the temporary camera file and reload the images
            if (mPhotoFile != null && !mPhotoFile.equals("")) {
                // Clears up the camera temp file when the user cancels the camera, the picker or
                // the editor.
                File pfile = new File(mPhotoFile);
                if (pfile != null && pfile.exists())
                    pfile.delete();
            }

            // Resets the pager to the argument position, not to the page the user was on.
            refreshPager();
        }
    }

    /**
     * Returns a new file in the Wink folder, or null if that folder doesn't exist.
     */
    private File getNextFileName() {

        // Cleared first so a missing folder leaves mEditorOutput null and onActivityResult skips
        // the media scan.
        mEditorOutput = null;
        if (mWinkFolder != null && mWinkFolder.exists()) {
            File toFile = new File(mWinkFolder, genFilename());
            mEditorOutput = toFile;
            return toFile;
        }

        return null;
    }

    /**
     * Builds "winkcamera_" plus "_" plus a yyyyMMdd_HHmmss timestamp plus ".jpg"; two calls in the
     * same second produce the same name.
     */
    public String genFilename() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + "_" + timeStamp;
        imageFileName += ".jpg";

        return imageFileName;
    }


    private void updateMedia(String pathToFile) {
        // Asynchronous scan with no MIME type and no callback; the application context is used so
        // the scan does not hold a reference to the activity.
        MediaScannerConnection.scanFile(getActivity().getApplicationContext(), new String[]{pathToFile}, null, null);
    }
	
	/**
	 * Replaces the adapter rather than notifying it, which also overwrites the static URL array
	 * shared by all ImageAdapter instances.
	 */
	private void refreshPager() {
		ArrayList<String> imagePaths = getAllShownImagesPath(getActivity());
		pagerAdapter = new ImageAdapter(getActivity(), imagePaths);
		pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(getArguments().getInt(IMAGE_POSITION, 0));
	}
	
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        // Only the fully mounted state counts; read-only media returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * PagerAdapter over an array of image URLs, creating one GestureImageView page per position
     * and loading it asynchronously with the shared image loader.
     */
    private static class ImageAdapter extends PagerAdapter {

        /**
         * Static, so every adapter instance reads the array from the most recently constructed
         * one.
         */
        private static String[] IMAGE_URLS = null;

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        ImageAdapter(Context context, List<String> imageUrls) {
            inflater = LayoutInflater.from(context);
            IMAGE_URLS = imageUrls.toArray(new String[0]);

            // RGB_565 uses 2 bytes per pixel instead of 4, scaling is exact to the view, EXIF
            // orientation is honoured, and the fade lasts 0 ms, so images appear without
            // animation.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty)
                    .showImageOnFail(R.drawable.ic_error)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(0))
                    .build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Zero for an empty media query, which the edit and share buttons check before calling
            // getImageUrl.
            return IMAGE_URLS.length;
        }

        /**
         * Throws ArrayIndexOutOfBoundsException for positions outside 0 to getCount() - 1.
         */
        public String getImageUrl(int position) {
            return IMAGE_URLS[position];
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching; the view is added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final GestureImageView imageView = imageLayout.findViewById(R.id.image);

            ImageLoader.getInstance()
                    .displayImage(IMAGE_URLS[position], imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Maps the failure type to a short user message; a type outside these
                            // cases leaves message null.
                            String message = null;
                            switch (failReason.getType()) {
                                case IO_ERROR:
                                    message = "Input/Output error";
                                    break;
                                case DECODING_ERROR:
                                    message = "Image can't be decoded";
                                    break;
                                case NETWORK_DENIED:
                                    message = "Downloads are denied";
                                    break;
                                case OUT_OF_MEMORY:
                                    message = "Out Of Memory error";
                                    break;
                                case UNKNOWN:
                                    message = "Unknown error";
                                    break;
                            }
                            // Uses the failing view's context so the toast does not need the
                            // fragment.
                            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    });

            // Insertion at index 0 puts each new page first among the container's children; the
            // returned view serves as the page key.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view.equals(object);
        }

        /**
         * No adapter state is saved or restored, so the pager rebuilds pages from the URL array
         * after a configuration change.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * Fetches the advertiser ID off the main thread, since that lookup blocks, then initializes
     * ironSource with it on the main thread.
     */
    private void startIronSourceInitTask() {
        new AsyncTask<Void, Void, String>() {
            // get the advertiser id in the background, it is used as the ironSource user id
            @Override
            protected String doInBackground(Void... params) {
                // The returned ID becomes the ironSource user ID in initIronSource; it may be null
                // if the lookup yields nothing.
                return IronSource.getAdvertiserId(getActivity());
            }

            // onPostExecute - Initiate the ironSource SDK Init with the Userid , and load interstitial with it.
            @Override
            protected void onPostExecute(String advertisingId) {
                // This runs on the main thread after the lookup and needs the fragment still
                // attached for getString and getActivity; a fragment that has left skips it.
                if (!isAdded())
                    return;
                initIronSource(getString(R.string.ironsource_appkey), advertisingId);
            }
        }.execute();
    }

    /**
     * Order matters: the listener and the user ID are set before init, and loadInterstitial runs
     * after init so the ad is ready for the back key.
     */
    private void initIronSource(String appKey, String userId) {

        // Reports the app start to the ironSource advertiser component using the current activity.
        SSAFactory.getAdvertiserInstance().reportAppStarted(getActivity());

        // set the interstitial listener before loading
        IronSource.setInterstitialListener(this);

        // set user id to ironSource before init
        IronSource.setUserId(userId);

        IronSource.init(getActivity(), appKey);
        // Loading result comes back through onInterstitialAdReady or onInterstitialAdLoadFailed on
        // this fragment.
        IronSource.loadInterstitial();
    }

    /**
     * Invoked when the interstitial ad was loaded successfully.
     */
    public void onInterstitialAdReady() {
        // getActivity() is used without an isAdded check, so a callback after detach would pass a
        // null context.
        Toast.makeText(getActivity(), getString(R.string.ironsource_msg), Toast.LENGTH_SHORT).show();
    }

    /**
     * Invoked when the ad fails to load.
     *
     * @param ironSourceError - ironSourceError object that represents the reason of why the ad
     *                        failed to load
     */
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

    }

    // Invoked when the Interstitial Ad Unit has opened.
    public void onInterstitialAdOpened() {
    }

    /**
     * Invoked when the ad is closed and the user is about to return to the application.
     */
    public void onInterstitialAdClosed() {
        // This is how the back key path ends: doBack shows the ad, and closing it finishes the
        // activity.
        getActivity().finish();
    }

    /**
     * Invoked when the ad was opened and shown successfully.
     */
    public void onInterstitialAdShowSucceeded() {
    }

    /**
     * Invoked when the ad fails to show.
     *
     * @param error - An object which represents the reason of why the ad failed to show.
     */
    public void onInterstitialAdShowFailed(IronSourceError error) {
        // When showing failed, the activity finishes only if ironSource again reports an
        // interstitial ready; otherwise the app stays open.
        if (IronSource.isInterstitialReady())
            getActivity().finish();
        else
            return;
    }


    /**
     * Invoked when end user clicked on the interstitial ad
     */
    public void onInterstitialAdClicked() {
    }

    // get All Image Path From Media Store to ArrayList
    public static ArrayList<String> getAllShownImagesPath(Activity activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data;
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        String absolutePathOfImage = null;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Produces "date_modified DESC LIMIT 300 " by appending the limit to the sort order, since
        // the query call has no separate limit argument.
        String orderBy = String.format("%s LIMIT %d ", MediaStore.Images.Media.DATE_MODIFIED + " DESC", NUMBER_OF_IMAGE_PAGER);

        // The returned cursor is used without a null check.
        cursor = activity.getContentResolver().query(uri, projection, null,
                null, orderBy);

        // Throws IllegalArgumentException if the DATA column is missing from the cursor.
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);

            listOfAllImages.add("file://" + absolutePathOfImage);
        }
        cursor.close();
        return listOfAllImages;
    }

    /**
     * Resumes ironSource and the banner in step with the fragment; the null check covers a resume
     * before onCreateView has set mAdView.
     */
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(getActivity());

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    public void onPause() {
        // Ad SDKs are paused before the superclass call, the mirror of onResume.
        IronSource.onPause(getActivity());
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();

    }

    // release the AdMob banner
    @Override
    public void onDestroy() {
        // Destroying the banner before the superclass call releases its web view while the
        // fragment is still valid.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * A package counts as installed only if it has a launchable activity; an installed package
     * with no launcher entry returns false.
     */
    private boolean isPackageInstalled(String sAppPackage) {
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(sAppPackage);
        if (intent == null) {
            return false;
        } else {
            return true;
        }

    }

    private void setPrefer(int iSetting) {
        SharedPreferences.Editor editor = setting.edit();
        // set int
        editor.putInt("AppSetting", iSetting);

        // save these settings
        editor.commit();
        // Updating the field right away means the next share click uses the new target without
        // reading preferences again.
        iAppSetting = iSetting;

        // Keeps the button icon in sync with the newly saved choice.
        setShareIcon(iSetting);
    }

    /**
     * Maps the index 0 to 14 to the share icon of the same number; any other value falls back to
     * the generic icon.
     */
    private void setShareIcon(int iSetting) {
        // set share icon
        if (iSetting == 0)
            iv_share.setImageResource(R.drawable.iv_share);
        else if (iSetting == 1)
            iv_share.setImageResource(R.drawable.iv_share_1);
        else if (iSetting == 2)
            iv_share.setImageResource(R.drawable.iv_share_2);
        else if (iSetting == 3)
            iv_share.setImageResource(R.drawable.iv_share_3);
        else if (iSetting == 4)
            iv_share.setImageResource(R.drawable.iv_share_4);
        else if (iSetting == 5)
            iv_share.setImageResource(R.drawable.iv_share_5);
        else if (iSetting == 6)
            iv_share.setImageResource(R.drawable.iv_share_6);
        else if (iSetting == 7)
            iv_share.setImageResource(R.drawable.iv_share_7);
        else if (iSetting == 8)
            iv_share.setImageResource(R.drawable.iv_share_8);
        else if (iSetting == 9)
            iv_share.setImageResource(R.drawable.iv_share_9);
        else if (iSetting == 10)
            iv_share.setImageResource(R.drawable.iv_share_10);
        else if (iSetting == 11)
            iv_share.setImageResource(R.drawable.iv_share_11);
        else if (iSetting == 12)
            iv_share.setImageResource(R.drawable.iv_share_12);
        else if (iSetting == 13)
            iv_share.setImageResource(R.drawable.iv_share_13);
        else if (iSetting == 14)
            iv_share.setImageResource(R.drawable.iv_share_14);
        else
            iv_share.setImageResource(R.drawable.iv_share);

    }

    /**
     * Long toast centered on the screen, used by the settings dialog for its confirmations and its
     * missing-app messages.
     */
    private void showToast(String sMsg) {
        Toast toast = Toast.makeText(getActivity(), sMsg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // AppList
    public static class Item {
        /**
         * Row label returned by toString, which ArrayAdapter places into text1.
         */
        public final String text;
        /**
         * Drawable resource ID shown to the left of the label.
         */
        public final int icon;

        /**
         * The Integer icon is unboxed into the int field, so a null argument throws a
         * NullPointerException.
         */
        public Item(String text, Integer icon) {
            this.text = text;
            this.icon = icon;
        }

        /**
         * ArrayAdapter's default getView writes this text into the row's text1 view.
         */
        @Override
        public String toString() {
            return text;
        }
    }
}
