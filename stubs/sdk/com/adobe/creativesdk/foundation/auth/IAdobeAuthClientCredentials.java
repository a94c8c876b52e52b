/*
 * Stand-in for the Creative SDK's IAdobeAuthClientCredentials (Creative SDK foundation, auth),
 * which no registry here serves.
 */
package com.adobe.creativesdk.foundation.auth;

public interface IAdobeAuthClientCredentials {
    String getClientID();

    String getClientSecret();

    String getRedirectURI();

    String[] getAdditionalScopesList();
}
