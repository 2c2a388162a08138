package com.wellarix.a4do.modules.amplify;

/** What the device offers that prompt rules can ask about. */
public interface IEnvironment {
    boolean isAmazonAppStoreInstalled();

    boolean isGooglePlayStoreInstalled();
}
