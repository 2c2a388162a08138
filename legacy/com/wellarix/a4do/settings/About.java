/*
 * Shows the app's about screen. onCreate applies the theme, inflates the page, sets up the toolbar
 * and registers 35 library attributions. It then wires each card on the page to an action: opening
 * a web page, composing a feedback mail, rerunning the intro, listing the libraries or opening a
 * privacy-choice dialog. In that dialog, selectPersonalize and selectDontPersonalize restyle two
 * cards so one looks chosen, and each passes the "personal_ads" key with true or false to
 * j.a.a.a.a().b. Views are fetched through findCachedView, which memoizes lookups in viewCache.
 * Every configuration change delivered to onConfigurationChanged recreates the activity rather
 * than adjusting it in place.
 */
package com.wellarix.a4do.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.wellarix.a4do.R;
import com.wellarix.a4do.ViewIds;
import com.wellarix.a4do.intro.IntroBase;
import com.wellarix.a4do.util.ThemeSettingsHelper;
import com.google.android.material.card.MaterialCardView;

import e.a.b.c_2;

import h.b.a.a.g_2;

import java.util.HashMap;

public final class About extends AppCompatActivity {
  /**
   * Created lazily by findCachedView and keyed by the boxed view id. It is a raw map, so values
   * come back as Object and are cast to View on read.
   */
  private HashMap viewCache;

  /**
   * Restyles both cards so the don't-personalize card looks chosen: accent stroke, full opacity
   * and a visible accent-tinted checkmark. The other card gets the plain line color, half opacity,
   * zero elevation and a hidden checkmark. It then passes "personal_ads" with false to
   * j.a.a.a.a().b, the same key buildPrivacyDialog reads to pick the starting state. Each call
   * sets the full state of both cards, so repeating it, for example by tapping an already chosen
   * card, changes nothing visible.
   */
  private void selectDontPersonalize(Context context, MaterialCardView personalizeCard, ImageView personalizeCheckmark, MaterialCardView dontPersonalizeCard, ImageView dontPersonalizeCheckmark) {
    dontPersonalizeCard.setStrokeColor(context.getResources().getColor(R.color.accent));
    dontPersonalizeCard.setAlpha(1.0F);
    dontPersonalizeCheckmark.setColorFilter(context.getResources().getColor(R.color.accent));
    dontPersonalizeCheckmark.setVisibility(View.VISIBLE);
    // The value returned for "darkMode" picks the stroke of the unchosen card: lineColor_dark when
    // true, lineColor when false.
    boolean darkMode = j.a.a.a.a().a("darkMode", false);
    personalizeCard.setStrokeColor((darkMode) ? context.getResources().getColor(R.color.lineColor_dark) : context.getResources().getColor(R.color.lineColor));
    personalizeCard.setAlpha(0.5F);
    personalizeCard.setElevation(0.0F);
    personalizeCheckmark.setVisibility(View.GONE);
    j.a.a.a.a().b("personal_ads", false);
  }

  /**
   * Static entry point that the privacy-choice card listener in onCreate uses to open the dialog
   * on a given About instance.
   */
  public static void openPrivacyDialog(About _this) {
    _this.buildPrivacyDialog();
  }

  /**
   * Static bridge that the don't-personalize click listener calls with About.this as both the
   * owner and the Context used for resource lookups.
   */
  public static void selectDontPersonalizeFor(About _this, Context context, MaterialCardView personalizeCard, ImageView personalizeCheckmark, MaterialCardView dontPersonalizeCard, ImageView dontPersonalizeCheckmark) {
    _this.selectDontPersonalize(context, personalizeCard, personalizeCheckmark, dontPersonalizeCard, dontPersonalizeCheckmark);
  }

