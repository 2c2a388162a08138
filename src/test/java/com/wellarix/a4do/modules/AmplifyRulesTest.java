/*
 * Builds the rating prompt's shared Amplify instance with the app's cooldown and count rules and
 * checks shouldPrompt against faked install, update and crash times and recorded answers.
 * installed() rewrites the package's install and update times on Robolectric's package manager
 * before amplify() is called. amplify() reinitialises the shared instance each time, so each check
 * reads the latest times and any counts already stored.
 */
package com.wellarix.a4do.modules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.wellarix.a4do.modules.amplify.tracking.Amplify;
import com.wellarix.a4do.modules.amplify.tracking.PromptInteractionEvent;
import com.wellarix.a4do.modules.amplify.tracking.rules.MaximumCountRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The rating prompt's rules, set up as Ratings sets them: cooldowns after install, update and crash, and event counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmplifyRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A do-nothing default handler, so a crash handed to the current default handler by hand
        // ends in a no-op rather than in the runtime's own handling.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
    }

    /**
     * Both times are counted back from now in whole days, e.g. 30 days back is now - 2,592,000,000
     * ms.
     */
    private void installed(long daysAgo, long updatedDaysAgo) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo);
        info.lastUpdateTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(updatedDaysAgo);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Cooldowns are 7 days after install, 4 after an update and 7 after a crash; feedback given
     * and feedback declined are each capped at one; alwaysShow is off so these rules decide.
     */
    private Amplify amplify() {
        return Amplify.initSharedInstance(app)
                .setInstallTimeCooldownDays(7)
                .setLastUpdateTimeCooldownDays(4)
                .setLastCrashTimeCooldownDays(7)
                .addTotalEventCountRule(PromptInteractionEvent.USER_GAVE_FEEDBACK, new MaximumCountRule(1))
                .addTotalEventCountRule(PromptInteractionEvent.USER_DECLINED_FEEDBACK, new MaximumCountRule(1))
                .setAlwaysShow(false);
    }

    @Test
    public void cooldownsHoldThePromptBack() throws Exception {
        // Traced: 3 < 7 days since install blocks, 2 < 4 days since an update blocks, and 30 and
        // 30 pass every cooldown.
        installed(3, 3);
        assertFalse("three days after install", amplify().shouldPrompt());
        installed(30, 2);
        assertFalse("two days after an update", amplify().shouldPrompt());
        installed(30, 30);
        assertTrue(amplify().shouldPrompt());
        // Handing a crash to the default handler starts the 7-day crash cooldown;
        // getSharedInstance returns the current instance without rebuilding it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        assertFalse("right after a crash", Amplify.getSharedInstance().shouldPrompt());
    }

    @Test
    public void anAnswerCountsAgainstItsMaximumAcrossRestarts() throws Exception {
        installed(30, 30);
        Amplify amplify = amplify();
        // A positive-opinion event has no count rule, so it does not block.
        amplify.notifyEventTriggered(PromptInteractionEvent.USER_INDICATED_POSITIVE_OPINION);
        assertTrue("an event without a rule does not block", amplify.shouldPrompt());
        // One declined-feedback event reaches the maximum of 1 and blocks; a newly initialised
        // instance is still blocked, so the count outlives the instance, while setAlwaysShow(true)
        // bypasses every rule.
        amplify.notifyEventTriggered(PromptInteractionEvent.USER_DECLINED_FEEDBACK);
        assertFalse(amplify.shouldPrompt());
        assertFalse("the count is kept", amplify().shouldPrompt());
        assertTrue("always show skips the rules", amplify().setAlwaysShow(true).shouldPrompt());
    }
}
