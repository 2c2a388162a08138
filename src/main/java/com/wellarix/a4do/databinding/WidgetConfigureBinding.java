/*
 * Wraps the views of the widget_configure layout in one object with a typed, non-null field per
 * required view. Callers either let inflate build the layout and bind it, or pass an existing root
 * to bind directly; both paths end in bind, which looks up each id in a fixed order and hands the
 * results to the private constructor. The root is a ConstraintLayout that also serves as the
 * background field, so getRoot and background return the same object. If the layout lacks any of
 * the listed ids, bind throws and produces no binding at all.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.slidr.Slidr;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class WidgetConfigureBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is the very same object as background and is what getRoot
   * returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like each public view field here, this is assigned once by the private constructor and is
   * never null, since bind throws before construction when any lookup fails.
   */
  @NonNull
  public final Slidr alphaSlider;

  /**
   * This view is not looked up by id: bind takes it from the root itself, so it can never be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialSwitch checkBoxSwitch;

  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final CheckBox checkbox3;

  @NonNull
  public final MaterialCardView controlContainer;

  @NonNull
  public final MaterialCardView darkTxtBtn;

  /**
   * Typed as a plain View, so whatever widget carries this id in the layout is accepted.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView header;

  @NonNull
  public final MaterialCardView lightTxtBtn;

  @NonNull
  public final MaterialCardView pageHeader;

  @NonNull
  public final LinearLayout sampleWidget;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final LinearLayout showCheckbox;

  @NonNull
  public final TextView task1;

  @NonNull
  public final TextView task2;

  @NonNull
  public final TextView task3;

  @NonNull
  public final MaterialCardView taskBackground;

  @NonNull
  public final MaterialSwitch transparentBackgroundSwitch;

  @NonNull
  public final LinearLayout transparentSwitch;

  @NonNull
  public final ImageView wallpaper;

  /**
   * Private, so instances come only from bind, which never passes a null argument; the constructor
   * just stores references and checks nothing.
   */
  private WidgetConfigureBinding(@NonNull ConstraintLayout rootView, @NonNull Slidr alphaSlider,
      @NonNull ConstraintLayout background, @NonNull MaterialSwitch checkBoxSwitch,
      @NonNull CheckBox checkbox1, @NonNull CheckBox checkbox2, @NonNull CheckBox checkbox3,
      @NonNull MaterialCardView controlContainer, @NonNull MaterialCardView darkTxtBtn,
      @NonNull View divider1, @NonNull View divider2, @NonNull TextView header,
      @NonNull MaterialCardView lightTxtBtn, @NonNull MaterialCardView pageHeader,
      @NonNull LinearLayout sampleWidget, @NonNull Button saveButton,
      @NonNull LinearLayout showCheckbox, @NonNull TextView task1, @NonNull TextView task2,
      @NonNull TextView task3, @NonNull MaterialCardView taskBackground,
      @NonNull MaterialSwitch transparentBackgroundSwitch, @NonNull LinearLayout transparentSwitch,
      @NonNull ImageView wallpaper) {
    this.rootView = rootView;
    this.alphaSlider = alphaSlider;
    this.background = background;
    this.checkBoxSwitch = checkBoxSwitch;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.controlContainer = controlContainer;
    this.darkTxtBtn = darkTxtBtn;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.header = header;
    this.lightTxtBtn = lightTxtBtn;
    this.pageHeader = pageHeader;
    this.sampleWidget = sampleWidget;
    this.saveButton = saveButton;
    this.showCheckbox = showCheckbox;
    this.task1 = task1;
    this.task2 = task2;
    this.task3 = task3;
    this.taskBackground = taskBackground;
    this.transparentBackgroundSwitch = transparentBackgroundSwitch;
    this.transparentSwitch = transparentSwitch;
    this.wallpaper = wallpaper;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes produce no LayoutParams until the
   * root is added somewhere.
   */
  @NonNull
  public static WidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static WidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root rather
    // than parent; with true, bind would receive parent and try to cast it as the root.
    View root = inflater.inflate(R.layout.widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the root is already in parent
    // when bind throws.
    return bind(root);
  }

  /**
   * Checks the ids in declaration order and stops at the first missing one; for example, if both
   * checkbox2 and header are absent, the exception names checkbox2. Each found view is cast to its
   * field type on assignment, so an id on a view of the wrong class fails with ClassCastException
   * rather than the missing-view message.
   */
  @NonNull
  public static WidgetConfigureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break from inside this block skips the return and lands on the throw below, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.alpha_slider;
      // findChildViewById searches beneath the root's children rather than the root itself, and
      // returns null when nothing matches.
      Slidr alphaSlider = ViewBindings.findChildViewById(rootView, id);
      if (alphaSlider == null) {
        break missingId;
      }

      // Cast from the root, so it is never null. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the slider check, so a missing slider is reported first.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.checkBox_switch;
      MaterialSwitch checkBoxSwitch = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSwitch == null) {
        break missingId;
      }

      id = R.id.checkbox1;
      CheckBox checkbox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox3;
      CheckBox checkbox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox3 == null) {
        break missingId;
      }

      id = R.id.control_container;
      MaterialCardView controlContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlContainer == null) {
        break missingId;
      }

      id = R.id.dark_txt_btn;
      MaterialCardView darkTxtBtn = ViewBindings.findChildViewById(rootView, id);
      if (darkTxtBtn == null) {
        break missingId;
      }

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

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.light_txt_btn;
      MaterialCardView lightTxtBtn = ViewBindings.findChildViewById(rootView, id);
      if (lightTxtBtn == null) {
        break missingId;
      }

      id = R.id.page_header;
      MaterialCardView pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.sample_widget;
      LinearLayout sampleWidget = ViewBindings.findChildViewById(rootView, id);
      if (sampleWidget == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.showCheckbox;
      LinearLayout showCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showCheckbox == null) {
        break missingId;
      }

      id = R.id.task1;
      TextView task1 = ViewBindings.findChildViewById(rootView, id);
      if (task1 == null) {
        break missingId;
      }

      id = R.id.task2;
      TextView task2 = ViewBindings.findChildViewById(rootView, id);
      if (task2 == null) {
        break missingId;
      }

      id = R.id.task3;
      TextView task3 = ViewBindings.findChildViewById(rootView, id);
      if (task3 == null) {
        break missingId;
      }

      id = R.id.task_background;
      MaterialCardView taskBackground = ViewBindings.findChildViewById(rootView, id);
      if (taskBackground == null) {
        break missingId;
      }

      id = R.id.transparent_background_switch;
      MaterialSwitch transparentBackgroundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (transparentBackgroundSwitch == null) {
        break missingId;
      }

      id = R.id.transparent_switch;
      LinearLayout transparentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (transparentSwitch == null) {
        break missingId;
      }

      id = R.id.wallpaper;
      ImageView wallpaper = ViewBindings.findChildViewById(rootView, id);
      if (wallpaper == null) {
        break missingId;
      }

      // Reached only when every listed lookup succeeded; the root is cast again for rootView, the
      // same object as background.
      return new WidgetConfigureBinding((ConstraintLayout) rootView, alphaSlider, background,
          checkBoxSwitch, checkbox1, checkbox2, checkbox3, controlContainer, darkTxtBtn, divider1,
          divider2, header, lightTxtBtn, pageHeader, sampleWidget, saveButton, showCheckbox, task1,
          task2, task3, taskBackground, transparentBackgroundSwitch, transparentSwitch, wallpaper);
    }
    // Reached only through a break. getResourceName gives a "package:type/entry" name, e.g.
    // "com.wellarix.a4do:id/save_button" when the save button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with a NullPointerException carrying the resolved name, so
    // callers that catch it must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