  /**
   * Mirror of selectDontPersonalize with the roles swapped: the personalize card is styled as
   * chosen and true is passed with the "personal_ads" key. Keep both methods in step when changing
   * the styling, because the dialog relies on them to leave exactly one card highlighted.
   */
  private void selectPersonalize(Context context, MaterialCardView personalizeCard, ImageView personalizeCheckmark, MaterialCardView dontPersonalizeCard, ImageView dontPersonalizeCheckmark) {
    personalizeCard.setStrokeColor(context.getResources().getColor(R.color.accent));
    personalizeCard.setAlpha(1.0F);
    personalizeCheckmark.setColorFilter(context.getResources().getColor(R.color.accent));
    personalizeCheckmark.setVisibility(View.VISIBLE);
    // The dark-mode lookup here selects the same two line colors for the now unchosen
    // don't-personalize card.
    boolean darkMode = j.a.a.a.a().a("darkMode", false);
    dontPersonalizeCard.setStrokeColor((darkMode) ? context.getResources().getColor(R.color.lineColor_dark) : context.getResources().getColor(R.color.lineColor));
    dontPersonalizeCard.setAlpha(0.5F);
    dontPersonalizeCard.setElevation(0.0F);
    dontPersonalizeCheckmark.setVisibility(View.GONE);
    j.a.a.a.a().b("personal_ads", true);
  }

  public static void selectPersonalizeFor(About _this, Context context, MaterialCardView personalizeCard, ImageView personalizeCheckmark, MaterialCardView dontPersonalizeCard, ImageView dontPersonalizeCheckmark) {
    _this.selectPersonalize(context, personalizeCard, personalizeCheckmark, dontPersonalizeCard, dontPersonalizeCheckmark);
  }

  /**
   * Returns the field that setupAttributions assigns. It stays null until onCreate has run
   * setupAttributions, so callers must not use it earlier.
   */
  public static e.d.a.b_2 getAttributionPresenter(About _this) {
      return _this.attributionPresenter;
  }

