package com.wellarix.a4do.modules.amplify.feedback;

import android.app.Activity;

/** Takes the user somewhere to give feedback; false when nothing on the device can. */
public interface IFeedbackCollector {
    boolean collectFeedback(Activity activity);
}
