package com.wellarix.a4do.modules.amplify.tracking.rules;

/** Allows the prompt while an event has happened fewer times than the maximum. */
final public class MaximumCountRule {
    private final int maximumCount;

    public MaximumCountRule(int maximumCount) {
        this.maximumCount = maximumCount;
    }

    public boolean shouldAllowFeedbackPrompt(int count) {
        return count < maximumCount;
    }

    public String getDescription() {
        return "MaximumCountRule with maximum count " + maximumCount;
    }
}
