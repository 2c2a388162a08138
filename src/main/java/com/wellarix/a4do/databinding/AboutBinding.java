/*
 * Binds the views of the about layout to typed fields so callers can reach each one without
 * repeated lookups. The inflate methods turn the layout into a view tree and hand the root to
 * bind, which looks up every required child by id in a fixed order and builds one immutable holder
 * from them. If any lookup fails, bind throws instead of returning a partly filled binding, so
 * every public field of a returned instance is non-null. The root view is also exposed through
 * getRoot for use as an activity or fragment content view.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances exist only through bind, which is reached directly or from either inflate overload, so
 * the constructor's non-null arguments are guaranteed by the checks there.
 */
public final class AboutBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout aboutAppBar;

    @NonNull
    public final NestedScrollView aboutScrollview;

    @NonNull
    public final MaterialToolbar aboutToolbar;

    @NonNull
    public final CoordinatorLayout background;

    @NonNull
    public final MaterialCardView librariesUsed;

    @NonNull
    public final MaterialCardView privacyPolicy;

    @NonNull
    public final MaterialCardView privacySetting;

    @NonNull
    public final MaterialCardView rateOnPlaystore;

    @NonNull
    public final MaterialCardView sendEmail;

    @NonNull
    public final MaterialCardView termsAndConditions;

    @NonNull
    public final TextView versionNumber;

    @NonNull
    public final MaterialCardView visitFacebook;

    @NonNull
    public final MaterialCardView visitInstagram;

    @NonNull
    public final MaterialCardView visitWebsite;

    /**
     * The same object as background: bind passes the cast root for both, so the root appears once
     * privately here and once publicly as background.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Only stores references; all validation has already happened in bind before this runs.
     */
    private AboutBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout aboutAppBar,
            @NonNull NestedScrollView aboutScrollview, @NonNull MaterialToolbar aboutToolbar,
            @NonNull CoordinatorLayout background, @NonNull MaterialCardView librariesUsed,
            @NonNull MaterialCardView privacyPolicy, @NonNull MaterialCardView privacySetting,
            @NonNull MaterialCardView rateOnPlaystore, @NonNull MaterialCardView sendEmail,
            @NonNull MaterialCardView termsAndConditions, @NonNull TextView versionNumber,
            @NonNull MaterialCardView visitFacebook, @NonNull MaterialCardView visitInstagram,
            @NonNull MaterialCardView visitWebsite) {
        this.rootView = rootView;
        this.aboutAppBar = aboutAppBar;
        this.aboutScrollview = aboutScrollview;
        this.aboutToolbar = aboutToolbar;
        this.background = background;
        this.librariesUsed = librariesUsed;
        this.privacyPolicy = privacyPolicy;
        this.privacySetting = privacySetting;
        this.rateOnPlaystore = rateOnPlaystore;
        this.sendEmail = sendEmail;
        this.termsAndConditions = termsAndConditions;
        this.versionNumber = versionNumber;
        this.visitFacebook = visitFacebook;
        this.visitInstagram = visitInstagram;
        this.visitWebsite = visitWebsite;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment, so the returned root has no parent
     * and no layout params from a container.
     */
    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
     * root.
     */
    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, even when a parent is given; the parent still
        // supplies layout params, and attachment is done by hand below so the inflated root, not
        // the parent, is what reaches bind.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding always runs on the inflated root, whether or not it was added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view, but the root must be a CoordinatorLayout, since it is cast without a check
     * further down; a different root type fails with a ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; its id is reported below.
        int id;
        missingId: {
            id = R.id.about_appBar;
            AppBarLayout aboutAppBar = ViewBindings.findChildViewById(rootView, id);
            if (aboutAppBar == null) {
                break missingId;
            }

            id = R.id.about_scrollview;
            NestedScrollView aboutScrollview = ViewBindings.findChildViewById(rootView, id);
            if (aboutScrollview == null) {
                break missingId;
            }

            id = R.id.about_toolbar;
            MaterialToolbar aboutToolbar = ViewBindings.findChildViewById(rootView, id);
            if (aboutToolbar == null) {
                break missingId;
            }

            // Taken from the root itself rather than looked up, so this step has no null check and
            // cannot end the block.
            CoordinatorLayout background = (CoordinatorLayout) rootView;

            id = R.id.libraries_used;
            MaterialCardView librariesUsed = ViewBindings.findChildViewById(rootView, id);
            if (librariesUsed == null) {
                break missingId;
            }

            id = R.id.privacy_policy;
            MaterialCardView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicy == null) {
                break missingId;
            }

            id = R.id.privacy_setting;
            MaterialCardView privacySetting = ViewBindings.findChildViewById(rootView, id);
            if (privacySetting == null) {
                break missingId;
            }

            id = R.id.rate_on_playstore;
            MaterialCardView rateOnPlaystore = ViewBindings.findChildViewById(rootView, id);
            if (rateOnPlaystore == null) {
                break missingId;
            }

            id = R.id.send_email;
            MaterialCardView sendEmail = ViewBindings.findChildViewById(rootView, id);
            if (sendEmail == null) {
                break missingId;
            }

            id = R.id.terms_and_conditions;
            MaterialCardView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (termsAndConditions == null) {
                break missingId;
            }

            id = R.id.version_number;
            TextView versionNumber = ViewBindings.findChildViewById(rootView, id);
            if (versionNumber == null) {
                break missingId;
            }

            id = R.id.visit_facebook;
            MaterialCardView visitFacebook = ViewBindings.findChildViewById(rootView, id);
            if (visitFacebook == null) {
                break missingId;
            }

            id = R.id.visit_instagram;
            MaterialCardView visitInstagram = ViewBindings.findChildViewById(rootView, id);
            if (visitInstagram == null) {
                break missingId;
            }

            id = R.id.visit_website;
            MaterialCardView visitWebsite = ViewBindings.findChildViewById(rootView, id);
            if (visitWebsite == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the root is passed twice, once as
            // rootView and once as background.
            return new AboutBinding((CoordinatorLayout) rootView, aboutAppBar, aboutScrollview, aboutToolbar,
                    background, librariesUsed, privacyPolicy, privacySetting, rateOnPlaystore, sendEmail,
                    termsAndConditions, versionNumber, visitFacebook, visitInstagram, visitWebsite);
        }
        // The variable id still holds the identifier of the lookup that failed; for example, if
        // every view up to the terms card is found but version_number is not, id is
        // R.id.version_number here and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException so a malformed layout fails at bind time, not later
        // when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
