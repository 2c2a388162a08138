/*
 * Binds views from a layout into the fields of an UnotI object using Butter Knife, and routes
 * clicks on sixteen of them to its single onViewClicked method. The constructor looks up every
 * view under the given root, casts it to the field's type and stores it in the target. For
 * clickable views it also keeps the raw View in a field of this binding and attaches a debounced
 * listener. unbind undoes both parts, and it may run once only, after construction.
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

public class UnotI_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and cleared by unbind, so a null value marks a binding that has
   * already been released.
   */
  private UnotI target;

  /**
   * The View fields of this kind exist only for views that got a click listener. They let unbind
   * remove each listener after the matching target field has already been set to null.
   */
  private View toolbarView;

  private View emptyViewView;

  private View toDoRecyclerviewView;

  private View deleteDeletedView;

  private View arrowOneView;

  private View showDeletedHeaderView;

  private View arrowTwoView;

  private View deletedToDoRecylerviewView;

  private View expandedCardView;

  private View notInorUFabView;

  private View UnotIFabView;

  private View InotUFabView;

  private View IandUFabView;

  private View taskFabBackView;

  private View taskMainFabView;

  private View tAdCardView;

  /**
   * Every id must resolve inside source's hierarchy. A missing view makes findRequiredView throw
   * IllegalStateException, and a view of the wrong class makes castView throw with the quoted
   * description. Either failure leaves the target partly bound, because fields are assigned in
   * order.
   */
  public UnotI_ViewBinding(final UnotI target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps here, unlike the plain bindings further down, because the
    // uncast View is also needed for the listener and for toolbarView.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onViewClicked'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    toolbarView = view;
    // DebouncingOnClickListener drops a click that comes before the previous one's re-enable has
    // been posted to the main thread. The anonymous class captures target, so the listener keeps
    // target reachable for as long as the view holds it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same method and passes itself as p0, so onViewClicked
        // has to tell the sources apart from the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'onViewClicked'");
    target.emptyView = Utils.castView(view, R.id.emptyView, "field 'emptyView'", ConstraintLayout.class);
    emptyViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toDo_recyclerview, "field 'toDoRecyclerview' and method 'onViewClicked'");
    target.toDoRecyclerview = Utils.castView(view, R.id.toDo_recyclerview, "field 'toDoRecyclerview'", RecyclerView.class);
    toDoRecyclerviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_deleted, "field 'deleteDeleted' and method 'onViewClicked'");
    target.deleteDeleted = Utils.castView(view, R.id.delete_deleted, "field 'deleteDeleted'", ImageView.class);
    deleteDeletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_one, "field 'arrowOne' and method 'onViewClicked'");
    target.arrowOne = Utils.castView(view, R.id.arrow_one, "field 'arrowOne'", ExpandIconView.class);
    arrowOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_deleted_header, "field 'showDeletedHeader' and method 'onViewClicked'");
    target.showDeletedHeader = Utils.castView(view, R.id.show_deleted_header, "field 'showDeletedHeader'", TextView.class);
    showDeletedHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_two, "field 'arrowTwo' and method 'onViewClicked'");
    target.arrowTwo = Utils.castView(view, R.id.arrow_two, "field 'arrowTwo'", ExpandIconView.class);
    arrowTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id, the field and the description all use the spelling "recylerview", so a rename has to
    // change all three together.
    view = Utils.findRequiredView(source, R.id.deleted_toDo_recylerview, "field 'deletedToDoRecylerview' and method 'onViewClicked'");
    target.deletedToDoRecylerview = Utils.castView(view, R.id.deleted_toDo_recylerview, "field 'deletedToDoRecylerview'", RecyclerView.class);
    deletedToDoRecylerviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.expanded_card, "field 'expandedCard' and method 'onViewClicked'");
    target.expandedCard = Utils.castView(view, R.id.expanded_card, "field 'expandedCard'", CardView.class);
    expandedCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four FloatingActionButton bindings that start here follow the same pattern and differ
    // only in id and field name.
    view = Utils.findRequiredView(source, R.id.notInorU_fab, "field 'notInorUFab' and method 'onViewClicked'");
    target.notInorUFab = Utils.castView(view, R.id.notInorU_fab, "field 'notInorUFab'", FloatingActionButton.class);
    notInorUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.UnotI_fab, "field 'UnotIFab' and method 'onViewClicked'");
    target.UnotIFab = Utils.castView(view, R.id.UnotI_fab, "field 'UnotIFab'", FloatingActionButton.class);
    UnotIFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.InotU_fab, "field 'InotUFab' and method 'onViewClicked'");
    target.InotUFab = Utils.castView(view, R.id.InotU_fab, "field 'InotUFab'", FloatingActionButton.class);
    InotUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.IandU_fab, "field 'IandUFab' and method 'onViewClicked'");
    target.IandUFab = Utils.castView(view, R.id.IandU_fab, "field 'IandUFab'", FloatingActionButton.class);
    IandUFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_fab_back, "field 'taskFabBack' and method 'onViewClicked'");
    target.taskFabBack = Utils.castView(view, R.id.task_fab_back, "field 'taskFabBack'", FrameLayout.class);
    taskFabBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_main_fab, "field 'taskMainFab' and method 'onViewClicked'");
    // taskMainFab is cast to FloatingActionsMenu, not to a single button, but it still gets the
    // same debounced listener.
    target.taskMainFab = Utils.castView(view, R.id.task_main_fab, "field 'taskMainFab'", FloatingActionsMenu.class);
    taskMainFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. These fields get no
    // listener, so no View is kept for them and unbind only sets them to null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", android.widget.TextView.class);
    target.taskPageContainer = Utils.findRequiredViewAsType(source, R.id.taskPage_container, "field 'taskPageContainer'", CoordinatorLayout.class);
    target.showDeletedRow = Utils.findRequiredViewAsType(source, R.id.show_deleted_row, "field 'showDeletedRow'", CardView.class);
    target.titleBackground = Utils.findRequiredViewAsType(source, R.id.title_background, "field 'titleBackground'", FrameLayout.class);
    // The ad view itself has no click handler, while its enclosing tAdCard, bound next, does.
    target.tAdView = Utils.findRequiredViewAsType(source, R.id.t_adView, "field 'tAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.t_ad_card, "field 'tAdCard' and method 'onViewClicked'");
    target.tAdCard = Utils.castView(view, R.id.t_ad_card, "field 'tAdCard'", CardView.class);
    tAdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mainFabBackSmall is bound without a listener, unlike taskFabBack, so unbind clears only its
    // target field.
    target.mainFabBackSmall = Utils.findRequiredViewAsType(source, R.id.main_fab_back_small, "field 'mainFabBackSmall'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is needed because this.target is set to null before the target's fields are
    // cleared below.
    UnotI target = this.target;
    // A second call to unbind throws instead of silently passing, because the View fields below
    // would already be null and setOnClickListener would fail on them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting this to null first means that if clearing fails later on, the binding still counts
    // as released.
    this.target = null;

    // Setting every bound field to null, all twenty-two of them, lets the views be collected even
    // if the target object lives on after its layout is gone.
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

    // Listeners are removed through the saved View references, because the target's fields were
    // set to null above. This breaks each listener's captured reference to target, and it must
    // happen before the View field itself is set to null.
    toolbarView.setOnClickListener(null);
    toolbarView = null;
    emptyViewView.setOnClickListener(null);
    emptyViewView = null;
    toDoRecyclerviewView.setOnClickListener(null);
    toDoRecyclerviewView = null;
    deleteDeletedView.setOnClickListener(null);
    deleteDeletedView = null;
    arrowOneView.setOnClickListener(null);
    arrowOneView = null;
    showDeletedHeaderView.setOnClickListener(null);
    showDeletedHeaderView = null;
    arrowTwoView.setOnClickListener(null);
    arrowTwoView = null;
    deletedToDoRecylerviewView.setOnClickListener(null);
    deletedToDoRecylerviewView = null;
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
    tAdCardView.setOnClickListener(null);
    // After this line neither the binding nor the target holds any of the views or their
    // listeners.
    tAdCardView = null;
  }
}
