/*
 * Walks the account flows from the main screen: openLogin reaches LoginActivity through the logout
 * button of a signed-out account page, and signUp and signIn fill the forms behind the tabs of
 * that activity. Messages sent during sign-up and password reset are read back as files in
 * firebase-auth/outbox under Realm.filesDir(), one file per message as the counts show, and the
 * oobCode cut from them verifies the address. signedIn chains these into a verified, logged-in
 * account and returns a new account page. Outcomes are checked in FirebaseAuth, in
 * RatingsKt.getApp().currentUser(), and in the online realm's User row, opened per check with
 * try-with-resources.
 */
package com.wellarix.a4do.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.Touch;
import com.wellarix.a4do.db.User;
import com.wellarix.a4do.intro.fragments.paywall.PayWall;
import com.wellarix.a4do.mainPages.Account;
import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.startup.RatingsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import io.realm.Realm;

/** Sign-up, sign-in and the account page on the sign-in stand-ins, and the paywall on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application, used to read started activities and grant permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openLogin(); page() and tab() read its fragments and views, so they must only run
     * after it.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        AppState.returningUser();
    }

    /**
     * Builds a new MainActivity, opens the account page by clicking the drawer header, and fails
     * straight away unless the fragment shown in titleFragment is Account.
     */
    private MainActivity accountPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        Touch.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.titleFragment) instanceof Account);
        return main;
    }

    /**
     * With nobody signed in, the account page's logout button must start LoginActivity; the intent
     * it started is reused so the login screen gets the same extras.
     */
    private void openLogin() {
        MainActivity main = accountPage();
        Touch.tap(main.findViewById(R.id.logout_button));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        Touch.idle();
    }

    private View page(Class<? extends Fragment> type) {
        // Returns the root view of the first fragment of that type and throws an AssertionError
        // naming the type when none is attached.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type + " is not shown");
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static String error(View page, int id) {
        CharSequence e = ((EditText) page.findViewById(id)).getError();
        // Null when the field has no error, so callers can compare it directly with an expected
        // message.
        return e == null ? null : e.toString();
    }

    private static String progress() {
        // Reads the progressText of the custom view in the dialog Touch.dialog() returns, where
        // the login and account screens report results.
        return ((TextView) DialogCustomViewExtKt.getCustomView(Touch.dialog()).findViewById(R.id.progressText)).getText().toString();
    }

    private File[] outbox() {
        // listFiles() returns null while the directory does not exist yet, so that case is mapped
        // to an empty array and the count before any mail is 0.
        File[] mails = new File(Realm.filesDir(), "firebase-auth/outbox").listFiles();
        return mails == null ? new File[0] : mails;
    }

    /** Taps the tab of that title above the sign-in and sign-up forms. */
    private void tab(int title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        login.findViewById(R.id.magic_indicator).findViewsWithText(found, login.getString(title), View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view under the tab indicator whose text matches the title; an empty
        // result throws IndexOutOfBoundsException and fails the test.
        Touch.tap(found.get(0));
    }

    /**
     * Each call switches to the sign-up tab, retypes every field with fixed first and last names,
     * then taps the button; the last name typed here is the one the rename test later expects.
     */
    private void signUp(String email, String password, String confirm) {
        tab(R.string.sign_up);
        View up = page(SignUp.class);
        type(up, R.id.firstName_textField, "Ada");
        type(up, R.id.lastName_textField, "Lovelace");
        type(up, R.id.email_textfield, email);
        type(up, R.id.password_textField, password);
        type(up, R.id.confirmPassword_textField, confirm);
        Touch.tap(up.findViewById(R.id.signUp_button));
    }

    private void signIn(String email, String password) {
        tab(R.string.sign_in);
        View in = page(SignIn.class);
        type(in, R.id.email_textField, email);
        type(in, R.id.password_textField, password);
        Touch.tap(in.findViewById(R.id.login_button));
    }

    @Test
    public void signUpChecksItsFieldsThenSendsTheVerificationMail() {
        openLogin();
        View up = page(SignUp.class);
        // Each failing attempt fixes the field that failed before: first a short password, then a
        // mismatched confirmation, then an address without an @.
        signUp("ada@example.org", "short", "short");
        assertEquals(login.getString(R.string.short_password), error(up, R.id.password_textField));
        signUp("ada@example.org", "longenough1", "longenough2");
        assertEquals(login.getString(R.string.password_mismatch), error(up, R.id.confirmPassword_textField));
        signUp("not-an-email", "longenough1", "longenough1");
        assertEquals(login.getString(R.string.enter_valid_email), error(up, R.id.email_textfield));
        // None of the refused attempts may send mail.
        assertEquals(0, outbox().length);

        signUp("ada@example.org", "longenough1", "longenough1");
        assertEquals(login.getString(R.string.verification_sent), progress());
        assertEquals(1, outbox().length);
        // A new account stays signed out until its address is verified.
        assertNull("signed out until the address is verified", FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signInWaitsForTheVerifiedAddressThenLogsInAndSavesTheProfile() throws Exception {
        openLogin();
        signUp("ada@example.org", "longenough1", "longenough1");
        signIn("ada@example.org", "longenough1");
        // Before verification, sign-in is refused with the verification-needed message and no app
        // user exists.
        assertEquals(login.getString(R.string.email_verification_needed), progress());
        assertNull(RatingsKt.getApp().currentUser());

        String mail = new String(Files.readAllBytes(outbox()[0].toPath()));
        // "oobCode=" is 8 characters, so indexOf plus 8 is the first character of the code;
        // everything after it, trimmed, is taken as the code, so it must be the last thing in the
        // mail.
        FirebaseAuth.getInstance().applyActionCode(mail.substring(mail.indexOf("oobCode=") + 8).trim());
        signIn("ada@example.org", "longenough1");
        assertTrue(RatingsKt.getApp().currentUser().isLoggedIn());
        // The profile typed at sign-up must now be stored in the online realm.
        try (Realm online = Realm.getInstance(LetsDo.INSTANCE.getOnlineConfig())) {
            User user = online.where(User.class).findFirst();
            assertEquals("Ada", user.getFirst_name());
            assertEquals("ada@example.org", user.getEmail());
        }
        // A successful sign-in closes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordChecksTheAddressAndSendsTheMail() {
        openLogin();
        signUp("ada@example.org", "longenough1", "longenough1");
        tab(R.string.sign_in);
        Touch.tap(page(SignIn.class).findViewById(R.id.forgot_password));
        MaterialDialog reset = Touch.dialog();
        EditText field = DialogCustomViewExtKt.getCustomView(reset).findViewById(R.id.email_editField);
        field.setText("nobody");
        Touch.press(reset, WhichButton.POSITIVE);
        // A value without an @ keeps the reset dialog open with the invalid-address error.
        assertEquals(login.getString(R.string.enter_valid_email), field.getError().toString());
        field.setText("ada@example.org");
        Touch.press(reset, WhichButton.POSITIVE);
        assertEquals(login.getString(R.string.reset_email_sent), progress());
        // Two files: the verification mail from sign-up and the reset mail.
        assertEquals(2, outbox().length);
    }

    @Test
    public void googleAndFacebookAnswerCancelled() {
        openLogin();
        Touch.tap(login.findViewById(R.id.googleSignIn));
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // A cancelled result from the Google account picker leaves nobody signed in and the login
        // screen open.
        shadowOf(login).receiveResult(picker, Activity.RESULT_CANCELED, null);
        Touch.idle();
        assertNull(RatingsKt.getApp().currentUser());
        assertFalse(login.isFinishing());
        Touch.tap(login.findViewById(R.id.facebookSignIn));
        // The Facebook button reports cancellation in the progress dialog.
        assertEquals(login.getString(R.string.login_cancelled), progress());
    }

    /** A verified e-mail account, signed in, on the account page. */
    private MainActivity signedIn() throws Exception {
        openLogin();
        signUp("ada@example.org", "longenough1", "longenough1");
        String mail = new String(Files.readAllBytes(outbox()[0].toPath()));
        FirebaseAuth.getInstance().applyActionCode(mail.substring(mail.indexOf("oobCode=") + 8).trim());
        signIn("ada@example.org", "longenough1");
        // Login has finished by now, so a fresh MainActivity is built on the account page.
        return accountPage();
    }

    @Test
    public void deletingTheAccountAsksForThePasswordThenSignsOutForGood() throws Exception {
        MainActivity main = signedIn();
        Touch.tap(main.findViewById(R.id.delete_button));
        MaterialDialog confirm = Touch.dialog();
        EditText password = DialogCustomViewExtKt.getCustomView(confirm).findViewById(R.id.delete_editField);
        // Confirming with an empty password is refused with the cannot-be-blank error before
        // anything is deleted.
        Touch.press(confirm, WhichButton.POSITIVE);
        assertEquals(main.getString(R.string.cannot_be_blank), password.getError().toString());
        password.setText("longenough1");
        Touch.press(confirm, WhichButton.POSITIVE);
        assertNull(RatingsKt.getApp().currentUser());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // After deletion the same address and password can no longer sign in.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("ada@example.org", "longenough1").isSuccessful());
    }

    private MaterialDialog edit(MainActivity main, int choice) {
        // Taps edit, picks one choice from the chooser dialog, then returns the dialog that choice
        // opens.
        Touch.tap(main.findViewById(R.id.edit_button));
        Touch.tap(DialogCustomViewExtKt.getCustomView(Touch.dialog()).findViewById(choice));
        return Touch.dialog();
    }

    private static EditText field(MaterialDialog dialog, int id) {
        return DialogCustomViewExtKt.getCustomView(dialog).findViewById(id);
    }

    @Test
    public void theAddressAndPasswordChangeAfterReauthentication() throws Exception {
        MainActivity main = signedIn();
        MaterialDialog password = edit(main, R.id.password);
        field(password, R.id.oldPassword_editField).setText("longenough1");
        field(password, R.id.newPassword_editField).setText("newpass1");
        field(password, R.id.confirmNewPassword_editField).setText("newpass2");
        Touch.press(password, WhichButton.POSITIVE);
        // A mismatched confirmation is refused with the match error and leaves the password
        // unchanged.
        assertEquals(main.getString(R.string.password_match_error), field(password, R.id.confirmNewPassword_editField).getError().toString());
        field(password, R.id.confirmNewPassword_editField).setText("newpass1");
        Touch.press(password, WhichButton.POSITIVE);

        MaterialDialog email = edit(main, R.id.email);
        field(email, R.id.newEmail_editField).setText("ada@example.net");
        field(email, R.id.password_editField).setText("longenough1");
        Touch.press(email, WhichButton.POSITIVE);
        // The address change is refused because the old password no longer works after the change
        // above.
        assertEquals("ada@example.org", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        field(email, R.id.password_editField).setText("newpass1");
        // With the new password, reauthentication succeeds and the address changes in both
        // FirebaseAuth and the online User row.
        Touch.press(email, WhichButton.POSITIVE);
        assertEquals("ada@example.net", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        try (Realm online = Realm.getInstance(LetsDo.INSTANCE.getOnlineConfig())) {
            assertEquals("ada@example.net", online.where(User.class).findFirst().getEmail());
        }
    }

    /** The cropper loads and crops on background threads, then returns to the main thread. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 50 times, 100 ms apart, idling the main looper between checks, so about
        // five seconds at most; the final assert fails the test on timeout.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            Touch.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedAndSaved() throws Exception {
        MainActivity main = signedIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // the largest picture the phone's GPU takes, which the cropper asks EGL for once (there is no GPU here)
        ReflectionHelpers.setStaticField(com.canhub.cropper.BitmapUtils.class, "mMaxTextureSize", 2048);
        // A 64 × 48 solid picture written as PNG to the cache gives the cropper a real file URI to
        // load.
        File picture = new File(app.getCacheDir(), "picked.png");
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Touch.tap(main.findViewById(R.id.profile_pic));
        Touch.tap(DialogCustomViewExtKt.getCustomView(Touch.dialog()).findViewById(R.id.gallery));
        // Answers the gallery request with the file's URI; the account page reacts by starting the
        // cropper for a result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Touch.idle();
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The cropper is built from the intent the account page started, so it receives the same
        // source and options.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        CropImageView shown = cropper.findViewById(com.canhub.cropper.R.id.cropImageView);
        // The image loads on a background thread, so the crop button is only tapped once the view
        // reports a URI.
        waitFor(() -> shown.getImageUri() != null);
        Touch.tap(cropper.findViewById(com.canhub.cropper.R.id.crop_image_menu_crop));
        waitFor(cropper::isFinishing);
        // Hands the cropper's result back to the account page under the original crop intent, as
        // the system would.
        shadowOf(main).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Touch.idle();
        try (Realm online = Realm.getInstance(LetsDo.INSTANCE.getOnlineConfig())) {
            byte[] saved = online.where(User.class).findFirst().getUserPic().get(0).getAttachment();
            // The stored picture must decode as a bitmap, not merely be non-empty.
            assertNotNull(android.graphics.BitmapFactory.decodeByteArray(saved, 0, saved.length));
        }
    }

    @Test
    public void aSignedInUserRenamesAndLogsOut() throws Exception {
        MainActivity main = signedIn();
        assertEquals("ada@example.org", ((TextView) main.findViewById(R.id.user_email)).getText().toString());
        MaterialDialog name = edit(main, R.id.name);
        ((EditText) DialogCustomViewExtKt.getCustomView(name).findViewById(R.id.firstName_editField)).setText("Augusta");
        // Changing only the first name keeps the last name given at sign-up.
        Touch.press(name, WhichButton.POSITIVE);
        try (Realm online = Realm.getInstance(LetsDo.INSTANCE.getOnlineConfig())) {
            assertEquals("Augusta", online.where(User.class).findFirst().getFirst_name());
        }
        // The page and the drawer header both show the new name without reopening either.
        assertEquals("shown at once", "Augusta Lovelace", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Augusta Lovelace", ((TextView) header.findViewById(R.id.name)).getText().toString());

        Touch.tap(main.findViewById(R.id.logout_button));
        // Logout asks first; the positive button signs the app user out.
        Touch.press(Touch.dialog(), WhichButton.POSITIVE);
        assertNull(RatingsKt.getApp().currentUser());
    }

    @Test
    public void thePaywallListsThePackagesAndAPurchaseDoesNotGoThrough() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Touch.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.go_pro, 0);
        Touch.idle();
        PayWall payWall = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof PayWall) payWall = (PayWall) f;
        assertNotNull(payWall);
        RecyclerView packages = payWall.getView().findViewById(R.id.paywall_list);
        // The package list must hold exactly two entries.
        assertEquals(2, packages.getAdapter().getItemCount());
        Touch.tap(packages.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping a package shows a dialog, yet the pro check stays false, so no purchase
        // completed.
        assertFalse(LetsDo.INSTANCE.allowFeature(false));
        ShadowDialog.getLatestDialog().dismiss();
        Touch.tap(payWall.getView().findViewById(R.id.restore_purchase));
        // Restoring with no purchases reports that no subscriptions were found.
        assertEquals(main.getString(R.string.no_subs_found), progress());
    }
}
