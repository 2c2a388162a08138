/*
 * Shows the settings screen, copies stored preferences onto its switches and subtitles, and writes
 * the user's changes back to the private "MyPref" preferences file. onCreate loads each boolean
 * flag and the snooze minutes into the bound views. It also builds a billing client whose listener
 * adjusts the "showAds" flag and the upgrade card, then styles the rows. Every tap on a row,
 * switch or subtitle goes through onViewClicked, which flips a preference, updates the matching
 * view and may show a restart snackbar or open another screen. The ringtone picker's result
 * returns through onActivityResult, and the billing client is called from onStart and onStop.
 */
package com.wellarix.a4do.Settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.wellarix.a4do.Backup.BackupActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.tasks.TaskHelper;
import com.ripple.effect.RippleStyler;
import com.social.share.ShareDialog;

import io.github.evlevo.prem.Purchase;
import io.github.evlevo.prem.e;
import io.github.evlevo.prem.f;
import io.github.evlevo.prem.h;
import io.github.evlevo.prem.o;

import java.math.BigDecimal;
import java.util.Currency;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Activity that holds the views bound by ButterKnife, a preferences handle and one long-lived
 * editor. The bound fields can be used only after onCreate binds the layout, so any method that
 * touches them must run after that. Every boolean read in this class defaults to true when its key
 * is absent, so on a fresh install every switch shows as on.
 */
public class Settings_Main extends AppCompatActivity {

