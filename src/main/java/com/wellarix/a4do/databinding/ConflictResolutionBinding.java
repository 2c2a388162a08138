/*
 * Holds the three buttons of the conflict_resolution layout, whose root is a LinearLayout, in
 * read-only fields. inflate creates the view tree and delegates to bind. bind resolves merge,
 * overwrite_local and overwrite_online in that order, and either returns a binding with every
 * field non-null or throws a NullPointerException naming the first id it cannot find.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

public final class ConflictResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button merge;

  @NonNull
  public final Button overwriteLocal;

  @NonNull
  public final Button overwriteOnline;

  private ConflictResolutionBinding(@NonNull LinearLayout rootView, @NonNull Button merge,
      @NonNull Button overwriteLocal, @NonNull Button overwriteOnline) {
    this.rootView = rootView;
    this.merge = merge;
    this.overwriteLocal = overwriteLocal;
    this.overwriteOnline = overwriteOnline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConflictResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither parent layout params nor attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConflictResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conflict_resolution, parent, false);
    // Attaching is done here rather than by the inflater, so bind always receives the inflated
    // root whether or not it was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConflictResolutionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is not found.
    int id;
    missingId: {
      id = R.id.merge;
      Button merge = ViewBindings.findChildViewById(rootView, id);
      if (merge == null) {
        break missingId;
      }

      id = R.id.overwrite_local;
      Button overwriteLocal = ViewBindings.findChildViewById(rootView, id);
      if (overwriteLocal == null) {
        break missingId;
      }

      id = R.id.overwrite_online;
      Button overwriteOnline = ViewBindings.findChildViewById(rootView, id);
      if (overwriteOnline == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. Any other root type throws ClassCastException
      // here, after all three lookups have passed.
      return new ConflictResolutionBinding((LinearLayout) rootView, merge, overwriteLocal,
          overwriteOnline);
    }
    // The message names exactly the view that was absent. If merge was found but overwrite_local
    // was not, it ends with the full resource name of overwrite_local.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
