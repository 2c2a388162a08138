/*
 * Feedback-prompt rule that allows the prompt only when the environment reports the Google Play
 * store as installed, and describes itself with its own class name as a label.
 */
package com.wellarix.a4do.modules.amplify.tracking.rules;

import com.wellarix.a4do.modules.amplify.IEnvironment;
import com.wellarix.a4do.modules.amplify.tracking.interfaces.IEnvironmentBasedRule;

final public class GooglePlayStoreRule implements IEnvironmentBasedRule {

    @Override public boolean shouldAllowFeedbackPrompt(IEnvironment environment) {
        return environment.isGooglePlayStoreInstalled();
    }

    @Override public String getDescription() {
        return "GooglePlayStoreRule";
    }
}
