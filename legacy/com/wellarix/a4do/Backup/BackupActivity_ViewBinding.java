/*
 * Binds three views onto fields of a BackupActivity by id, and unbind nulls those fields and drops
 * the target, so unbinding works once per instance.
 */
package com.wellarix.a4do.Backup;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellarix.a4do.R;

public class BackupActivity_ViewBinding implements Unbinder {
  private BackupActivity target;

  public BackupActivity_ViewBinding(BackupActivity target, View source) {
    this.target = target;

    // Each lookup is required: the ButterKnife helper throws if the id is absent or the view has
    // another type.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.backupFolderHolder = Utils.findRequiredViewAsType(source, R.id.backup_folder_holder, "field 'backupFolderHolder'", CardView.class);
    target.manageOnDriveHolder = Utils.findRequiredViewAsType(source, R.id.manage_on_drive_holder, "field 'manageOnDriveHolder'", CardView.class);
  }

  @Override
  public void unbind() {
    BackupActivity target = this.target;
    // A second unbind finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.backupFolderHolder = null;
    target.manageOnDriveHolder = null;
  }
}
