/*
 * Feedback-prompt rule that allows the prompt only when the given environment reports the Amazon
 * app store as installed; getDescription returns the class name as a fixed label.
 */
package com.wellarix.a4do.modules.amplify.tracking.rules;

import com.wellarix.a4do.modules.amplify.IEnvironment;
import com.wellarix.a4do.modules.amplify.tracking.interfaces.IEnvironmentBasedRule;

final public class AmazonAppStoreRule implements IEnvironmentBasedRule {

    @Override public boolean shouldAllowFeedbackPrompt(IEnvironment environment) {
        return environment.isAmazonAppStoreInstalled();
    }

    @Override public String getDescription() {
        return "AmazonAppStoreRule";
    }
}
