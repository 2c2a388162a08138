package com.wellarix.a4do.modules.amplify.tracking.interfaces;

import com.wellarix.a4do.modules.amplify.IEnvironment;

/** A condition on the device that must hold before the prompt may show. */
public interface IEnvironmentBasedRule {
    boolean shouldAllowFeedbackPrompt(IEnvironment environment);

    String getDescription();
}
