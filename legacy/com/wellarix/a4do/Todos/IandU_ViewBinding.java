/*
 * Binds the views of a layout found under source into the fields of an IandU instance, and routes
 * clicks on sixteen of them to that instance's onViewClicked method. The constructor looks up each
 * view by resource id, casts it to the field's declared type and stores it on the target. For each
 * clickable view it also keeps the view in a private field of this binder and attaches a
 * debouncing click listener. unbind undoes this once: it nulls all twenty-two view fields on the
 * target, then uses the binder's own view references to detach each listener. A second unbind call
 * throws instead of repeating the work.
 */
package com.wellarix.a4do.Todos;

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

import com.wellarix.a4do.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.zagum.expandicon.ExpandIconView;
import com.google.android.gms.ads.AdView;

import in.workarounds.typography.TextView;

/**
 * Holds the target plus one View per click-bound id, so that unbind can still reach every view
 * with a listener after the target's fields are cleared. Views bound without a listener need no
 * entry here.
 */
public class IandU_ViewBinding implements Unbinder {
  /**
   * Set first in the constructor and nulled as the first effect of unbind, so a null value is what
   * marks the bindings as already cleared.
   */
  private IandU target;

  private View toolbarView;

  /**
   * Shares its name with target.emptyView. An unqualified emptyView in this class, such as the
   * assignment after the cast in the constructor, refers to this binder field and not to the
   * target's field.
   */
  private View emptyView;

  private View toDoRecyclerView;

  private View deleteDeletedView;

  private View arrowOneView;

  private View showDeletedHeaderView;

  private View arrowTwoView;

  private View deletedToDoRecyclerView;

  private View expandedCardView;

  private View notInorUFabView;

  private View UnotIFabView;

  private View InotUFabView;

  private View IandUFabView;

  private View taskFabBackView;

  private View taskMainFabView;

  private View tAdCardView;

