/*
 * Wraps an inflated web view dialog layout whose RelativeLayout root has a progress bar and a
 * WebView below it, exposing both plus the root. Inflation leads into bind, which checks the two
 * ids and builds the instance only when both are found.
 */
package com.wellarix.a4do.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wellarix.a4do.R;

/** Binds webview dialog */
public final class WebviewDialogBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * Same object as the private root; bind sets it by cast rather than by id.
   */
  @NonNull public final RelativeLayout background;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final WebView webview;

  private WebviewDialogBinding(
      @NonNull RelativeLayout rootView,
      @NonNull RelativeLayout background,
      @NonNull ProgressBar progressBar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.background = background;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return this dialog's own root, which bind needs; the
    // attach, if asked for, follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.webview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // before a missing progressBar or webview is reported.
      RelativeLayout background = (RelativeLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new WebviewDialogBinding((RelativeLayout) rootView, background, progressBar, webview);
    }
    // id names whichever of progressBar or webview failed, checked in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
