/*
 * Holds the client ID, secret, redirect URI and extra scope names that MainApplication hands to
 * the Creative SDK.
 */
package com.norradex.winkcamera;

public class Keys {
    public static final String CSDK_CLIENT_ID = "<YOUR_CLIENT_ID_HERE>";
    public static final String CSDK_CLIENT_SECRET = "<YOUR_CLIENT_SECRET_HERE>";
    public static final String CSDK_REDIRECT_URI = "<YOUR_REDIRECT_URI_HERE>";
    public static final String [] CSDK_SCOPES = new String[]
            {
                    "email", "profile", "address"
            };

}
