/*
 * Links the main screen's layout to MainActivity. The constructor resolves every view by resource
 * id into the activity's fields. It hooks nine of them to one shared target.onViewClicked(View):
 * the four cards topLeft, topRight, bottomLeft and bottomRight, the four FloatingActionButtons and
 * the mainFab menu. The other views are only looked up and assigned: title frames, empty views,
 * the paired main and deleted recycler views, trash icons, titles, and the ad and prompt views.
 * The private View fields outlive the activity's nulled fields during unbind, so the listeners can
 * still be removed; unbind may run only once.
 */
package com.wellarix.a4do;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellarix.a4do.Modded_Views.InterceptTouchCardView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.stkent.amplify.prompt.DefaultLayoutPromptView;
import com.google.android.gms.ads.AdView;

import in.workarounds.typography.TextView;

import io.codetail.widget.RevealFrameLayout;

/**
 * Keeps the activity and the nine clickable views between construction and unbind; a null target
 * marks a binding that is already released.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while the binding is active; unbind swaps it to null at the start, so a second
   * call is detected.
   */
  private MainActivity target;

  /**
   * This field and the eight after it exist only so unbind can detach click listeners after the
   * activity's own fields are cleared.
   */
  private View topLeftView;

  private View topRightView;

  private View bottomLeftView;

  private View bottomRightView;

  private View notInorUFabView;

  private View UnotIFabView;

  private View InotUFabView;

  private View IandUFabView;

  private View mainFabView;

  /**
   * Every lookup is required. A missing id makes ButterKnife throw IllegalStateException with the
   * quoted field description, and a view of the wrong class makes castView throw. If that happens
   * partway, the activity keeps the fields assigned so far and no binding is returned to release
   * them.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.topLeft, "field 'topLeft' and method 'onViewClicked'");
    // topLeft is cast to a plain CardView while the other three cards must be
    // InterceptTouchCardView, so the layout has to declare those three with that class or
    // construction fails.
    target.topLeft = Utils.castView(view, R.id.topLeft, "field 'topLeft'", CardView.class);
    topLeftView = view;
    // The debouncing listener drops clicks that arrive while an earlier debounced click is still
    // being handled, so rapid taps do not call onViewClicked repeatedly. It captures target, so it
    // has to be detached in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topRight, "field 'topRight' and method 'onViewClicked'");
    target.topRight = Utils.castView(view, R.id.topRight, "field 'topRight'", InterceptTouchCardView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomLeft, "field 'bottomLeft' and method 'onViewClicked'");
    target.bottomLeft = Utils.castView(view, R.id.bottomLeft, "field 'bottomLeft'", InterceptTouchCardView.class);
    bottomLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomRight, "field 'bottomRight' and method 'onViewClicked'");
    target.bottomRight = Utils.castView(view, R.id.bottomRight, "field 'bottomRight'", InterceptTouchCardView.class);
    bottomRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four small action buttons are cast to the getbase FloatingActionButton, matching the
    // FloatingActionsMenu used for mainFab.
    view = Utils.findRequiredView(source, R.id.notInorU_fab, "field 'notInorUFab' and method 'onViewClicked'");
    target.notInorUFab = Utils.castView(view, R.id.notInorU_fab, "field 'notInorUFab'", FloatingActionButton.class);
    notInorUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.UnotI_fab, "field 'UnotIFab' and method 'onViewClicked'");
    target.UnotIFab = Utils.castView(view, R.id.UnotI_fab, "field 'UnotIFab'", FloatingActionButton.class);
    UnotIFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.InotU_fab, "field 'InotUFab' and method 'onViewClicked'");
    target.InotUFab = Utils.castView(view, R.id.InotU_fab, "field 'InotUFab'", FloatingActionButton.class);
    InotUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.IandU_fab, "field 'IandUFab' and method 'onViewClicked'");
    target.IandUFab = Utils.castView(view, R.id.IandU_fab, "field 'IandUFab'", FloatingActionButton.class);
    IandUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The listener is set on the FloatingActionsMenu view itself; the four buttons above have
    // their own listeners, so each of the five reports to onViewClicked separately.
    view = Utils.findRequiredView(source, R.id.main_fab, "field 'mainFab' and method 'onViewClicked'");
    target.mainFab = Utils.castView(view, R.id.main_fab, "field 'mainFab'", FloatingActionsMenu.class);
    mainFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views get no listener and no private copy; unbind only has to null their
    // fields on the activity.
    target.mainFabBack = Utils.findRequiredViewAsType(source, R.id.main_fab_back, "field 'mainFabBack'", FrameLayout.class);
    target.adCard = Utils.findRequiredViewAsType(source, R.id.ad_card, "field 'adCard'", CardView.class);
    target.tlEmptyView = Utils.findRequiredViewAsType(source, R.id.tl_emptyView, "field 'tlEmptyView'", ConstraintLayout.class);
    target.tlTitleFrame = Utils.findRequiredViewAsType(source, R.id.tl_title_frame, "field 'tlTitleFrame'", FrameLayout.class);
    target.trEmptyView = Utils.findRequiredViewAsType(source, R.id.tr_emptyView, "field 'trEmptyView'", ConstraintLayout.class);
    target.trTitleFrame = Utils.findRequiredViewAsType(source, R.id.tr_title_frame, "field 'trTitleFrame'", FrameLayout.class);
    target.blEmptyView = Utils.findRequiredViewAsType(source, R.id.bl_emptyView, "field 'blEmptyView'", ConstraintLayout.class);
    target.blTitleFrame = Utils.findRequiredViewAsType(source, R.id.bl_title_frame, "field 'blTitleFrame'", FrameLayout.class);
    target.brEmptyView = Utils.findRequiredViewAsType(source, R.id.br_emptyView, "field 'brEmptyView'", ConstraintLayout.class);
    target.brTitleFrame = Utils.findRequiredViewAsType(source, R.id.br_title_frame, "field 'brTitleFrame'", FrameLayout.class);
    target.promptView = Utils.findRequiredViewAsType(source, R.id.prompt_view, "field 'promptView'", DefaultLayoutPromptView.class);
    target.mainPageContainer = Utils.findRequiredViewAsType(source, R.id.mainPage_container, "field 'mainPageContainer'", CoordinatorLayout.class);
    // For each corner prefix (tl, tr, bl, br) two RecyclerView fields are bound, one with a
    // deleted prefix. Each id must exist in the layout exactly as spelled here.
    target.tlRecyclerview = Utils.findRequiredViewAsType(source, R.id.tl_recyclerview, "field 'tlRecyclerview'", RecyclerView.class);
    target.deletedTlRecylerview = Utils.findRequiredViewAsType(source, R.id.deleted_tl_recylerview, "field 'deletedTlRecylerview'", RecyclerView.class);
    target.trRecyclerview = Utils.findRequiredViewAsType(source, R.id.tr_recyclerview, "field 'trRecyclerview'", RecyclerView.class);
    target.deletedTrRecylerview = Utils.findRequiredViewAsType(source, R.id.deleted_tr_recylerview, "field 'deletedTrRecylerview'", RecyclerView.class);
    target.blRecyclerview = Utils.findRequiredViewAsType(source, R.id.bl_recyclerview, "field 'blRecyclerview'", RecyclerView.class);
    target.deletedBlRecylerview = Utils.findRequiredViewAsType(source, R.id.deleted_bl_recylerview, "field 'deletedBlRecylerview'", RecyclerView.class);
    target.brRecyclerview = Utils.findRequiredViewAsType(source, R.id.br_recyclerview, "field 'brRecyclerview'", RecyclerView.class);
    target.deletedBrRecylerview = Utils.findRequiredViewAsType(source, R.id.deleted_br_recylerview, "field 'deletedBrRecylerview'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.tlTrash = Utils.findRequiredViewAsType(source, R.id.tl_trash, "field 'tlTrash'", ImageView.class);
    target.trTrash = Utils.findRequiredViewAsType(source, R.id.tr_trash, "field 'trTrash'", ImageView.class);
    target.blTrash = Utils.findRequiredViewAsType(source, R.id.bl_trash, "field 'blTrash'", ImageView.class);
    target.brTrash = Utils.findRequiredViewAsType(source, R.id.br_trash, "field 'brTrash'", ImageView.class);
    target.revelator = Utils.findRequiredViewAsType(source, R.id.revelator, "field 'revelator'", RevealFrameLayout.class);
    target.mainFabBackSmall = Utils.findRequiredViewAsType(source, R.id.main_fab_back_small, "field 'mainFabBackSmall'", FrameLayout.class);
    // TextView here is the in.workarounds.typography class from the imports, not
    // android.widget.TextView, so the four title views must be of that class for the cast to
    // succeed.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'tlTitle'", TextView.class);
    target.trTitle = Utils.findRequiredViewAsType(source, R.id.tr_title, "field 'trTitle'", TextView.class);
    target.blTitle = Utils.findRequiredViewAsType(source, R.id.bl_title, "field 'blTitle'", TextView.class);
    target.brTitle = Utils.findRequiredViewAsType(source, R.id.br_title, "field 'brTitle'", TextView.class);
  }

  /**
   * Undoes the constructor's work; calling it on an already released binding throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call is caught by the check above even if a later step throws.
    this.target = null;

    // After this block every bound field on the activity is null, so activity code must not use
    // them after unbind.
    target.toolbar = null;
    target.topLeft = null;
    target.topRight = null;
    target.bottomLeft = null;
    target.bottomRight = null;
    target.notInorUFab = null;
    target.UnotIFab = null;
    target.InotUFab = null;
    target.IandUFab = null;
    target.mainFab = null;
    target.mainFabBack = null;
    target.adCard = null;
    target.tlEmptyView = null;
    target.tlTitleFrame = null;
    target.trEmptyView = null;
    target.trTitleFrame = null;
    target.blEmptyView = null;
    target.blTitleFrame = null;
    target.brEmptyView = null;
    target.brTitleFrame = null;
    target.promptView = null;
    target.mainPageContainer = null;
    target.tlRecyclerview = null;
    target.deletedTlRecylerview = null;
    target.trRecyclerview = null;
    target.deletedTrRecylerview = null;
    target.blRecyclerview = null;
    target.deletedBlRecylerview = null;
    target.brRecyclerview = null;
    target.deletedBrRecylerview = null;
    target.adView = null;
    target.tlTrash = null;
    target.trTrash = null;
    target.blTrash = null;
    target.brTrash = null;
    target.revelator = null;
    target.mainFabBackSmall = null;
    target.tlTitle = null;
    target.trTitle = null;
    target.blTitle = null;
    target.brTitle = null;

    // Uses the binding's private references because the activity's fields are already null.
    // Clearing each listener releases the anonymous listener's reference to the activity.
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    bottomLeftView.setOnClickListener(null);
    bottomLeftView = null;
    bottomRightView.setOnClickListener(null);
    bottomRightView = null;
    notInorUFabView.setOnClickListener(null);
    notInorUFabView = null;
    UnotIFabView.setOnClickListener(null);
    UnotIFabView = null;
    InotUFabView.setOnClickListener(null);
    InotUFabView = null;
    IandUFabView.setOnClickListener(null);
    IandUFabView = null;
    mainFabView.setOnClickListener(null);
    mainFabView = null;
  }
}
