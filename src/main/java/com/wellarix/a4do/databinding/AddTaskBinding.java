/*
 * Builds typed references to the views of the add_task layout so that callers can avoid calling
 * findViewById themselves. The inflate overloads load R.layout.add_task and pass the new root to
 * bind. bind looks up each child by resource ID and either constructs the binding or throws,
 * naming the first required ID it could not find. The root view must be a CoordinatorLayout and is
 * stored twice, as the private rootView returned by getRoot and as the public addTaskRoot. Two
 * lookups, middleGuide and subtaskIcon, may come back null and are stored that way, while every
 * other looked-up view must be present.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.rengwuxian.materialedittext.MaterialEditText;

public final class AddTaskBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, exposed only through getRoot; it is the same object as
   * addTaskRoot because bind passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout addAttachmentButton;

  @NonNull
  public final MaterialCardView addButton;

  @NonNull
  public final TextView addButtonText;

  @NonNull
  public final ConstraintLayout addSubtaskButton;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it is identical to
   * what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout addTaskRoot;

  @NonNull
  public final MaterialToolbar addTaskToolbar;

  @NonNull
  public final RecyclerView attachmentRecyclerview;

  @NonNull
  public final ImageView calendar;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final MaterialCardView categoryCardView;

  @NonNull
  public final MaterialEditText categoryEditText;

  @NonNull
  public final MaterialCardView dateCardView;

  @NonNull
  public final MaterialCardView deleteButton;

  @NonNull
  public final TextView deleteButtonText;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final ImageView dueDateCancelBTN;

  @NonNull
  public final MaterialCardView dueDateCancelHolder;

  @NonNull
  public final ConstraintLayout dueDateContainer;

  @NonNull
  public final MaterialEditText dueDateEditText;

  @NonNull
  public final ImageView dueTimeCancelBTN;

  @NonNull
  public final MaterialCardView dueTimeCancelHolder;

  @NonNull
  public final ConstraintLayout dueTimeContainer;

  @NonNull
  public final MaterialEditText dueTimeEditText;

  @NonNull
  public final ImageView firstAlarmCancelBTN;

  @NonNull
  public final MaterialCardView firstAlarmCancelHolder;

  @NonNull
  public final ConstraintLayout firstAlarmContainer;

  @NonNull
  public final MaterialEditText firstAlarmEditText;

  @NonNull
  public final TextView message;

  /**
   * Nullable because bind stores the lookup result without checking it, so code using this field
   * must handle the case where the layout has no R.id.middleGuide child.
   */
  @Nullable
  public final Guideline middleGuide;

  @NonNull
  public final MaterialCardView myToast;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final MaterialCardView noteCardView;

  @NonNull
  public final MaterialEditText noteEditText;

  @NonNull
  public final LinearLayout optionalView;

  @NonNull
  public final LinearLayout pictureFrame;

  @NonNull
  public final MaterialCardView q1Card;

  @NonNull
  public final TextView q1Text;

  @NonNull
  public final MaterialCardView q2Card;

  @NonNull
  public final TextView q2Text;

  @NonNull
  public final MaterialCardView q3Card;

  @NonNull
  public final TextView q3Text;

  @NonNull
  public final MaterialCardView q4Card;

  @NonNull
  public final TextView q4Text;

  @NonNull
  public final LinearLayout quadrantLinearlayout;

  @NonNull
  public final HorizontalScrollView quadrantScrollview;

  @NonNull
  public final ImageView repeatCancelBtn;

  @NonNull
  public final MaterialCardView repeatCancelHolder;

  @NonNull
  public final ConstraintLayout repeatContainer;

  @NonNull
  public final MaterialEditText repeatEditText;

  @NonNull
  public final ImageView secondAlarmCancelBTN;

  @NonNull
  public final ConstraintLayout secondAlarmContainer;

  @NonNull
  public final ImageView secondAlarmIcon;

  @NonNull
  public final MaterialCardView smallAddAttachmentButton;

  @NonNull
  public final MaterialCardView smallAddSubtaskButton;

  /**
   * Like middleGuide, this may be null when no R.id.subtask_icon child exists, since bind does not
   * route its lookup through the missing-ID check.
   */
  @Nullable
  public final ImageView subtaskIcon;

  @NonNull
  public final RecyclerView subtaskRecyclerView;

  /**
   * Typed as a plain View, so only View methods are available here without a cast by the caller.
   */
  @NonNull
  public final View subtaskTitle;

  @NonNull
  public final MaterialEditText taskEditText;

  @NonNull
  public final ImageView toastImage;

  private AddTaskBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout addAttachmentButton, @NonNull MaterialCardView addButton,
      @NonNull TextView addButtonText, @NonNull ConstraintLayout addSubtaskButton,
      @NonNull CoordinatorLayout addTaskRoot, @NonNull MaterialToolbar addTaskToolbar,
      @NonNull RecyclerView attachmentRecyclerview, @NonNull ImageView calendar,
      @NonNull ImageView cancelButton, @NonNull MaterialCardView categoryCardView,
      @NonNull MaterialEditText categoryEditText, @NonNull MaterialCardView dateCardView,
      @NonNull MaterialCardView deleteButton, @NonNull TextView deleteButtonText,
      @NonNull View divider1, @NonNull View divider2, @NonNull View divider3,
      @NonNull ImageView dueDateCancelBTN, @NonNull MaterialCardView dueDateCancelHolder,
      @NonNull ConstraintLayout dueDateContainer, @NonNull MaterialEditText dueDateEditText,
      @NonNull ImageView dueTimeCancelBTN, @NonNull MaterialCardView dueTimeCancelHolder,
      @NonNull ConstraintLayout dueTimeContainer, @NonNull MaterialEditText dueTimeEditText,
      @NonNull ImageView firstAlarmCancelBTN, @NonNull MaterialCardView firstAlarmCancelHolder,
      @NonNull ConstraintLayout firstAlarmContainer, @NonNull MaterialEditText firstAlarmEditText,
      @NonNull TextView message, @Nullable Guideline middleGuide, @NonNull MaterialCardView myToast,
      @NonNull NestedScrollView nestedScrollView, @NonNull MaterialCardView noteCardView,
      @NonNull MaterialEditText noteEditText, @NonNull LinearLayout optionalView,
      @NonNull LinearLayout pictureFrame, @NonNull MaterialCardView q1Card, @NonNull TextView q1Text,
      @NonNull MaterialCardView q2Card, @NonNull TextView q2Text, @NonNull MaterialCardView q3Card,
      @NonNull TextView q3Text, @NonNull MaterialCardView q4Card, @NonNull TextView q4Text,
      @NonNull LinearLayout quadrantLinearlayout, @NonNull HorizontalScrollView quadrantScrollview,
      @NonNull ImageView repeatCancelBtn, @NonNull MaterialCardView repeatCancelHolder,
      @NonNull ConstraintLayout repeatContainer, @NonNull MaterialEditText repeatEditText,
      @NonNull ImageView secondAlarmCancelBTN, @NonNull ConstraintLayout secondAlarmContainer,
      @NonNull ImageView secondAlarmIcon, @NonNull MaterialCardView smallAddAttachmentButton,
      @NonNull MaterialCardView smallAddSubtaskButton, @Nullable ImageView subtaskIcon,
      @NonNull RecyclerView subtaskRecyclerView, @NonNull View subtaskTitle,
      @NonNull MaterialEditText taskEditText, @NonNull ImageView toastImage) {
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.addButton = addButton;
    this.addButtonText = addButtonText;
    this.addSubtaskButton = addSubtaskButton;
    this.addTaskRoot = addTaskRoot;
    this.addTaskToolbar = addTaskToolbar;
    this.attachmentRecyclerview = attachmentRecyclerview;
    this.calendar = calendar;
    this.cancelButton = cancelButton;
    this.categoryCardView = categoryCardView;
    this.categoryEditText = categoryEditText;
    this.dateCardView = dateCardView;
    this.deleteButton = deleteButton;
    this.deleteButtonText = deleteButtonText;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dueDateCancelBTN = dueDateCancelBTN;
    this.dueDateCancelHolder = dueDateCancelHolder;
    this.dueDateContainer = dueDateContainer;
    this.dueDateEditText = dueDateEditText;
    this.dueTimeCancelBTN = dueTimeCancelBTN;
    this.dueTimeCancelHolder = dueTimeCancelHolder;
    this.dueTimeContainer = dueTimeContainer;
    this.dueTimeEditText = dueTimeEditText;
    this.firstAlarmCancelBTN = firstAlarmCancelBTN;
    this.firstAlarmCancelHolder = firstAlarmCancelHolder;
    this.firstAlarmContainer = firstAlarmContainer;
    this.firstAlarmEditText = firstAlarmEditText;
    this.message = message;
    this.middleGuide = middleGuide;
    this.myToast = myToast;
    this.nestedScrollView = nestedScrollView;
    this.noteCardView = noteCardView;
    this.noteEditText = noteEditText;
    this.optionalView = optionalView;
    this.pictureFrame = pictureFrame;
    this.q1Card = q1Card;
    this.q1Text = q1Text;
    this.q2Card = q2Card;
    this.q2Text = q2Text;
    this.q3Card = q3Card;
    this.q3Text = q3Text;
    this.q4Card = q4Card;
    this.q4Text = q4Text;
    this.quadrantLinearlayout = quadrantLinearlayout;
    this.quadrantScrollview = quadrantScrollview;
    this.repeatCancelBtn = repeatCancelBtn;
    this.repeatCancelHolder = repeatCancelHolder;
    this.repeatContainer = repeatContainer;
    this.repeatEditText = repeatEditText;
    this.secondAlarmCancelBTN = secondAlarmCancelBTN;
    this.secondAlarmContainer = secondAlarmContainer;
    this.secondAlarmIcon = secondAlarmIcon;
    this.smallAddAttachmentButton = smallAddAttachmentButton;
    this.smallAddSubtaskButton = smallAddSubtaskButton;
    this.subtaskIcon = subtaskIcon;
    this.subtaskRecyclerView = subtaskRecyclerView;
    this.subtaskTitle = subtaskTitle;
    this.taskEditText = taskEditText;
    this.toastImage = toastImage;
  }

  /**
   * Returns the CoordinatorLayout given to bind, which is the view a caller passes to
   * setContentView or returns from a fragment's onCreateView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the returned root has no parent and
   * no layout params derived from one.
   */
  @NonNull
  public static AddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, otherwise parent.addView
   * throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static AddTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot fixed at false still lets the inflater use parent to build
    // matching layout params for the root, while attaching stays under this method's control in
    // the next step.
    View root = inflater.inflate(R.layout.add_task, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind later throws for a missing view, the partly
      // unusable root is already a child of parent.
      parent.addView(root);
    }
    // bind receives the new root whether or not it was attached, so both inflate paths share one
    // lookup and validation routine.
    return bind(root);
  }

  @NonNull
  public static AddTaskBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent required lookup, so when a break leaves the labeled block
    // this value names exactly the view that was missing and the error message below can report
    // it.
    int id;
    // A labeled block used as a single failure exit: any break skips the constructor call and
    // falls through to the throw after the block, and the only normal way out is the return at its
    // end.
    missingId: {
      id = R.id.add_attachment_button;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // ID; its generic result is cast to the declared type at this assignment, so a view with the
      // right ID but the wrong class throws ClassCastException instead of taking the missing-ID
      // path.
      ConstraintLayout addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      // Each required lookup follows this pattern of a null check and then a break; lookups run in
      // a fixed order, so if add_button and calendar are both absent, the error names add_button
      // because it is checked first.
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = R.id.add_button;
      MaterialCardView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_button_text;
      TextView addButtonText = ViewBindings.findChildViewById(rootView, id);
      if (addButtonText == null) {
        break missingId;
      }

      id = R.id.add_subtask_button;
      ConstraintLayout addSubtaskButton = ViewBindings.findChildViewById(rootView, id);
      if (addSubtaskButton == null) {
        break missingId;
      }

      // The root is cast directly rather than looked up by ID; a root of another type throws
      // ClassCastException here, but only after the four lookups above have passed, so a missing
      // add_attachment_button is still reported as a missing view first.
      CoordinatorLayout addTaskRoot = (CoordinatorLayout) rootView;

      // Lookups resume against the same root; since findChildViewById searches below rootView,
      // none of these IDs can match the root itself.
      id = R.id.add_task_toolbar;
      MaterialToolbar addTaskToolbar = ViewBindings.findChildViewById(rootView, id);
      if (addTaskToolbar == null) {
        break missingId;
      }

      id = R.id.attachment_recyclerview;
      RecyclerView attachmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRecyclerview == null) {
        break missingId;
      }

      id = R.id.calendar;
      ImageView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.category_cardView;
      MaterialCardView categoryCardView = ViewBindings.findChildViewById(rootView, id);
      if (categoryCardView == null) {
        break missingId;
      }

      id = R.id.category_editText;
      MaterialEditText categoryEditText = ViewBindings.findChildViewById(rootView, id);
      if (categoryEditText == null) {
        break missingId;
      }

      id = R.id.date_cardView;
      MaterialCardView dateCardView = ViewBindings.findChildViewById(rootView, id);
      if (dateCardView == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialCardView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_button_text;
      TextView deleteButtonText = ViewBindings.findChildViewById(rootView, id);
      if (deleteButtonText == null) {
        break missingId;
      }

      // The three dividers are typed as plain View, so any view class carrying these IDs satisfies
      // the lookup.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // Due date, due time, first alarm and repeat each look up four views in the same pattern: a
      // cancel image, its card holder, a container and an edit text; a change to one group's IDs
      // in the layout needs the matching change here.
      id = R.id.dueDate_cancelBTN;
      ImageView dueDateCancelBTN = ViewBindings.findChildViewById(rootView, id);
      if (dueDateCancelBTN == null) {
        break missingId;
      }

      id = R.id.dueDate_cancel_holder;
      MaterialCardView dueDateCancelHolder = ViewBindings.findChildViewById(rootView, id);
      if (dueDateCancelHolder == null) {
        break missingId;
      }

      id = R.id.dueDate_container;
      ConstraintLayout dueDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dueDateContainer == null) {
        break missingId;
      }

      id = R.id.dueDate_editText;
      MaterialEditText dueDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (dueDateEditText == null) {
        break missingId;
      }

      id = R.id.dueTime_cancelBTN;
      ImageView dueTimeCancelBTN = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeCancelBTN == null) {
        break missingId;
      }

      id = R.id.dueTime_cancel_holder;
      MaterialCardView dueTimeCancelHolder = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeCancelHolder == null) {
        break missingId;
      }

      id = R.id.dueTime_container;
      ConstraintLayout dueTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeContainer == null) {
        break missingId;
      }

      id = R.id.dueTime_editText;
      MaterialEditText dueTimeEditText = ViewBindings.findChildViewById(rootView, id);
      if (dueTimeEditText == null) {
        break missingId;
      }

      id = R.id.first_alarm_cancelBTN;
      ImageView firstAlarmCancelBTN = ViewBindings.findChildViewById(rootView, id);
      if (firstAlarmCancelBTN == null) {
        break missingId;
      }

      id = R.id.first_alarm_cancel_holder;
      MaterialCardView firstAlarmCancelHolder = ViewBindings.findChildViewById(rootView, id);
      if (firstAlarmCancelHolder == null) {
        break missingId;
      }

      id = R.id.first_alarm_container;
      ConstraintLayout firstAlarmContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstAlarmContainer == null) {
        break missingId;
      }

      id = R.id.first_alarm_editText;
      MaterialEditText firstAlarmEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstAlarmEditText == null) {
        break missingId;
      }

      // The last required lookup before middleGuide, so if the layout lacks R.id.message, the
      // error reports that ID.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Optional in some layout variants, so no null check
      Guideline middleGuide = ViewBindings.findChildViewById(rootView, R.id.middleGuide);

      // id is reassigned here; the optional middleGuide lookup above passes its ID directly and
      // never breaks, so it cannot be the ID named in the error message.
      id = R.id.my_toast;
      MaterialCardView myToast = ViewBindings.findChildViewById(rootView, id);
      if (myToast == null) {
        break missingId;
      }

      id = R.id.nested_scrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.note_cardView;
      MaterialCardView noteCardView = ViewBindings.findChildViewById(rootView, id);
      if (noteCardView == null) {
        break missingId;
      }

      id = R.id.note_editText;
      MaterialEditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      // Despite its name, this lookup is required like the others: a layout without
      // R.id.optional_view makes bind throw.
      id = R.id.optional_view;
      LinearLayout optionalView = ViewBindings.findChildViewById(rootView, id);
      if (optionalView == null) {
        break missingId;
      }

      id = R.id.picture_frame;
      LinearLayout pictureFrame = ViewBindings.findChildViewById(rootView, id);
      if (pictureFrame == null) {
        break missingId;
      }

      // The four q cards and their four text views are looked up as alternating card and text
      // pairs; each of the eight IDs is required.
      id = R.id.q1Card;
      MaterialCardView q1Card = ViewBindings.findChildViewById(rootView, id);
      if (q1Card == null) {
        break missingId;
      }

      id = R.id.q1Text;
      TextView q1Text = ViewBindings.findChildViewById(rootView, id);
      if (q1Text == null) {
        break missingId;
      }

      id = R.id.q2Card;
      MaterialCardView q2Card = ViewBindings.findChildViewById(rootView, id);
      if (q2Card == null) {
        break missingId;
      }

      id = R.id.q2Text;
      TextView q2Text = ViewBindings.findChildViewById(rootView, id);
      if (q2Text == null) {
        break missingId;
      }

      id = R.id.q3Card;
      MaterialCardView q3Card = ViewBindings.findChildViewById(rootView, id);
      if (q3Card == null) {
        break missingId;
      }

      id = R.id.q3Text;
      TextView q3Text = ViewBindings.findChildViewById(rootView, id);
      if (q3Text == null) {
        break missingId;
      }

      id = R.id.q4Card;
      MaterialCardView q4Card = ViewBindings.findChildViewById(rootView, id);
      if (q4Card == null) {
        break missingId;
      }

      id = R.id.q4Text;
      TextView q4Text = ViewBindings.findChildViewById(rootView, id);
      if (q4Text == null) {
        break missingId;
      }

      id = R.id.quadrant_linearlayout;
      LinearLayout quadrantLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (quadrantLinearlayout == null) {
        break missingId;
      }

      // The horizontal scroll view and the linear layout above it are looked up independently by
      // ID; bind does not check that one contains the other.
      id = R.id.quadrant_scrollview;
      HorizontalScrollView quadrantScrollview = ViewBindings.findChildViewById(rootView, id);
      if (quadrantScrollview == null) {
        break missingId;
      }

      id = R.id.repeat_cancel_btn;
      ImageView repeatCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (repeatCancelBtn == null) {
        break missingId;
      }

      id = R.id.repeat_cancel_holder;
      MaterialCardView repeatCancelHolder = ViewBindings.findChildViewById(rootView, id);
      if (repeatCancelHolder == null) {
        break missingId;
      }

      id = R.id.repeat_container;
      ConstraintLayout repeatContainer = ViewBindings.findChildViewById(rootView, id);
      if (repeatContainer == null) {
        break missingId;
      }

      id = R.id.repeat_editText;
      MaterialEditText repeatEditText = ViewBindings.findChildViewById(rootView, id);
      if (repeatEditText == null) {
        break missingId;
      }

      // The second alarm group looks up a cancel image, a container and an icon, and each of those
      // three is required.
      id = R.id.second_alarm_cancelBTN;
      ImageView secondAlarmCancelBTN = ViewBindings.findChildViewById(rootView, id);
      if (secondAlarmCancelBTN == null) {
        break missingId;
      }

      id = R.id.second_alarm_container;
      ConstraintLayout secondAlarmContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondAlarmContainer == null) {
        break missingId;
      }

      id = R.id.second_alarm_icon;
      ImageView secondAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondAlarmIcon == null) {
        break missingId;
      }

      id = R.id.small_add_attachment_button;
      MaterialCardView smallAddAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (smallAddAttachmentButton == null) {
        break missingId;
      }

      id = R.id.small_add_subtask_button;
      MaterialCardView smallAddSubtaskButton = ViewBindings.findChildViewById(rootView, id);
      if (smallAddSubtaskButton == null) {
        break missingId;
      }

      // Optional in some layout variants, so no null check
      ImageView subtaskIcon = ViewBindings.findChildViewById(rootView, R.id.subtask_icon);

      // Like the middleGuide case, the subtask_icon lookup just before this did not touch id, so
      // id is set here for the next required view.
      id = R.id.subtask_recyclerView;
      RecyclerView subtaskRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subtaskRecyclerView == null) {
        break missingId;
      }

      id = R.id.subtask_title;
      View subtaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (subtaskTitle == null) {
        break missingId;
      }

      id = R.id.task_editText;
      MaterialEditText taskEditText = ViewBindings.findChildViewById(rootView, id);
      if (taskEditText == null) {
        break missingId;
      }

      // Final required lookup; passing it means every non-nullable constructor argument is
      // non-null when the constructor is called.
      id = R.id.toast_image;
      ImageView toastImage = ViewBindings.findChildViewById(rootView, id);
      if (toastImage == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter; it is the same object already
      // cast into addTaskRoot, so both fields refer to one view.
      return new AddTaskBinding((CoordinatorLayout) rootView, addAttachmentButton, addButton,
          addButtonText, addSubtaskButton, addTaskRoot, addTaskToolbar, attachmentRecyclerview,
          calendar, cancelButton, categoryCardView, categoryEditText, dateCardView, deleteButton,
          deleteButtonText, divider1, divider2, divider3, dueDateCancelBTN, dueDateCancelHolder,
          dueDateContainer, dueDateEditText, dueTimeCancelBTN, dueTimeCancelHolder, dueTimeContainer,
          dueTimeEditText, firstAlarmCancelBTN, firstAlarmCancelHolder, firstAlarmContainer,
          firstAlarmEditText, message, middleGuide, myToast, nestedScrollView, noteCardView,
          noteEditText, optionalView, pictureFrame, q1Card, q1Text, q2Card, q2Text, q3Card, q3Text,
          q4Card, q4Text, quadrantLinearlayout, quadrantScrollview, repeatCancelBtn,
          repeatCancelHolder, repeatContainer, repeatEditText, secondAlarmCancelBTN,
          secondAlarmContainer, secondAlarmIcon, smallAddAttachmentButton, smallAddSubtaskButton,
          subtaskIcon, subtaskRecyclerView, subtaskTitle, taskEditText, toastImage);
    }
    // Reached only through a break, so id holds a required ID that was not found; getResourceName
    // turns it into the package:type/entry form, for example a missing calendar view gives a name
    // ending in id/calendar, and it throws Resources.NotFoundException if the ID is not in the
    // loaded resources.
    String resourceName = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException whose message carries the resource name, so
    // callers that want to recover from an incompatible layout must catch that type rather than a
    // dedicated exception.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
