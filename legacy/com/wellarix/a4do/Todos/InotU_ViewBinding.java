/*
 * Binds the views of a layout under source into the fields of an InotU instance, and sends clicks
 * on sixteen of them to its onViewClicked method. The constructor interleaves plain lookups, which
 * only assign a typed field, with clickable ones that also store the view on this binder and
 * attach a debouncing listener. All sixteen listeners call the same handler, which must tell them
 * apart by the clicked view. unbind runs once: it nulls the target's twenty-two view fields, then
 * detaches each listener through the binder's stored views, and it throws if called again.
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
 * Keeps the target and the sixteen click-bound views so that unbind can remove listeners without
 * relying on the target's fields, which it clears first.
 */
public class InotU_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind starts; unbind uses a null value to detect that it
   * already ran.
   */
  private InotU target;

  private View toolbarView;

  private View tAdCardView;

  /**
   * This binder field has the same name as target.emptyView. Plain emptyView in this class means
   * the binder's copy; the target's field is always written with the target. prefix.
   */
  private View emptyView;

  private View toDoRecyclerView;

  private View deleteDeletedView;

  private View arrowOneView;

  private View showDeletedHeaderView;

  private View arrowTwoView;

  private View deletedToDoRecyclerView;

  private View expandedCardView;

  private View taskFabBackView;

  private View notInorUFabView;

  private View UnotIFabView;

  private View InotUFabView;

  private View IandUFabView;

  private View taskMainFabView;

  /**
   * Assumes source already contains every id used below. A missing id makes findRequiredView
   * throw, and a wrong view class makes castView or findRequiredViewAsType throw, each naming the
   * field from its description string. Because this.target is set before any lookup, an exception
   * part way leaves earlier bindings and listeners on the target with no binder returned to clear
   * them.
   */
  public InotU_ViewBinding(final InotU target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onViewClicked'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    toolbarView = view;
    // The anonymous listener holds on to target, and the view holds the listener, so the target
    // stays reachable from the view until unbind detaches it. The debouncing base ignores a click
    // that comes before its main-thread re-enable has run, and it shares that state with the other
    // such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view in this class reaches this same call, so onViewClicked must branch
        // on clickedView, for example on its id.
        target.onViewClicked(clickedView);
      }
    });
    // tAdView gets no listener, so it is looked up and cast in one step and no copy is kept here.
    target.tAdView = Utils.findRequiredViewAsType(source, R.id.t_adView, "field 'tAdView'", AdView.class);
    // tAdCard, unlike tAdView, is clickable, so it goes through the longer path of look up, cast,
    // store, keep, listen.
    view = Utils.findRequiredView(source, R.id.t_ad_card, "field 'tAdCard' and method 'onViewClicked'");
    target.tAdCard = Utils.castView(view, R.id.t_ad_card, "field 'tAdCard'", CardView.class);
    tAdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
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
    // Here title is cast to the imported typography TextView, not the platform class, so the
    // target's title field must be declared with a type that accepts it or the cast fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleBackground = Utils.findRequiredViewAsType(source, R.id.title_background, "field 'titleBackground'", FrameLayout.class);
    // Each later clickable binding repeats the same steps. Adding one also requires a new binder
    // field and a clear-and-null pair in unbind, or its listener will outlive unbind.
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
    // showDeletedRow sits between clickable bindings but gets no listener. The order of lookups
    // only changes which missing view is reported first.
    target.showDeletedRow = Utils.findRequiredViewAsType(source, R.id.show_deleted_row, "field 'showDeletedRow'", CardView.class);
    view = Utils.findRequiredView(source, R.id.deleted_toDo_recylerview, "field 'deletedToDoRecylerview' and method 'onViewClicked'");
    target.deletedToDoRecylerview = Utils.castView(view, R.id.deleted_toDo_recylerview, "field 'deletedToDoRecylerview'", RecyclerView.class);
    deletedToDoRecyclerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.expanded_card, "field 'expandedCard' and method 'onViewClicked'");
    target.expandedCard = Utils.castView(view, R.id.expanded_card, "field 'expandedCard'", CardView.class);
    expandedCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // taskFabBack is a FrameLayout, yet it is made clickable in the same way as the buttons and
    // sends its clicks to the same handler.
    view = Utils.findRequiredView(source, R.id.task_fab_back, "field 'taskFabBack' and method 'onViewClicked'");
    target.taskFabBack = Utils.castView(view, R.id.task_fab_back, "field 'taskFabBack'", FrameLayout.class);
    taskFabBackView = view;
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
    // The four FloatingActionButton bindings differ only in id and field name, and every one of
    // them shares the handler.
    view = Utils.findRequiredView(source, R.id.InotU_fab, "field 'InotUFab' and method 'onViewClicked'");
    target.InotUFab = Utils.castView(view, R.id.InotU_fab, "field 'InotUFab'", FloatingActionButton.class);
    InotUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.IandU_fab, "field 'IandUFab' and method 'onViewClicked'");
    target.IandUFab = Utils.castView(view, R.id.IandU_fab, "field 'IandUFab'", FloatingActionButton.class);
    IandUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // taskMainFab is cast to FloatingActionsMenu, and its own listener is set on the menu view.
    view = Utils.findRequiredView(source, R.id.task_main_fab, "field 'taskMainFab' and method 'onViewClicked'");
    target.taskMainFab = Utils.castView(view, R.id.task_main_fab, "field 'taskMainFab'", FloatingActionsMenu.class);
    taskMainFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Both remaining views are plain lookups. With them the target holds twenty-two bound fields:
    // sixteen clickable and six plain.
    target.taskPageContainer = Utils.findRequiredViewAsType(source, R.id.taskPage_container, "field 'taskPageContainer'", CoordinatorLayout.class);
    target.mainFabBackSmall = Utils.findRequiredViewAsType(source, R.id.main_fab_back_small, "field 'mainFabBackSmall'", FrameLayout.class);
  }

  /**
   * Call once, when the bound views are no longer used. Afterwards the target's view fields are
   * null and the views no longer call back into it.
   */
  @Override
  public void unbind() {
    InotU target = this.target;
    // this.target is cleared before any other step, so a repeated call stops at this check instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all twenty-two target fields in the order they were bound, so the target keeps no
    // reference to the layout.
    target.toolbar = null;
    target.tAdView = null;
    target.tAdCard = null;
    target.emptyView = null;
    target.title = null;
    target.titleBackground = null;
    target.toDoRecyclerview = null;
    target.deleteDeleted = null;
    target.arrowOne = null;
    target.showDeletedHeader = null;
    target.arrowTwo = null;
    target.showDeletedRow = null;
    target.deletedToDoRecylerview = null;
    target.expandedCard = null;
    target.taskFabBack = null;
    target.notInorUFab = null;
    target.UnotIFab = null;
    target.InotUFab = null;
    target.IandUFab = null;
    target.taskMainFab = null;
    target.taskPageContainer = null;
    target.mainFabBackSmall = null;

    // The binder's own copies are needed here because the target's fields were nulled above.
    // Clearing each listener breaks the view-to-target reference the listener created, and nulling
    // the copy lets the binder drop the view.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    tAdCardView.setOnClickListener(null);
    tAdCardView = null;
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
    taskFabBackView.setOnClickListener(null);
    taskFabBackView = null;
    notInorUFabView.setOnClickListener(null);
    notInorUFabView = null;
    UnotIFabView.setOnClickListener(null);
    UnotIFabView = null;
    InotUFabView.setOnClickListener(null);
    InotUFabView = null;
    IandUFabView.setOnClickListener(null);
    IandUFabView = null;
    // taskMainFabView is the last pair. Each clear-and-null pair is independent of the others, so
    // their order carries no meaning.
    taskMainFabView.setOnClickListener(null);
    taskMainFabView = null;
  }
}
