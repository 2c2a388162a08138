/*
 * Connects the views of Rename_Quadrants to its fields and routes taps on the four save labels to
 * its onViewClicked. The constructor looks up each view from the source layout and installs a
 * debouncing listener on every save label. It keeps those labels so unbind can detach the
 * listeners later. unbind reverses this work once by clearing the activity's view fields and the
 * listeners; a second call fails.
 */
package com.wellarix.a4do.Settings;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellarix.a4do.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class Rename_Quadrants_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  private Rename_Quadrants target;

  /**
   * The save labels are kept here because unbind nulls the activity's fields first and still needs
   * these views to remove their listeners.
   */
  private View ianduSaveView;

  private View inotuSaveView;

  private View unotiSaveView;

  private View notunoriSaveView;

  public Rename_Quadrants_ViewBinding(final Rename_Quadrants target, View source) {
    this.target = target;

    View view;
    target.ianduEditText = Utils.a(source, R.id.iandu_editText, "field 'ianduEditText'", MaterialEditText.class);
    // findRequiredView fails when the id is absent from the layout; the message names both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.iandu_save, "field 'ianduSave' and method 'onViewClicked'");
    target.ianduSave = Utils.b(view, R.id.iandu_save, "field 'ianduSave'", TextView.class);
    ianduSaveView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding the tapped view,
    // whose id onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.inotuEdittext = Utils.a(source, R.id.inotu_edittext, "field 'inotuEdittext'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.inotu_save, "field 'inotuSave' and method 'onViewClicked'");
    target.inotuSave = Utils.b(view, R.id.inotu_save, "field 'inotuSave'", TextView.class);
    inotuSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.unotiEdittext = Utils.a(source, R.id.unoti_edittext, "field 'unotiEdittext'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.unoti_save, "field 'unotiSave' and method 'onViewClicked'");
    target.unotiSave = Utils.b(view, R.id.unoti_save, "field 'unotiSave'", TextView.class);
    unotiSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.notunoriEdittext = Utils.a(source, R.id.notunori_edittext, "field 'notunoriEdittext'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.notunori_save, "field 'notunoriSave' and method 'onViewClicked'");
    target.notunoriSave = Utils.b(view, R.id.notunori_save, "field 'notunoriSave'", TextView.class);
    notunoriSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.parent = Utils.a(source, R.id.parent, "field 'parent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    Rename_Quadrants target = this.target;
    // A second call throws here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ianduEditText = null;
    target.ianduSave = null;
    target.inotuEdittext = null;
    target.inotuSave = null;
    target.unotiEdittext = null;
    target.unotiSave = null;
    target.notunoriEdittext = null;
    target.notunoriSave = null;
    target.parent = null;

    // Detaching the listeners stops the save labels from holding references back to the activity
    // through the captured target.
    ianduSaveView.setOnClickListener(null);
    ianduSaveView = null;
    inotuSaveView.setOnClickListener(null);
    inotuSaveView = null;
    unotiSaveView.setOnClickListener(null);
    unotiSaveView = null;
    notunoriSaveView.setOnClickListener(null);
    notunoriSaveView = null;
  }
}
