package com.wellarix.a4do.modules.amplify.prompt.interfaces;

import com.wellarix.a4do.modules.amplify.tracking.Amplify;

/** A view that asks the rating questions and reports each answer to Amplify. */
public interface IPromptView {
    void presentPrompt(Amplify amplify);
}
