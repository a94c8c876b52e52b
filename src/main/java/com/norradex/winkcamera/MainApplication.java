/*
 * Builds a process-wide Google Analytics tracker in onCreate and exposes it, with its
 * GoogleAnalytics instance, through static getters, then starts the Creative SDK foundation. The
 * same class serves as the SDK's credentials source, each getter returning a value copied from
 * Keys. MultiDex is installed in attachBaseContext, before onCreate runs.
 */
package com.norradex.winkcamera;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MainApplication extends MultiDexApplication implements
        IAdobeAuthClientCredentials {
    private static final String CREATIVE_SDK_CLIENT_ID = Keys.CSDK_CLIENT_ID;
    private static final String CREATIVE_SDK_CLIENT_SECRET = Keys.CSDK_CLIENT_SECRET;
    private static final String CREATIVE_SDK_REDIRECT_URI = Keys.CSDK_REDIRECT_URI;
    private static final String [] CREATIVE_SDK_SCOPES = Keys.CSDK_SCOPES;

    /**
     * Both stay null until onCreate has run, so the static getters return null before then.
     */
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static Tracker tracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        // The tracking id comes from a string resource; exception reporting, advertising-id
        // collection and automatic activity tracking are then turned on for this tracker.
        tracker = analytics.newTracker(getString(R.string.tracking_id));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());
    }

    @Override
    public String[] getAdditionalScopesList() {
        // Provide additional Scopes Needed by the Application here.
        return CREATIVE_SDK_SCOPES;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before super.attachBaseContext, as the first step in the application's startup.
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    /*
    *  Provide your client id.
    */
    @Override
    public String getClientID() {
        return CREATIVE_SDK_CLIENT_ID;
    }

    /*
    *    Provide your client secret.
    */
    @Override
    public String getClientSecret() {
        return CREATIVE_SDK_CLIENT_SECRET;
    }

    /*
    * Provide your Redirect URI from the registered Client ID.
    */
    @Override
    public String getRedirectURI() {
        return CREATIVE_SDK_REDIRECT_URI;
    }
}