  /**
   * Fills a fixed array with one entry per library, hands the array to the builder and stores the
   * built result in attributionPresenter. Each entry follows the same pattern. It constructs
   * e.d.a.e.a.b_2 with a display name, optionally calls a with a notice text, calls a with a
   * license constant (APACHE or MIT) and calls b with a source string. The result of a() then goes
   * into the next array slot.
   */
  private void setupAttributions() {
    e.d.a.b_2.b_3 builder = new e.d.a.b_2.b_3(this);
    // The size must match the number of entries. Adding a 36th entry at index 35 throws
    // ArrayIndexOutOfBoundsException, and removing one without shrinking the array leaves a null
    // slot that is still passed to the builder.
    e.d.a.e.a[] librariesToRegister = new e.d.a.e.a[35];

    e.d.a.e.a.b_2 attributionPresenterLib = new e.d.a.e.a.b_2("AttributionPresenter");
    attributionPresenterLib.a("Copyright 2017 Alex Rivera");
    attributionPresenterLib.a(e.d.a.e.b_2.APACHE);
    attributionPresenterLib.b("https://github.com/arivera-dev/AttributionPresenter");
    librariesToRegister[0] = attributionPresenterLib.a();

    e.d.a.e.a.b_2 floatingActionButtonLib = new e.d.a.e.a.b_2("Floating Action Button");
    floatingActionButtonLib.a("Copyright (C) 2014 Sam Porter");
    floatingActionButtonLib.a(e.d.a.e.b_2.APACHE);
    floatingActionButtonLib.b("https://github.com/futuresimple/android-floating-action-button");
    librariesToRegister[1] = floatingActionButtonLib.a();

    e.d.a.e.a.b_2 materialDialogsLib = new e.d.a.e.a.b_2("Material Dialogs");
    materialDialogsLib.a("Copyright 2018 Chris Dalton");
    materialDialogsLib.a(e.d.a.e.b_2.APACHE);
    materialDialogsLib.b("https://github.com/cdalton-dev/material-dialogs");
    librariesToRegister[2] = materialDialogsLib.a();

    e.d.a.e.a.b_2 materialEditTextLib = new e.d.a.e.a.b_2("Material Edit Text");
    materialEditTextLib.a("Copyright 2014 devuser-met");
    materialEditTextLib.a(e.d.a.e.b_2.APACHE);
    materialEditTextLib.b("https://github.com/devuser-met/MaterialEditText");
    librariesToRegister[3] = materialEditTextLib.a();

    e.d.a.e.a.b_2 expandableButtonLib = new e.d.a.e.a.b_2("All Angle Expandable Button");
    expandableButtonLib.a("Copyright (c) 2016 devuser-aab <devuser-aab@mail.example>");
    expandableButtonLib.a(e.d.a.e.b_2.APACHE);
    expandableButtonLib.b("https://github.com/devuser-aab/AllAngleExpandableButton");
    librariesToRegister[4] = expandableButtonLib.a();

    e.d.a.e.a.b_2 expandableSelectionViewLib = new e.d.a.e.a.b_2("Expandable Selection View");
    expandableSelectionViewLib.a("Copyright (c) 2018 Jordan Hale");
    expandableSelectionViewLib.a(e.d.a.e.b_2.MIT);
    expandableSelectionViewLib.b("https://github.com/jhale-dev/ExpandableSelectionView");
    librariesToRegister[5] = expandableSelectionViewLib.a();

    e.d.a.e.a.b_2 slidrLib = new e.d.a.e.a.b_2("Android Slidr");
    slidrLib.a("Copyright 2017 devuser-sl, Inc.");
    slidrLib.a(e.d.a.e.b_2.APACHE);
    slidrLib.b("https://github.com/devuser-sl/android-slidr");
    librariesToRegister[6] = slidrLib.a();

    e.d.a.e.a.b_2 timeAgoLib = new e.d.a.e.a.b_2("Time Ago");
    timeAgoLib.a("Copyright 2016 devuser-ta");
    timeAgoLib.a(e.d.a.e.b_2.APACHE);
    timeAgoLib.b("https://github.com/devuser-ta/timeago");
    librariesToRegister[7] = timeAgoLib.a();

    e.d.a.e.a.b_2 recyclerViewEnhancedLib = new e.d.a.e.a.b_2("RecyclerView Enhanced");
    recyclerViewEnhancedLib.a("Copyright 2016 Taylor Brooks");
    recyclerViewEnhancedLib.a(e.d.a.e.b_2.APACHE);
    recyclerViewEnhancedLib.b("https://github.com/tbrooks-dev/RecyclerViewEnhanced");
    librariesToRegister[8] = recyclerViewEnhancedLib.a();

    e.d.a.e.a.b_2 goodPrefsLib = new e.d.a.e.a.b_2("GoodPrefs");
    // This entry skips the notice call and goes straight to the license constant, as do the
    // entries at indexes 10, 14, 15, 18, 19, 23 and 28.
    goodPrefsLib.a(e.d.a.e.b_2.APACHE);
    goodPrefsLib.b("https://github.com/devuser-gp/GoodPrefs");
    librariesToRegister[9] = goodPrefsLib.a();

    e.d.a.e.a.b_2 realmRecyclerViewLib = new e.d.a.e.a.b_2("Realm-Recyclerview-Lite");
    realmRecyclerViewLib.a(e.d.a.e.b_2.APACHE);
    realmRecyclerViewLib.b("https://github.com/devuser-rr/realm-recyclerview-lite");
    librariesToRegister[10] = realmRecyclerViewLib.a();

    e.d.a.e.a.b_2 premiumerLib = new e.d.a.e.a.b_2("Premiumer");
    premiumerLib.a("Copyright 2017 Morgan Lee");
    premiumerLib.a(e.d.a.e.b_2.APACHE);
    premiumerLib.b("https://github.com/mlee-dev/premiumer");
    librariesToRegister[11] = premiumerLib.a();

    e.d.a.e.a.b_2 gradientLib = new e.d.a.e.a.b_2("Revely Gradient");
    gradientLib.a("Copyright (C) 2017 Revely <revely@protonmail.com>");
    gradientLib.a(e.d.a.e.b_2.APACHE);
    gradientLib.b("https://github.com/revely-inc/co.revely.gradient");
    librariesToRegister[12] = gradientLib.a();

    e.d.a.e.a.b_2 processPhoenixLib = new e.d.a.e.a.b_2("Process Phoenix");
    processPhoenixLib.a("Copyright (C) 2015 Casey Morgan");
    processPhoenixLib.a(e.d.a.e.b_2.APACHE);
    processPhoenixLib.b("https://github.com/cmorgan-dev/ProcessPhoenix");
    librariesToRegister[13] = processPhoenixLib.a();

    e.d.a.e.a.b_2 betterSpinnerLib = new e.d.a.e.a.b_2("Better Spinner");
    betterSpinnerLib.a(e.d.a.e.b_2.APACHE);
    betterSpinnerLib.b("https://github.com/devuser-bs/BetterSpinner");
    librariesToRegister[14] = betterSpinnerLib.a();

    e.d.a.e.a.b_2 gdprDialogLib = new e.d.a.e.a.b_2("GDPR Dialog");
    gdprDialogLib.a(e.d.a.e.b_2.APACHE);
    gdprDialogLib.b("https://github.com/devuser-gd/GDPRDialog");
    librariesToRegister[15] = gdprDialogLib.a();

    e.d.a.e.a.b_2 clickShrinkEffectLib = new e.d.a.e.a.b_2("Click Shrink Effect");
    clickShrinkEffectLib.a("Copyright (c) 2019 Riley Quinn");
    clickShrinkEffectLib.a(e.d.a.e.b_2.APACHE);
    // Unlike the other entries, this source string is a dependency coordinate rather than a web
    // address.
    clickShrinkEffectLib.b("com.github.rquinn-dev:click-shrink-effect:1.0");
    librariesToRegister[16] = clickShrinkEffectLib.a();

    e.d.a.e.a.b_2 gradientLayoutLib = new e.d.a.e.a.b_2("GradientLayout");
    gradientLayoutLib.a("Copyright 2016 Drew Ellis");
    gradientLayoutLib.a(e.d.a.e.b_2.APACHE);
    gradientLayoutLib.b("https://github.com/dellis-dev/GradientLayout");
    librariesToRegister[17] = gradientLayoutLib.a();

    e.d.a.e.a.b_2 transitionsLib = new e.d.a.e.a.b_2("Transitions Everywhere");
    transitionsLib.a(e.d.a.e.b_2.APACHE);
    transitionsLib.b("https://github.com/devuser-te/Transitions-Everywhere");
    librariesToRegister[18] = transitionsLib.a();

    e.d.a.e.a.b_2 kotlinRealmExtensionsLib = new e.d.a.e.a.b_2("Kotlin Realm Extensions");
    kotlinRealmExtensionsLib.a(e.d.a.e.b_2.APACHE);
    kotlinRealmExtensionsLib.b("https://github.com/devuser-kr/Kotlin-Realm-Extensions");
    librariesToRegister[19] = kotlinRealmExtensionsLib.a();

    e.d.a.e.a.b_2 rxJavaLib = new e.d.a.e.a.b_2("RxJava");
    rxJavaLib.a("Copyright (c) 2016-present, RxJava Contributors.");
    rxJavaLib.a(e.d.a.e.b_2.APACHE);
    rxJavaLib.b("https://github.com/ReactiveX/RxJava");
    librariesToRegister[20] = rxJavaLib.a();

    e.d.a.e.a.b_2 cardDrawerLib = new e.d.a.e.a.b_2("Card Drawer");
    cardDrawerLib.a("Copyright 2016-2017 Jamie Lane");
    cardDrawerLib.a(e.d.a.e.b_2.APACHE);
    cardDrawerLib.b("https://github.com/jlane-dev/CardDrawer");
    librariesToRegister[21] = cardDrawerLib.a();

    e.d.a.e.a.b_2 androidAnimationsLib = new e.d.a.e.a.b_2("Android Animations");
    androidAnimationsLib.a("Copyright (C) 2016. JRummy Apps Inc.");
    androidAnimationsLib.a(e.d.a.e.b_2.APACHE);
    androidAnimationsLib.b("https://github.com/devuser-an/AndroidAnimations");
    librariesToRegister[22] = androidAnimationsLib.a();

    e.d.a.e.a.b_2 recurrencePickerLib = new e.d.a.e.a.b_2("Recurrence Picker");
    recurrencePickerLib.a(e.d.a.e.b_2.APACHE);
    recurrencePickerLib.b("https://github.com/devuser-rp/recurpickerlib");
    librariesToRegister[23] = recurrencePickerLib.a();

    e.d.a.e.a.b_2 dateTimeTemplateLib = new e.d.a.e.a.b_2("Date Time Template");
    dateTimeTemplateLib.a("copyrighted ©2013-2018 by Pat Kowal <mail (#) pkowal (.) example>");
    dateTimeTemplateLib.a(e.d.a.e.b_2.MIT);
    dateTimeTemplateLib.b("https://github.com/pkowal-dev/DateTimeTemplate");
    librariesToRegister[24] = dateTimeTemplateLib.a();

    e.d.a.e.a.b_2 animatooLib = new e.d.a.e.a.b_2("Animatoo");
    animatooLib.a("Copyright (c) 2018 Sam Nadir");
    animatooLib.a(e.d.a.e.b_2.MIT);
    animatooLib.b("https://github.com/snadir-dev/Animatoo");
    librariesToRegister[25] = animatooLib.a();

    e.d.a.e.a.b_2 amplifyLib = new e.d.a.e.a.b_2("Amplify");
    amplifyLib.a("Copyright 2015 Robin Shaw");
    amplifyLib.a(e.d.a.e.b_2.APACHE);
    amplifyLib.b("https://github.com/rshaw-dev/amplify");
    librariesToRegister[26] = amplifyLib.a();

    e.d.a.e.a.b_2 realmAdaptersLib = new e.d.a.e.a.b_2("Realm Android Adapters");
    realmAdaptersLib.a("");
    realmAdaptersLib.a(e.d.a.e.b_2.APACHE);
    realmAdaptersLib.b("https://github.com/realm/realm-android-adapters");
    librariesToRegister[27] = realmAdaptersLib.a();

    e.d.a.e.a.b_2 realmLib = new e.d.a.e.a.b_2("Realm");
    realmLib.a(e.d.a.e.b_2.APACHE);
    realmLib.b("https://github.com/realm/realm-java");
    librariesToRegister[28] = realmLib.a();

    e.d.a.e.a.b_2 retrofitLib = new e.d.a.e.a.b_2("Retrofit");
    retrofitLib.a("Copyright 2013 Square, Inc.");
    retrofitLib.a(e.d.a.e.b_2.APACHE);
    retrofitLib.b("https://github.com/square/retrofit");
    librariesToRegister[29] = retrofitLib.a();

    e.d.a.e.a.b_2 dotsIndicatorLib = new e.d.a.e.a.b_2("Material View Pager Dots Indicator");
    dotsIndicatorLib.a("Copyright 2016 Avery Cole");
    dotsIndicatorLib.a(e.d.a.e.b_2.APACHE);
    dotsIndicatorLib.b("https://github.com/acole-dev/dotsindicator");
    librariesToRegister[30] = dotsIndicatorLib.a();

    e.d.a.e.a.b_2 glideLib = new e.d.a.e.a.b_2("Glide");
    glideLib.a("Copyright 2014 Google, Inc..");
    glideLib.a(e.d.a.e.b_2.APACHE);
    glideLib.b("https://github.com/bumptech/glide");
    librariesToRegister[31] = glideLib.a();

    e.d.a.e.a.b_2 flexboxLib = new e.d.a.e.a.b_2("FlexBox Layout");
    flexboxLib.a("Copyright 2018 Google LLC");
    flexboxLib.a(e.d.a.e.b_2.APACHE);
    flexboxLib.b("https://github.com/google/flexbox-layout");
    librariesToRegister[32] = flexboxLib.a();

    e.d.a.e.a.b_2 cafeBarLib = new e.d.a.e.a.b_2("CafeBar");
    cafeBarLib.a("Copyright (c) 2017 Kai Santos");
    cafeBarLib.a(e.d.a.e.b_2.APACHE);
    cafeBarLib.b("https://github.com/ksantos-dev/cafebar");
    librariesToRegister[33] = cafeBarLib.a();

    e.d.a.e.a.b_2 pickitLib = new e.d.a.e.a.b_2("PickiT");
    // The last entry calls neither the notice method nor the license method, only b, before it is
    // built into slot 34, the final index of the 35-slot array.
    pickitLib.b("https://github.com/HBiSoft/PickiT");
    librariesToRegister[34] = pickitLib.a();

    // The array is registered before a() builds the presenter, so every slot must be filled by
    // this point.
    builder.a(librariesToRegister);
    this.attributionPresenter = builder.a();
  }