    /**
     * Each view field below is filled by ButterKnife.bind in onCreate from the id in its
     * annotation, and stays null until that call.
     */
    @BindView(R.id.upgrade_block)
    CardView upgradeBlock;
    @BindView(R.id.checbox_block)
    ConstraintLayout checboxBlock;
    @BindView(R.id.led_block)
    LinearLayout ledBlock;
    @BindView(R.id.reminder_notifications_block)
    LinearLayout reminderNotificationsBlock;
    @BindView(R.id.ringtone_block)
    TextView ringtoneBlock;
    @BindView(R.id.snooze_block)
    LinearLayout snoozeBlock;
    @BindView(R.id.sync_block)
    CardView syncBlock;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vibrate_block)
    LinearLayout vibrateBlock;
    @BindView(R.id.add_notification_block)
    ConstraintLayout addNotificationBlock;
    @BindView(R.id.contact_us)
    ConstraintLayout contactUs;
    @BindView(R.id.Colors)
    TextView Colors;
    @BindView(R.id.used_libraries)
    ConstraintLayout usedLibraries;
    @BindView(R.id.btn_twitter)
    FancyButton btnTwitter;
    @BindView(R.id.btn_fbook)
    FancyButton btnFbook;
    @BindView(R.id.btn_gplus)
    FancyButton btnGplus;
    @BindView(R.id.settings_parent)
    ScrollView settingsParent;
    @BindView(R.id.checkbox_switch)
    Switch checkboxSwitch;
    @BindView(R.id.vibrate_switch)
    Switch vibrateSwitch;
    @BindView(R.id.led_switch)
    Switch ledSwitch;
    @BindView(R.id.reminder_notification_switch)
    Switch reminderNotificationSwitch;
    @BindView(R.id.snooze_subtitle)
    TextView snoozeSubtitle;
    @BindView(R.id.checkbox_subtitle)
    TextView checkboxSubtitle;
    @BindView(R.id.rename_categories)
    TextView renameCategories;
    @BindView(R.id.rerun_intro)
    ConstraintLayout rerunIntro;
    @BindView(R.id.add_notification_subtitle)
    TextView addNotificationSubtitle;
    @BindView(R.id.add_notification_switch)
    Switch addNotificationSwitch;

    /**
     * Handle on the "MyPref" file and one editor over it, both created at the start of onCreate.
     * The billing listener, toggleCheckboxChanged and onActivityResult write through this editor,
     * while onViewClicked makes its own local pair.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Built in onCreate from the "remove_ads" id with purchaseListener attached. onStart and
     * onStop call into it, and a click on the upgrade card hands it this activity.
     */
    e billing;
    h purchaseListener;

    /**
     * Holds the last ringtone URI picked in this activity instance. The picker is seeded from the
     * stored "notification_tone" copy instead.
     */
    String ringtoneUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // request code 3 is the ringtone picker started from the ringtone block
        if (resultCode == RESULT_OK && requestCode == 3) {
            // The picker returns the chosen sound in this extra. It is null when the user picks
            // silent, and in that case nothing is stored.
            Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {

                ringtoneUri = uri.toString();
                // Saved under "notification_tone", the same key the ringtone row reads to
                // preselect the current sound the next time the picker opens.
                prefsEditor.putString("notification_tone", ringtoneUri);
                prefsEditor.apply();
            }
        }
    }

    /**
     * Flips "checkbox_changed" through the field editor. onCreate resets the flag to false, so it
     * ends up true after an odd number of checkbox toggles during this visit: one toggle gives
     * true, toggling back gives false. The read sees the in-memory value, which apply updates at
     * once, so quick repeated taps still alternate correctly.
     */
    public void toggleCheckboxChanged(){
        if(prefs.getBoolean("checkbox_changed", true)){
            prefsEditor.putBoolean("checkbox_changed", false);
        }else{
            prefsEditor.putBoolean("checkbox_changed", true);
        }
        prefsEditor.apply();
    }

    /**
     * Gives thirteen tappable rows the same white hover ripple overlay at 0.1 alpha. It reads the
     * bound fields, so it must run after ButterKnife.bind. Four of the rows are fetched by id at
     * call time instead of through their fields.
     */
    public void applyBlockStyles(){
        RippleStyler.on(checboxBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(ledBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(reminderNotificationsBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(ringtoneBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(snoozeBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(syncBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(upgradeBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(vibrateBlock)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(Colors)
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(findViewById(R.id.used_libraries))
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(findViewById(R.id.contact_us))
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(findViewById(R.id.rerun_intro))
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();

        RippleStyler.on(findViewById(R.id.rename_categories))
                .overlay(true)
                .alpha(0.1f)
                .color(R.color.white)
                .hover(true)
                .create();
    }

    /**
     * Hands the show call to TaskHelper with this activity as the Context. onViewClicked calls it
     * right after "add_notification" has been applied as true.
     */
    public void enableAddNotification(){
        TaskHelper.showAddNotification((Context) this);
    }

    /**
     * Mirror of enableAddNotification. It is called right after "add_notification" has been
     * applied as false.
     */
    public void disableAddNotification(){
        TaskHelper.hideAddNotification(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preference handle and editor are created first, because the later steps in this
        // method and the billing listener all write through this editor.
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        super.onCreate(savedInstanceState);

        TaskHelper.setupActivity((Context) this, (AppCompatActivity) this);

        setContentView(R.layout.settings_main);
        // Binding must follow setContentView. It resolves every @BindView field and the @OnClick
        // handler from the inflated layout, and all the code below depends on those fields.
        ButterKnife.bind(this);

        // The title color is read from the default preferences file, not "MyPref", and falls back
        // to Color.BLUE when "main_color" was never set.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE));
        setSupportActionBar(toolbar);

        // Reset each time the screen is created, so toggleCheckboxChanged counts only the toggles
        // made during this visit.
        prefsEditor.putBoolean("checkbox_changed", false);
        prefsEditor.apply();

        // Each switch is set from its stored flag, and a missing key reads as true, so that switch
        // starts checked.
        if(prefs.getBoolean("vibrate", true)){
            vibrateSwitch.setChecked(true);
        }else{
            vibrateSwitch.setChecked(false);
        }

        // The checkbox flag also picks the subtitle text, so the subtitle always matches the
        // switch state shown.
        if(prefs.getBoolean("checkbox", true)){
            checkboxSwitch.setChecked(true);
            checkboxSubtitle.setText(getString(R.string.checkbox_will_be_shown));
        }else{
            checkboxSwitch.setChecked(false);
            checkboxSubtitle.setText(getString(R.string.checkbox_will_be_hidden));
        }

        if(prefs.getBoolean("notifications", true)){
            reminderNotificationSwitch.setChecked(true);
        }else{
            reminderNotificationSwitch.setChecked(false);
        }

        if(prefs.getBoolean("LED", true)){
            ledSwitch.setChecked(true);
        }else{
            ledSwitch.setChecked(false);
        }

        if(prefs.getBoolean("add_notification", true)){
            addNotificationSwitch.setChecked(true);
        }else{
            addNotificationSwitch.setChecked(false);
        }

        // Snooze minutes default to 10 when nothing is stored. A stored 15, for example, is turned
        // into the text "15" and formatted into the alerts_will_be_snoozed_for string.
        int snoozeTime = prefs.getInt("snooze", 10);
        snoozeSubtitle.setText(String.format(getString(R.string.alerts_will_be_snoozed_for), String.valueOf(snoozeTime)));

        // Billing listener whose overrides set the "showAds" flag through the shared field editor
        // and show or hide the upgrade card. The callbacks taking a Purchase or a SKU string also
        // log analytics events.
        purchaseListener = new o() {
            @Override
            public void a() {
                super.a();
                // compares this build's variant name against the ad-free and other-store variants
                if ("regular".equals("adless")) {
                    prefsEditor.putBoolean("showAds", false);
                    upgradeBlock.setVisibility(View.GONE);
                } else if ("regular".equals("OtherStores")) {
                    upgradeBlock.setVisibility(View.GONE);
                } else {
                    prefsEditor.putBoolean("showAds", true);
                    upgradeBlock.setVisibility(View.VISIBLE);
                }
                prefsEditor.apply();
            }

            @Override
            public void a(Purchase purchase) {
                // Logs a purchase with Answers at a fixed 1.99 USD under the item name "Remove
                // Ads". The price is a constant here and is not read from the Purchase.
                Answers.getInstance().logPurchase(new PurchaseEvent()
                        .putItemPrice(BigDecimal.valueOf(1.99))
                        .putCurrency(Currency.getInstance("USD"))
                        .putItemName("Remove Ads")
                        .putItemType("IAP")
                        .putSuccess(true));

                // An indefinite snackbar asks the user to restart and stays until it is dismissed.
                // The text view inside it is looked up only to force white text.
                final Snackbar snackbar = Snackbar.make(settingsParent, R.string.restart_app, Snackbar.LENGTH_INDEFINITE);
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);


                textView.setTextColor(Color.WHITE);
                snackbar.show();
                super.b(purchase);
            }

            @Override
            public void a(String sku) {
                // Logs an add-to-cart event with the same fixed price and item name as the
                // purchase event. The sku argument is not used.
                Answers.getInstance().logAddToCart(new AddToCartEvent()
                        .putItemPrice(BigDecimal.valueOf(1.99))
                        .putCurrency(Currency.getInstance("USD"))
                        .putItemName("Remove Ads")
                        .putItemType("IAP"));
            }

            @Override
            public void b() {
                super.b();

                // In b() "showAds" is stored as false and applied at once, and the upgrade card is
                // removed from the layout entirely.
                prefsEditor.putBoolean("showAds", false);
                prefsEditor.apply();
                upgradeBlock.setVisibility(View.GONE);
            }

            @Override
            public void c() {
                super.c();
            }

            @Override
            public void d() {
                super.d();

                prefsEditor.putBoolean("showAds", true);


                upgradeBlock.setVisibility(View.GONE);
            }

            @Override
            public void e() {

            }

            @Override
            public void f() {

            }
        };
        // The client is built with the "remove_ads" id and the listener above. It must exist
        // before onStart runs, because onStart calls into it.
        billing = f.a(this).a("remove_ads").a(purchaseListener).a();

        // Commits any edits still pending on the shared field editor before the rows are styled.
        prefsEditor.apply();

        // Styling runs last, once every bound row exists.
        applyBlockStyles();
    }

    @Override
    protected void onPause() {
        // No extra work on pause beyond the superclass.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with billing.b() in onStop. billing is always set by this point, because onCreate
        // runs before onStart.
        billing.a();
    }

    @Override
    protected void onStop() {
        // The billing call comes before super.onStop, the reverse of the order in onStart.
        billing.b();
        super.onStop();
    }

    /**
     * One handler serves the rows, their switches and two subtitles. A setting can be changed by
     * tapping any of these, and each pair of cases runs the same toggle code, so a change to one
     * case must be copied to its twin.
     */
    @OnClick({R.id.upgrade_block, R.id.checbox_block, R.id.led_block, R.id.reminder_notifications_block, R.id.ringtone_block, R.id.snooze_block, R.id.sync_block, R.id.vibrate_block, R.id.contact_us, R.id.Colors, R.id.used_libraries, R.id.btn_twitter, R.id.btn_fbook, R.id.btn_gplus, R.id.checkbox_switch, R.id.vibrate_switch, R.id.led_switch, R.id.reminder_notification_switch, R.id.snooze_subtitle, R.id.checkbox_subtitle, R.id.rename_categories, R.id.rerun_intro, R.id.add_notification_block, R.id.add_notification_switch})
    public void onViewClicked(View view) {
        // These locals shadow the fields. Edits in this method go through a fresh editor that its
        // own apply commits, separate from the field editor used by toggleCheckboxChanged.
        SharedPreferences prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        switch (view.getId()) {
            case R.id.upgrade_block:
                // The upgrade card hands this activity to the billing client.
                billing.a(this);
                break;
            case R.id.checbox_block:
                // The toggle reads the stored flag, not the switch, and then sets the switch
                // explicitly. A Switch has already flipped itself when clicked, so this keeps the
                // view equal to the saved value. Both directions show the same restart snackbar.
                if(prefs.getBoolean("checkbox", true)){
                    prefsEditor.putBoolean("checkbox", false);
                    checkboxSwitch.setChecked(false);
                    checkboxSubtitle.setText(getString(R.string.checkbox_will_be_hidden));

                    final Snackbar snackbar = Snackbar.make(settingsParent, R.string.restart_app, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);


                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }else{
                    prefsEditor.putBoolean("checkbox", true);
                    checkboxSwitch.setChecked(true);
                    checkboxSubtitle.setText(getString(R.string.checkbox_will_be_shown));

                    final Snackbar snackbar = Snackbar.make(settingsParent, R.string.restart_app, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView = snackbar.getView();
                    TextView textView = snackbarView.findViewById(R.id.snackbar_text);


                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                // toggleCheckboxChanged applies the field editor first. The local edit to
                // "checkbox" is committed by the apply that follows, and both keys end up in the
                // same file.
                toggleCheckboxChanged();
                prefsEditor.apply();
                break;
            case R.id.led_block:
                // The LED, notification and vibrate rows use the same read, flip and write
                // pattern, with no snackbar.
                if(prefs.getBoolean("LED", true)){
                    prefsEditor.putBoolean("LED", false);
                    ledSwitch.setChecked(false);
                }else{
                    prefsEditor.putBoolean("LED", true);
                    ledSwitch.setChecked(true);
                }
                prefsEditor.apply();
                break;
            case R.id.reminder_notifications_block:
                if(prefs.getBoolean("notifications", true)){
                    prefsEditor.putBoolean("notifications", false);
                    reminderNotificationSwitch.setChecked(false);
                }else{
                    prefsEditor.putBoolean("notifications", true);
                    reminderNotificationSwitch.setChecked(true);
                }
                prefsEditor.apply();
                break;
            case R.id.ringtone_block:
                // Opens the system ringtone picker for notification sounds. It preselects the
                // saved tone or, when none is stored, the system default notification sound URI.
                // The result is handled in onActivityResult.
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.notification_sound));
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(prefs.getString("notification_tone", "content://settings/system/notification_sound")));
                startActivityForResult(intent, 3);
                break;
            case R.id.snooze_block:
                // The chosen snooze entry is matched by its displayed text against the localized
                // labels, ignoring case. Picking the entry equal to five_minutes, for example,
                // stores 5 and shows "5" in the subtitle. An entry that matches none of the five
                // labels is stored as 60. The callback writes through this method's local editor,
                // which it captures, and applies it when the user picks.
                new MaterialDialog.Builder(this)
                        .items(R.array.Snooze)
                        .itemsCallback((dialog, view1, which, text) -> {
                            int time;
                            if (text.toString().equalsIgnoreCase(getString(R.string.one_minutes))) {
                                time =  1;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.five_minutes))) {
                                time =  5;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.ten_minutes))) {
                                time =  10;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.fifteen_minutes))) {
                                time =  15;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.thirty_minutes))) {
                                time =  30;
                            } else {
                                time =  60;
                            }
                            prefsEditor.putInt("snooze", time);
                            snoozeSubtitle.setText(String.format(getString(R.string.alerts_will_be_snoozed_for), String.valueOf(time)));
                            prefsEditor.apply();
                        }).show();
                break;
            case R.id.snooze_subtitle:
                // Tapping the subtitle opens the same list with the same mapping, so any change to
                // the minutes must be made in both callbacks.
                new MaterialDialog.Builder(this)
                        .items(R.array.Snooze)
                        .itemsCallback((dialog, view1, which, text) -> {
                            int time;
                            if (text.toString().equalsIgnoreCase(getString(R.string.one_minutes))) {
                                time =  1;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.five_minutes))) {
                                time =  5;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.ten_minutes))) {
                                time =  10;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.fifteen_minutes))) {
                                time =  15;
                            } else if (text.toString().equalsIgnoreCase(getString(R.string.thirty_minutes))) {
                                time =  30;
                            } else {
                                time =  60;
                            }
                            prefsEditor.putInt("snooze", time);
                            snoozeSubtitle.setText(String.format(getString(R.string.alerts_will_be_snoozed_for), String.valueOf(time)));
                            prefsEditor.apply();
                        }).show();
                break;
            case R.id.sync_block:
                // The sync, contact, colors, libraries and rename rows only open other screens and
                // change no preference here.
                startActivity(new Intent(this, BackupActivity.class));
                break;
            case R.id.vibrate_block:
                if(prefs.getBoolean("vibrate", true)){
                    prefsEditor.putBoolean("vibrate", false);
                    vibrateSwitch.setChecked(false);
                }else{
                    prefsEditor.putBoolean("vibrate", true);
                    vibrateSwitch.setChecked(true);
                }
                prefsEditor.apply();
                break;
            case R.id.contact_us:
                startActivity(new Intent(this, ContactUs.class));
                break;
            case R.id.Colors:
                startActivity(new Intent(this, colors.class));
                break;
            case R.id.used_libraries:
                startActivity(new Intent(this, Libraries.class));
                break;
            case R.id.btn_twitter:
                // Each share button opens ShareDialog with empty text, the app's store listing
                // address and a numeric platform value, then logs a share event named after the
                // network. The three cases differ only in that value and the name.
                new ShareDialog.Builder(this)
                        .text("")
                        .url("https://play.google.com/store/apps/details?id=com.wellarix.a4do")
                        .platform(2)
                        .build()
                        .show();

                Answers.getInstance().logShare(new ShareEvent()
                        .putMethod("Twitter"));
                break;
            case R.id.btn_fbook:
                new ShareDialog.Builder(this)
                        .text("")
                        .url("https://play.google.com/store/apps/details?id=com.wellarix.a4do")
                        .platform(1)
                        .build()
                        .show();

                Answers.getInstance().logShare(new ShareEvent()
                    .putMethod("Facebook"));
                break;
            case R.id.btn_gplus:
                new ShareDialog.Builder(this)
                        .text("")
                        .url("https://play.google.com/store/apps/details?id=com.wellarix.a4do")
                        .platform(5)
                        .build()
                        .show();

                Answers.getInstance().logShare(new ShareEvent()
                        .putMethod("Google+"));
                break;
            case R.id.checkbox_switch:
                // Same steps as the checkbox row: flip the flag, reset the switch and subtitle,
                // show the restart snackbar and toggle the change flag.
                if(prefs.getBoolean("checkbox", true)){
                    prefsEditor.putBoolean("checkbox", false);
                    checkboxSwitch.setChecked(false);
                    checkboxSubtitle.setText(getString(R.string.checkbox_will_be_hidden));

                    final Snackbar snackbar2 = Snackbar.make(settingsParent, R.string.restart_app, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView2 = snackbar2.getView();
                    TextView textView2 = snackbarView2.findViewById(R.id.snackbar_text);


                    textView2.setTextColor(Color.WHITE);
                    snackbar2.show();
                }else{
                    prefsEditor.putBoolean("checkbox", true);
                    checkboxSwitch.setChecked(true);
                    checkboxSubtitle.setText(getString(R.string.checkbox_will_be_shown));

                    final Snackbar snackbar2 = Snackbar.make(settingsParent, R.string.restart_app, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView2 = snackbar2.getView();
                    TextView textView2 = snackbarView2.findViewById(R.id.snackbar_text);


                    textView2.setTextColor(Color.WHITE);
                    snackbar2.show();
                }
                toggleCheckboxChanged();
                prefsEditor.apply();
                break;
            case R.id.checkbox_subtitle:
                if(prefs.getBoolean("checkbox", true)){
                    prefsEditor.putBoolean("checkbox", false);
                    checkboxSwitch.setChecked(false);
                    checkboxSubtitle.setText(getString(R.string.checkbox_will_be_hidden));

                    final Snackbar snackbar2 = Snackbar.make(settingsParent, R.string.restart_app, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView2 = snackbar2.getView();
                    TextView textView2 = snackbarView2.findViewById(R.id.snackbar_text);


                    textView2.setTextColor(Color.WHITE);
                    snackbar2.show();
                }else{
                    prefsEditor.putBoolean("checkbox", true);
                    checkboxSwitch.setChecked(true);
                    checkboxSubtitle.setText(getString(R.string.checkbox_will_be_shown));

                    final Snackbar snackbar2 = Snackbar.make(settingsParent, R.string.restart_app, Snackbar.LENGTH_INDEFINITE);
                    View snackbarView2 = snackbar2.getView();
                    TextView textView2 = snackbarView2.findViewById(R.id.snackbar_text);


                    textView2.setTextColor(Color.WHITE);
                    snackbar2.show();
                }
                toggleCheckboxChanged();
                prefsEditor.apply();
                break;
            case R.id.vibrate_switch:
                if(prefs.getBoolean("vibrate", true)){
                    prefsEditor.putBoolean("vibrate", false);
                    vibrateSwitch.setChecked(false);
                }else{
                    prefsEditor.putBoolean("vibrate", true);
                    vibrateSwitch.setChecked(true);
                }
                prefsEditor.apply();
                break;
            case R.id.led_switch:
                if(prefs.getBoolean("LED", true)){
                    prefsEditor.putBoolean("LED", false);
                    ledSwitch.setChecked(false);
                }else{
                    prefsEditor.putBoolean("LED", true);
                    ledSwitch.setChecked(true);
                }
                prefsEditor.apply();
                break;
            case R.id.reminder_notification_switch:
                if(prefs.getBoolean("notifications", true)){
                    prefsEditor.putBoolean("notifications", false);
                    reminderNotificationSwitch.setChecked(false);
                }else{
                    prefsEditor.putBoolean("notifications", true);
                    reminderNotificationSwitch.setChecked(true);
                }
                prefsEditor.apply();
                break;
            case R.id.rename_categories:
                startActivity(new Intent(this, Rename_Quadrants.class));
                break;
            case R.id.rerun_intro:
                // Clears four tutorial flags, and the short snackbar tells the user that the
                // tutorials will be replayed.
                prefsEditor.putBoolean("run_main_tutorial", false);
                prefsEditor.putBoolean("run_backup_tutorial", false);
                prefsEditor.putBoolean("show_task_intro", false);
                prefsEditor.putBoolean("run_filter_tutorial", false);
                prefsEditor.apply();

                final Snackbar snackbar3 = Snackbar.make(settingsParent, R.string.tutorials_will_be_replayed, Snackbar.LENGTH_SHORT);
                View snackbarView3 = snackbar3.getView();
                TextView textView3 = snackbarView3.findViewById(R.id.snackbar_text);

                textView3.setTextColor(Color.WHITE);
                snackbar3.show();
                break;
            case R.id.add_notification_block:
                // The flag is applied before TaskHelper is called, so the stored value is already
                // up to date when the notification is shown or hidden.
                if(prefs.getBoolean("add_notification", true)){
                    prefsEditor.putBoolean("add_notification", false);
                    addNotificationSwitch.setChecked(false);
                    prefsEditor.apply();
                    disableAddNotification();
                }else{
                    prefsEditor.putBoolean("add_notification", true);
                    addNotificationSwitch.setChecked(true);
                    prefsEditor.apply();
                    enableAddNotification();
                }
                break;
            case R.id.add_notification_switch:
                // Same steps as the add-notification row, so a tap on the switch and a tap on the
                // row always leave the same state.
                if(prefs.getBoolean("add_notification", true)){
                    prefsEditor.putBoolean("add_notification", false);
                    addNotificationSwitch.setChecked(false);
                    prefsEditor.apply();
                    disableAddNotification();
                }else{
                    prefsEditor.putBoolean("add_notification", true);
                    addNotificationSwitch.setChecked(true);
                    prefsEditor.apply();
                    enableAddNotification();
                }
                break;
        }
    }
}
