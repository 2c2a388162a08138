/*
 * Opens an e-mail app with a message ready for the configured address. The subject carries the
 * app's label, and the body carries the device maker, model, Android release and app version. It
 * returns whether an app took the intent, so a caller holding several collectors can fall through
 * to the next.
 */
package com.wellarix.a4do.modules.amplify.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/** Starts an e-mail to the given address, its subject naming the app, with the device and version in the body. */
final public class DefaultEmailFeedbackCollector implements IFeedbackCollector {
    private final String address;

    public DefaultEmailFeedbackCollector(String address) {
        this.address = address;
    }

    @Override
    public boolean collectFeedback(Activity activity) {
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        String version;
        try {
            // If the version can't be read it stays "?", and the e-mail is still offered.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "?";
        }
        // SENDTO with a bare mailto: URI matches only apps that handle that scheme. The body
        // starts with two line breaks so the user types above the device details.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{address})
                .putExtra(Intent.EXTRA_SUBJECT, app + " feedback")
                .putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                        + ", " + app + " " + version);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
