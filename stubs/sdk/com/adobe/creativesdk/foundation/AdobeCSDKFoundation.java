/*
 * Stand-in for the Creative SDK's AdobeCSDKFoundation (Creative SDK foundation), which no registry
 * here serves. There is no sign-in service: it takes the client credentials from the application
 * and writes what it took to the log under the tag "CreativeSDK".
 */
package com.adobe.creativesdk.foundation;

import android.content.Context;
import android.util.Log;

import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;

import java.util.Arrays;

public class AdobeCSDKFoundation {

    public static void initializeCSDKFoundation(Context context) {
        Context application = context.getApplicationContext();
        if (!(application instanceof IAdobeAuthClientCredentials)) {
            throw new IllegalStateException("The application must implement IAdobeAuthClientCredentials");
        }
        IAdobeAuthClientCredentials credentials = (IAdobeAuthClientCredentials) application;
        String secret = credentials.getClientSecret();
        Log.i("CreativeSDK", "client " + credentials.getClientID()
                + (secret == null || secret.isEmpty() ? " without" : " with") + " a secret"
                + ", redirect " + credentials.getRedirectURI()
                + ", scopes " + Arrays.toString(credentials.getAdditionalScopesList()));
    }
}