  /**
   * Requires the views under source to exist already. findRequiredView throws if an id is missing,
   * and castView throws if the view is not of the requested type; both use the quoted description
   * in the message. If one fails part way, the fields already set on target and the listeners
   * already attached stay in place, and no binder exists to undo them.
   */
  public IandU_ViewBinding(final IandU target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method because this single lookup serves
    // both bindings, so an error points at either use.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onViewClicked'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    toolbarView = view;
    // Each anonymous listener captures target, so the view keeps the target reachable until unbind
    // removes the listener. The debouncing base class drops a click that arrives before its shared
    // re-enable step has run on the main thread, so quick taps across any of these views give one
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view forwards to this one method, which has to tell them apart by
        // clickedView, for example by its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = Utils.castView(view, R.id.emptyView, "field 'emptyView'", ConstraintLayout.class);
    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The same five steps repeat for each clickable view: look up, cast, store on target, keep
    // here, attach listener. Adding a clickable binding also needs its two matching lines in
    // unbind.
    view = Utils.findRequiredView(source, R.id.toDo_recyclerview, "field 'toDoRecyclerview' and method 'onViewClicked'");
    target.toDoRecyclerview = Utils.castView(view, R.id.toDo_recyclerview, "field 'toDoRecyclerview'", RecyclerView.class);
    toDoRecyclerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_deleted, "field 'deleteDeleted' and method 'onViewClicked'");
    target.deleteDeleted = Utils.castView(view, R.id.delete_deleted, "field 'deleteDeleted'", ImageView.class);
    deleteDeletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_one, "field 'arrowOne' and method 'onViewClicked'");
    target.arrowOne = Utils.castView(view, R.id.arrow_one, "field 'arrowOne'", ExpandIconView.class);
    arrowOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_deleted_header, "field 'showDeletedHeader' and method 'onViewClicked'");
    target.showDeletedHeader = Utils.castView(view, R.id.show_deleted_header, "field 'showDeletedHeader'", TextView.class);
    showDeletedHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_two, "field 'arrowTwo' and method 'onViewClicked'");
    target.arrowTwo = Utils.castView(view, R.id.arrow_two, "field 'arrowTwo'", ExpandIconView.class);
    arrowTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleted_toDo_recylerview, "field 'deletedToDoRecylerview' and method 'onViewClicked'");
    target.deletedToDoRecylerview = Utils.castView(view, R.id.deleted_toDo_recylerview, "field 'deletedToDoRecylerview'", RecyclerView.class);
    deletedToDoRecyclerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // expandedCard is a CardView, and the listener is attached to the card itself, so any click on
    // it goes to the shared handler.
    view = Utils.findRequiredView(source, R.id.expanded_card, "field 'expandedCard' and method 'onViewClicked'");
    target.expandedCard = Utils.castView(view, R.id.expanded_card, "field 'expandedCard'", CardView.class);
    expandedCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.notInorU_fab, "field 'notInorUFab' and method 'onViewClicked'");
    target.notInorUFab = Utils.castView(view, R.id.notInorU_fab, "field 'notInorUFab'", FloatingActionButton.class);
    notInorUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.UnotI_fab, "field 'UnotIFab' and method 'onViewClicked'");
    target.UnotIFab = Utils.castView(view, R.id.UnotI_fab, "field 'UnotIFab'", FloatingActionButton.class);
    UnotIFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.InotU_fab, "field 'InotUFab' and method 'onViewClicked'");
    target.InotUFab = Utils.castView(view, R.id.InotU_fab, "field 'InotUFab'", FloatingActionButton.class);
    InotUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The four FloatingActionButton bindings differ only in id and field, and all of them share
    // the one handler.
    view = Utils.findRequiredView(source, R.id.IandU_fab, "field 'IandUFab' and method 'onViewClicked'");
    target.IandUFab = Utils.castView(view, R.id.IandU_fab, "field 'IandUFab'", FloatingActionButton.class);
    IandUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_fab_back, "field 'taskFabBack' and method 'onViewClicked'");
    target.taskFabBack = Utils.castView(view, R.id.task_fab_back, "field 'taskFabBack'", FrameLayout.class);
    taskFabBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // taskMainFab is cast to FloatingActionsMenu, not FloatingActionButton. Its listener is set on
    // the menu view itself.
    view = Utils.findRequiredView(source, R.id.task_main_fab, "field 'taskMainFab' and method 'onViewClicked'");
    target.taskMainFab = Utils.castView(view, R.id.task_main_fab, "field 'taskMainFab'", FloatingActionsMenu.class);
    taskMainFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views get no listener, so findRequiredViewAsType does the lookup and the cast in one
    // call and nothing is kept on this binder. title is cast to the platform
    // android.widget.TextView, written out in full because the simple name TextView in this file
    // means the imported typography class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", android.widget.TextView.class);
    target.taskPageContainer = Utils.findRequiredViewAsType(source, R.id.taskPage_container, "field 'taskPageContainer'", CoordinatorLayout.class);
    target.showDeletedRow = Utils.findRequiredViewAsType(source, R.id.show_deleted_row, "field 'showDeletedRow'", CardView.class);
    target.titleBackground = Utils.findRequiredViewAsType(source, R.id.title_background, "field 'titleBackground'", FrameLayout.class);
    target.tAdView = Utils.findRequiredViewAsType(source, R.id.t_adView, "field 'tAdView'", AdView.class);
    // tAdCard is clickable and follows the full listener pattern even though it comes after the
    // plain lookups. Lookup order here only decides which missing view is reported first.
    view = Utils.findRequiredView(source, R.id.t_ad_card, "field 'tAdCard' and method 'onViewClicked'");
    target.tAdCard = Utils.castView(view, R.id.t_ad_card, "field 'tAdCard'", CardView.class);
    tAdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // mainFabBackSmall is the last of the six plain bindings. With the sixteen clickable ones, it
    // brings the target's bound fields to the twenty-two that unbind clears.
    target.mainFabBackSmall = Utils.findRequiredViewAsType(source, R.id.main_fab_back_small, "field 'mainFabBackSmall'", FrameLayout.class);
  }

  /**
   * Meant to be called at most once. After it returns, the target's view fields are null and none
   * of these views can call onViewClicked any more.
   */
  @Override
  public void unbind() {
    IandU target = this.target;
    // Copying to a local and nulling this.target before any other work makes a second call fail at
    // this check, rather than running the clearing steps again on already nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference the constructor stored on target, both clickable and plain, so the
    // target no longer holds onto the view tree.
    target.toolbar = null;
    target.emptyView = null;
    target.toDoRecyclerview = null;
    target.deleteDeleted = null;
    target.arrowOne = null;
    target.showDeletedHeader = null;
    target.arrowTwo = null;
    target.deletedToDoRecylerview = null;
    target.expandedCard = null;
    target.notInorUFab = null;
    target.UnotIFab = null;
    target.InotUFab = null;
    target.IandUFab = null;
    target.taskFabBack = null;
    target.taskMainFab = null;
    target.title = null;
    target.taskPageContainer = null;
    target.showDeletedRow = null;
    target.titleBackground = null;
    target.tAdView = null;
    target.tAdCard = null;
    target.mainFabBackSmall = null;

    // Listeners are detached through the binder's own copies because the target's fields are
    // already null by this point. Removing a listener drops that view's hold on the captured
    // target, and nulling the copy releases the view from this binder.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    toDoRecyclerView.setOnClickListener(null);
    toDoRecyclerView = null;
    deleteDeletedView.setOnClickListener(null);
    deleteDeletedView = null;
    arrowOneView.setOnClickListener(null);
    arrowOneView = null;
    showDeletedHeaderView.setOnClickListener(null);
    showDeletedHeaderView = null;
    arrowTwoView.setOnClickListener(null);
    arrowTwoView = null;
    deletedToDoRecyclerView.setOnClickListener(null);
    deletedToDoRecyclerView = null;
    expandedCardView.setOnClickListener(null);
    expandedCardView = null;
    notInorUFabView.setOnClickListener(null);
    notInorUFabView = null;
    UnotIFabView.setOnClickListener(null);
    UnotIFabView = null;
    InotUFabView.setOnClickListener(null);
    InotUFabView = null;
    IandUFabView.setOnClickListener(null);
    IandUFabView = null;
    taskFabBackView.setOnClickListener(null);
    taskFabBackView = null;
    taskMainFabView.setOnClickListener(null);
    taskMainFabView = null;
    // tAdCardView comes last here, matching its field order. None of these clear-and-null pairs
    // depends on another, so their order does not matter.
    tAdCardView.setOnClickListener(null);
    tAdCardView = null;
  }
}
