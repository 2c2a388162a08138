/*
 * An activity that looks up one Tasks record by the string id in the "oldTask" extra, passes it to
 * LetsDo.markDone, and finishes at once; on destroy it refreshes widgets through LetsDo.
 */
package com.wellarix.a4do.widgets

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.wellarix.a4do.db.Tasks
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.viewModifications.TextUpdatingInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import org.bson.types.ObjectId

class WidgetDeleteTask : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The realm from use is closed when the block ends, after markDone and finish have run.
        LetsDo.getDefaultRealm().use {
            val oldTasks = it
                .where(Tasks::class.java)
                .equalTo("_id", ObjectId(intent.getStringExtra("oldTask")))
                .findFirst()
            // findFirst gives null when no record has that id, so both arguments may be null.
            LetsDo.markDone(this, oldTasks, oldTasks?.notification_id)
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        val viewPump = ViewPump.builder()
            .addInterceptor(TextUpdatingInterceptor())
            .build()
        // viewpump 2.0.3 wraps with the pump given to init
        ViewPump.init(viewPump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Widgets are refreshed only after the activity is torn down, once markDone has already
        // run.
        LetsDo.updateWidgets(this)
    }

}
