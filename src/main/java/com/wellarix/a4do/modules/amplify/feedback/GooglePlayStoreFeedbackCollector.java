package com.wellarix.a4do.modules.amplify.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Opens the app's page in the store app, or on the web when no store app answers. */
final public class GooglePlayStoreFeedbackCollector implements IFeedbackCollector {
    @Override
    public boolean collectFeedback(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (ActivityNotFoundException none) {
                return false;
            }
        }
        return true;
    }
}
