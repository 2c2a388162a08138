package com.wellarix.a4do.widgets;

import android.app.Activity;
import android.os.Bundle;

import com.wellarix.a4do.tasks.TaskHelper;

/**
 * Started from a widget to delete a completed task; it finishes itself right away.
 */

public class Widget_delete_task extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null drops any saved state; this activity keeps no UI.
        super.onCreate(null);
        String data = getIntent().getStringExtra("from");
        Long id = getIntent().getLongExtra("id", 0);
        // Only tasks sent with "IandU" are deleted. A missing id arrives as 0.
        if (data.equalsIgnoreCase("IandU")) {
            TaskHelper.deleteTask(this, data, id);
        }
        finish();

    }

}