  /**
   * Built once per activity instance in setupAttributions and kept for the libraries card
   * listener.
   */
  private e.d.a.b_2 attributionPresenter;

  /**
   * Creates and shows the privacy dialog, looks up both choice cards and their checkmarks in the
   * dialog's view, and marks the current choice. It then attaches click listeners that switch the
   * choice.
   */
  private void buildPrivacyDialog() {
    c_2 gdprDialog = new c_2(this, e.a.b.e_2.a_4);
    c_2.a(gdprDialog, java.lang.Float.valueOf(16.0F), null, 2, null);
    ((e.a.b.r.a) null).a(gdprDialog, java.lang.Integer.valueOf(R.layout.gdpr), null, false, false, false, false, 58, null);
    gdprDialog.show();
    View customView = ((e.a.b.r.a) null).a(gdprDialog);
    MaterialCardView personalizeCard = customView.findViewById(R.id.personalize);
    ImageView personalizeCheckmark = customView.findViewById(R.id.personalize_Checkmark);
    MaterialCardView dontPersonalizeCard = customView.findViewById(R.id.dont_personalize);
    ImageView dontPersonalizeCheckmark = customView.findViewById(R.id.dont_personalize_checkMark);
    boolean personal = j.a.a.a.a().a("personal_ads", false);
    // Mark the stored choice before the user picks again
    if (personal) {
      selectPersonalize(this, personalizeCard, personalizeCheckmark, dontPersonalizeCard, dontPersonalizeCheckmark);
    } else {
      selectDontPersonalize(this, personalizeCard, personalizeCheckmark, dontPersonalizeCard, dontPersonalizeCheckmark);
    }
    // The listeners capture the four looked-up views, so each click restyles the cards of this
    // dialog instance. There is no separate confirm step; the choice is passed on the moment a
    // card is tapped.
    personalizeCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        selectPersonalizeFor(About.this, About.this, personalizeCard, personalizeCheckmark, dontPersonalizeCard, dontPersonalizeCheckmark);
      }
    });
    dontPersonalizeCard.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        selectDontPersonalizeFor(About.this, About.this, personalizeCard, personalizeCheckmark, dontPersonalizeCard, dontPersonalizeCheckmark);
      }
    });
  }

  // Recreates this screen with a fade so the new configuration takes effect
  private void restartActivity() {
    // A new About intent with FLAG_ACTIVITY_CLEAR_TOP, followed by finish(), replaces the current
    // instance. The fade pair replaces the default window animation for the switch.
    startActivity(new Intent(this, About.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    finish();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Passes the incoming context through g_2.c.a before the superclass attaches it, so resource
    // and theme queries on this activity go through the context that call returns.
    super.attachBaseContext(g_2.c.a(newBase));
  }

  // Looks up a view by id once and caches it
  public View findCachedView(int i2) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(i2);
    // A null result is stored too, but get returns null for both a missing entry and a null one,
    // so the id is looked up again on the next call. For example, the first
    // findCachedView(ViewIds.version) calls findViewById and later calls return the cached
    // TextView.
    if (view == null) {
      view = findViewById(i2);
      this.viewCache.put(i2, view);
    }
    return view;
  }

  @Override
  public void onBackPressed() {
    // The extra call on e.b.a.a.a runs after the default back handling. onSupportNavigateUp routes
    // the toolbar arrow through here as well, so both paths behave alike.
    super.onBackPressed();
    e.b.a.a.a.b(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Because every change delivered here ends in a restart, the new instance rebuilds all state
    // in onCreate and nothing on this screen adjusts in place.
    restartActivity();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before setContentView, so anything it applies to the activity is in place before the
    // layout inflates.
    ThemeSettingsHelper.INSTANCE.applyTheme(this, this);
    setContentView(R.layout.about_page);
    // The toolbar is installed as the support action bar first, because getSupportActionBar below
    // could otherwise return null.
    setSupportActionBar((Toolbar) findCachedView(ViewIds.about_toolbar));
    ActionBar actionBar = getSupportActionBar();
    actionBar.d(true);
    ActionBar actionBar2 = getSupportActionBar();
    actionBar2.f(true);
    ActionBar actionBar3 = getSupportActionBar();
    actionBar3.b(R.drawable.back_arrow);
    // Must run before the libraries card can be clicked, since that listener reads the presenter
    // assigned here.
    setupAttributions();
    TextView versionText = (TextView) findCachedView(ViewIds.version);
    // The version label is a fixed string in code rather than being read from package info, so it
    // has to be updated by hand.
    versionText.setText("4.2.1");
    ((MaterialCardView) findCachedView(ViewIds.rerun_intro)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Tags the intent with "from" set to "about" for the receiving screen. After
        // startActivity, the activity is passed to e.b.a.a.a.a.
        Intent intent = new Intent(About.this, IntroBase.class);
        intent.putExtra("from", "about");
        startActivity(intent);
        e.b.a.a.a.a(About.this);
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.blog)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Opens the address with an implicit ACTION_VIEW intent. The website, social, store and
        // privacy-policy cards below use the same pattern with their own addresses.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.sampletasks.example/blog")));
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.email)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // SENDTO with a mailto data URI limits the chooser to apps that handle mailto. The subject
        // starts with a fixed prefix, and the chooser title comes from the send_feedback string.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:feedback@sampletasks.example"));
        intent.putExtra("android.intent.extra.SUBJECT", "4.Do: ");
        About _this = About.this;
        _this.startActivity(Intent.createChooser(intent, _this.getString(R.string.send_feedback)));
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.website)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.sampletasks.example")));
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.facebook)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/sampletasks/")));
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.instagram)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/sampletasks/")));
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.playstore)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.sampletasks.app")));
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.privacy_policy)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.sampletasks.example/privacy-policy")));
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.privacy_choice)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Goes through the static openPrivacyDialog, so each tap builds a fresh dialog through
        // buildPrivacyDialog.
        openPrivacyDialog(About.this);
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.libraries)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // Uses the presenter built in setupAttributions and passes it the libraries_used string.
        e.d.a.b_2 presenter = getAttributionPresenter(About.this);
        presenter.a(getString(R.string.libraries_used));
      }
    });
    // View.setOnScrollChangeListener exists only from API 23, so devices below that get no toolbar
    // highlight.
    if (Build.VERSION.SDK_INT >= 23) {
      NestedScrollView pageScrollView = (NestedScrollView) findCachedView(ViewIds.pageScrollview);
      // Highlight the toolbar once the page is scrolled away from the top
      pageScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
        @Override
        public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          // Both views are fetched through the cache on every scroll event, which after the first
          // lookup costs only a map read.
          Toolbar aboutToolbar = (Toolbar) findCachedView(ViewIds.about_toolbar);
          NestedScrollView pageScrollView = (NestedScrollView) findCachedView(ViewIds.pageScrollview);
          // canScrollVertically(-1) is true whenever content lies above the visible area. Any
          // scroll that leaves scrollY above 0 selects the toolbar, and returning to scrollY 0
          // deselects it.
          aboutToolbar.setSelected(pageScrollView.canScrollVertically(-1));
        }
      });
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Handles the toolbar's up arrow the same way as the system back button, and returns true to
    // mark the navigation as handled.
    onBackPressed();
    return true;
  }
}
