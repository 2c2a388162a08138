/*
 * Screen that creates a new Task or edits a stored one; onCreate picks the mode by whether the
 * launching intent carries an ID extra. onCreate themes the screen from the section extra, binds
 * the views, fills the fields when editing and builds the subtask list. After that, clicks routed
 * through onViewClicked, the date and time pickers and the alarm and repeat dialogs write shared
 * fields such as dueDate, firstAlarmDate, secondAlarmDate and the repeat pair. Text watchers on
 * the due date, first alarm and repeat fields run updateVisibility so the dependent rows follow
 * what is filled in. saveTask copies those fields onto the Task, schedules alarms through
 * TaskHelper, links subtasks to taskId and leaves through onBackPressed.
 */
package com.wellarix.a4do;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bkromhout.rrvl.RealmRecyclerView;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.wellarix.a4do.DB.Category;
import com.wellarix.a4do.DB.SubtaskAdapter;
import com.wellarix.a4do.DB.Subtask;
import com.wellarix.a4do.DB.Task;
import com.wellarix.a4do.alarms.TaskHelper;
import com.wellarix.a4do.receivers.SnackbarEvent;
import com.f.a.a.b;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.h.a.a_2;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.p;
import io.realm.q;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own listener for both pickers. A date picked in the calendar picker arrives
 * in onDateSet, which opens the time picker, and its answer arrives in onTimeSet. Together the two
 * build dueDate.
 */
public class Add_task extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener {

    /**
     * Raw section code from the launching intent. applyTheme, onCreate and saveTask compare it
     * with "IandU", "InotU" and "UnotI", and any other value falls to the not-important-nor-urgent
     * branch. It must not be null, because equalsIgnoreCase is called on it.
     */
    String section;

    /**
     * Colour resolved from R.attr.colorPrimary after applyTheme has set the theme. The hex string
     * of the same name inside applyTheme is a separate local.
     */
    int colorPrimary;
    /**
     * Handle to the "MyPref" file, where this class reads and writes DarkMode, dark_picker and
     * SubtaskIntro. It is assigned in onCreate and again inside applyTheme.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.saveBTN) FloatingActionButton saveBTN;
    @BindView(R.id.main_layout) ConstraintLayout mainLayout;

    @BindView(R.id.taskET) MaterialEditText taskEditText;
    @BindView(R.id.category_editText) MaterialBetterSpinner categoryEditText;
    @BindView(R.id.detailsET) MaterialEditText detailEditText;
    @BindView(R.id.dueDate_editText) MaterialEditText dueDateEditText;
    @BindView(R.id.first_alarm_editText) MaterialEditText firstAlarmEditText;
    @BindView(R.id.second_alarm_editText) MaterialEditText secondAlarmEditText;
    @BindView(R.id.repeat_editText) MaterialEditText repeatEditText;

    @BindView(R.id.completeOrDue_container) ConstraintLayout completeOrDueContainer;
    @BindView(R.id.completed_or_date_group) RadioGroup completedOrDateGroup;
    @BindView(R.id.completed_button) RadioButton completedButton;
    @BindView(R.id.due_date_button) RadioButton dueDateButton;

    @BindView(R.id.dueDateContainer) ConstraintLayout dueDateContainer;
    @BindView(R.id.firstAlarmContainer) ConstraintLayout firstAlarmContainer;
    @BindView(R.id.firstAlarmIcon) ImageView firstAlarmIcon;
    @BindView(R.id.repeatContainer) ConstraintLayout repeatContainer;
    @BindView(R.id.repeat_cancelBTN) ImageView repeatCancelBTN;
    @BindView(R.id.first_alarm_cancelBTN) ImageView firstAlarmCancelBTN;
    @BindView(R.id.second_alarm_cancelBTN) ImageView secondAlarmCancelBTN;
    @BindView(R.id.task_container) LinearLayout taskContainer;
    @BindView(R.id.add_subtask_btn) TextView addSubtaskBtn;
    @BindView(R.id.subtask_editText) MaterialEditText subtaskEditText;
    @BindView(R.id.subtask_recycler) RealmRecyclerView subtaskRecycler;
    SubtaskAdapter subtaskAdapter;

    @BindView(R.id.dueDate_cancelBTN) ImageView dueDateCancelBTN;
    /**
     * One Calendar shared by onCreate, which loads a saved due date into it, and onTimeSet, which
     * builds the new due date in it.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Null means the task has no due date. Both alarm dates are computed back from this value, so
     * the alarm dialogs and recomputeAlarmDates need it to be non-null.
     */
    Date dueDate = null;
    /**
     * Set just before saving: 1 when dueDate is set and 2 when it is null.
     */
    Integer dueType;
    Date firstAlarmDate = null;
    Date secondAlarmDate = null;
    /**
     * repeatValue and repeatUnit are set together by the repeat dialog and cleared together by
     * repeat_cancelBTN. saveTask reads the completed-or-due radio group only when repeatValue is
     * non-null.
     */
    Integer repeatValue = null;
    String repeatUnit = null;
    /**
     * True once onCreate finds an ID extra. It selects the edit paths in saveTask, onBackPressed,
     * updateVisibility, loadSubtasks and the add-subtask case.
     */
    Boolean editing = false;
    MaterialDialog firstAlarmDialog;
    MaterialDialog secondAlarmDialog;
    MaterialDialog repeatDialog;
    /**
     * dialogValueEdit and unitSpinner are shared by the repeat, first alarm and second alarm
     * dialogs and are reassigned each time one of them opens. A dialog's callback therefore reads
     * the value and spinner fields of the dialog opened last.
     */
    MaterialEditText dialogValueEdit;
    MaterialBetterSpinner unitSpinner;
    Integer firstAlarmInput = null;
    String firstAlarmUnitInput = null;
    /**
     * firstAlarmValue and firstAlarmUnit hold the split of the current first alarm made by
     * computeFirstAlarmParts. They are read only to prefill the first alarm dialog.
     */
    int firstAlarmValue;
    String firstAlarmUnit;
    /**
     * The unit and count behind the first alarm, loaded in onCreate or taken from the first alarm
     * dialog. They are stored on the task and let recomputeAlarmDates rebuild firstAlarmDate when
     * the due time moves.
     */
    String alarmUnit;
    int alarmValue;

    Realm realm;
    /**
     * Id of the edited task, or for a new task the value saveTask assigns at save time. Subtasks
     * added while editing are linked to it at once.
     */
    Long taskId;
    Long firstAlarmMillis;
    String sectionName;
    /**
     * Live list behind subtaskAdapter, built in loadSubtasks. saveTask and onBackPressed check its
     * size when setting hasSubtasks, and saveTask walks it to link subtasks to taskId.
     */
    RealmResults<Subtask> subtasks;

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // The date is held in fields because the date and time arrive in separate callbacks.
        // onTimeSet joins them once a time is chosen.
        pickedYear = year;
        pickedMonth = monthOfYear;
        pickedDay = dayOfMonth;

        // The time picker answers through onTimeSet on this activity; its OK and cancel labels
        // come from string resources.
        RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                .a((RadialTimePickerDialogFragment.OnTimeSetListener) this)
                .b(getString(R.string.ok))
                .c(getString(R.string.cancel));

        // With DarkMode on, which is the default, the picker is styled with the dark_picker id
        // that applyTheme saved. If nothing was saved, R.style.onePicker is used.
        if (prefs.getBoolean("DarkMode", true)) {
            timePickerDialog.d(prefs.getInt("dark_picker", R.style.onePicker));
        }

        // When a due date already exists, its hour and minute preset the time picker, so changing
        // only the date keeps the old time unless the user moves it.
        if (dueDate != null) {
            timePickerDialog.b(dueDate.getHours(),dueDate.getMinutes());
        }

        timePickerDialog.a(f(), "due_time");
    }

    /**
     * Filled by onDateSet and read by onTimeSet; they stay null until a date has been picked.
     */
    Integer pickedYear;
    Integer pickedMonth;
    Integer pickedDay;

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment timePickerDialog, int hourOfDay, int minute) {
        // The month must be zero-based because it goes straight to Calendar.set. Seconds and
        // milliseconds are not reset by this call, so they carry over from the calendar's previous
        // time.
        // The second alarm has no stored offset, so its distance before the old due time is kept.
        Long secondAlarmOffset = secondAlarmDate == null ? null : dueDate.getTime() - secondAlarmDate.getTime();
        calendar.set(pickedYear, pickedMonth, pickedDay, hourOfDay, minute);
        dueDate = calendar.getTime();
        // Setting this text fires the due date watcher from addTextWatchers, which runs
        // updateVisibility and shows the first alarm row.
        dueDateEditText.setText(a_2.a(calendar, "%MMM% %d%, %yy% @ %kk%:%ii% %AA%"));
        // Rebuilds the first alarm so it keeps its distance before the new due time. For example,
        // a 2 hours alarm on a task moved from 18:00 to 20:00 becomes 18:00.
        recomputeAlarmDates();
        if (secondAlarmOffset != null) {
            secondAlarmDate = new Date(dueDate.getTime() - secondAlarmOffset);
        }
    }

    @Override
    public boolean h() {
        onBackPressed();
        return true;
    }

    /**
     * Writes the form to the database. With an empty name it runs BOUNCE on the name field and
     * stores nothing. Otherwise it fills every Task field from the activity's state, schedules or
     * cancels alarms, links the listed subtasks to taskId and calls onBackPressed, which finishes
     * the activity after a short delay.
     */
    public void saveTask(){

        // Puts a new instance in the realm field in place of the one opened in onCreate. The
        // success branch below closes it.
        realm = Realm.m();
        realm.b();

        // Stays null for a new task whose name is empty; that case reaches only the empty-name
        // branch, which never touches task.
        Task task = null;
        if (editing){
            task = realm.b(Task.class).a("id", taskId).c();
        } else if (taskEditText.getText().toString().length() != 0) {
            // A new task's id is its save time in milliseconds. The alarms and subtask links below
            // use this value. None is created while the name is empty.
            taskId = System.currentTimeMillis();
            // The Task is created with taskId as its key, so the alarms scheduled and the subtasks
            // linked below all refer to this same millisecond value.
            task = realm.a(Task.class, taskId);
        }

        // The name is checked again after the lookup, so an empty name also aborts an edit and
        // leaves the stored task's fields unchanged.
        if (taskEditText.getText().toString().length() == 0){
            b.BOUNCE.b().a(1000).b(0).a(taskEditText);
            realm.c();
        } else {

            // Category is written from the spinner text as shown, which is the all string unless
            // another category was picked.
            task.setName(taskEditText.getText().toString());
            task.setCategory(categoryEditText.getText().toString());

            // Empty details are stored as null, not as an empty string.
            if (detailEditText.getText().toString().length() == 0){
                task.setDetails(null);
            } else {
                task.setDetails(detailEditText.getText().toString());
            }

            // The due date and both alarm dates are written as they stand, null included, so
            // clearing a field in the form clears it on the task.
            task.setDueDate(dueDate);
            task.setFirstAlarm(firstAlarmDate);
            task.setAlarmValue(alarmValue);
            task.setAlarmUnit(alarmUnit);
            // alarmValue and alarmUnit are written by the first alarm's dialog alone.
            if (firstAlarmDate != null){
                // Each alarm is scheduled with the task name, the section display name worked out
                // in onCreate and taskId, which for a new task was assigned just above.
                TaskHelper.setAlarm(this, firstAlarmDate, taskEditText.getText().toString(), sectionName, taskId);
            } else {
                TaskHelper.cancelAlarm(this, firstAlarmDate, taskEditText.getText().toString(), sectionName, taskId);
            }

            task.setSecondAlarm(secondAlarmDate);
            // The second alarm is scheduled when it is set; a null second alarm makes no
            // TaskHelper call.
            if (secondAlarmDate != null) {
                TaskHelper.setAlarm(this, secondAlarmDate, taskEditText.getText().toString(), sectionName, taskId);
            }
            task.setRepeatValue(repeatValue);
            task.setRepeatUnit(repeatUnit);
            if (repeatValue != null) {
                // The choice is read from the checked button's label and matched against the
                // due_date and date_completed strings. A label matching neither leaves
                // repeatFromCompleted as it was.
                RadioButton selectedDateType = (RadioButton) findViewById(completedOrDateGroup.getCheckedRadioButtonId());
                String dateSelection = (String) selectedDateType.getText();
                if (dateSelection.equalsIgnoreCase(getString(R.string.due_date))) {
                    task.setRepeatFromCompleted(false);
                } else if (dateSelection.equalsIgnoreCase(getString(R.string.date_completed))) {
                    task.setRepeatFromCompleted(true);
                }
            }
            // Same section mapping as in onCreate; the display string, not the code, is stored on
            // the task.
            if (section.equalsIgnoreCase("IandU")){
                task.setSection(getString(R.string.important_and_urgent));
            } else if (section.equalsIgnoreCase("InotU")) {
                task.setSection(getString(R.string.important_not_urgent));
            } else if (section.equalsIgnoreCase("UnotI")) {
                task.setSection(getString(R.string.urgent_not_important));
            } else {
                task.setSection(getString(R.string.not_important_nor_urgent));
            }

            if (dueDate != null){
                dueType = 1;
            } else {
                dueType = 2;
            }
            // dueType follows dueDate: a task saved with a due date gets 1 and one without gets 2.
            task.setDueType(dueType);

            // hasSubtasks is true when the on-screen list has entries, or when a second Subtask
            // result built on the superTask field has entries.
            if (subtasks.size() > 0 || realm.b(Subtask.class).a("superTask")
                    .a("position", Sort.ASCENDING).size() > 0){
                task.setHasSubtasks(true);
            } else {
                task.setHasSubtasks(false);
            }

            // Every Subtask in the list from subtasks.g() gets superTask set to taskId. For a new
            // task this attaches the subtasks added before the task had an id; while editing it
            // writes the id they already carry.
            q<Subtask> copiedList = subtasks.g();
            for (int h = 0; h < copiedList.size(); h++){
                Subtask toAssign = copiedList.get(h);
                toAssign.setSuperTask(taskId);
            }

            // The instance opened at the top of saveTask is closed here, before onBackPressed
            // opens another one if editing.
            realm.c();
            realm.close();

            // Leaving through onBackPressed reuses its hasSubtasks refresh when editing, and its
            // exit step and delayed finish.
            onBackPressed();
        }
    }

    /**
     * Ends the activity through finishAfterTransition, which lets any return transition play
     * before the activity goes away. It is called after the 310 ms delay set in onBackPressed.
     */
    public void finishWithTransition() {

        finishAfterTransition();
    }

    @Override
    public void onBackPressed(){

        // While editing, hasSubtasks is refreshed even when nothing is saved. The add-subtask case
        // writes subtasks linked to taskId straight away in edit mode, so the flag has to match
        // them whether or not the user saves.
        if (editing) {
            realm = Realm.m();
            realm.b();
            Task task = realm.b(Task.class).a("id", taskId).c();


            if (subtasks.size() > 0 || realm.b(Subtask.class).a("superTask")
                    .a("position", Sort.ASCENDING).size() > 0){
                task.setHasSubtasks(true);
            } else {
                task.setHasSubtasks(false);
            }


            realm.c();
            realm.close();
        }


        // The 310 ms delay below is set just above the 300 passed in this SLIDE_OUT_RIGHT chain on
        // saveBTN. hideKeyboard runs before the delay starts.
        b.SLIDE_OUT_RIGHT.b()
                .a(300)
                .b(0)
                .a(saveBTN);

        hideKeyboard(this);

        new Handler().postDelayed(() ->

                finishWithTransition()

        , 310);
    }


    /**
     * Decides which dependent rows show from the text of the due date and repeat fields, not from
     * dueDate or repeatValue, so it must run after those texts change. The watchers set in
     * addTextWatchers call it on every change.
     */
    public void updateVisibility(){
        // With no due date: the completed-or-due radio row shows only when a repeat is set, and
        // then has completed checked, since repeating from the due date needs one. The first alarm
        // row is hidden, and its text and firstAlarmDate are cleared.
        if (dueDateEditText.getText().toString().length() == 0){

            if (repeatEditText.getText().toString().length() == 0){
                completeOrDueContainer.setVisibility(View.GONE);
                // Even while the row is hidden, completed stays checked, so a repeat added later
                // starts from the completed choice.
                completedOrDateGroup.check(completedButton.getId());
            } else {
                if (dueDateEditText.getText().toString().length() == 0){
                    completeOrDueContainer.setVisibility(View.VISIBLE);
                    completedOrDateGroup.check(completedButton.getId());
                } else {
                    completeOrDueContainer.setVisibility(View.VISIBLE);
                    completedOrDateGroup.check(dueDateButton.getId());
                }
            }

            firstAlarmContainer.setVisibility(View.GONE);
            firstAlarmEditText.getText().clear();
            firstAlarmDate = null;

        } else {

            // With a due date and a repeat, a new task defaults to the due_date radio. While
            // editing, the choice loaded in onCreate is left as it is, so this default does not
            // overwrite it.
            if (repeatEditText.getText().toString().length() == 0){
                completeOrDueContainer.setVisibility(View.GONE);
                completedOrDateGroup.check(completedButton.getId());
            } else {
                if (!editing){
                    if (dueDateEditText.getText().toString().length() == 0){
                        completeOrDueContainer.setVisibility(View.VISIBLE);
                        completedOrDateGroup.check(completedButton.getId());
                    } else {
                        completeOrDueContainer.setVisibility(View.VISIBLE);
                        completedOrDateGroup.check(dueDateButton.getId());
                    }
                }
            }

            // The first alarm row appears once there is a due date, because its date is worked out
            // backwards from dueDate.
            firstAlarmContainer.setVisibility(View.VISIBLE);
            firstAlarmIcon.setAlpha(0.6f);

            if (firstAlarmEditText.getText().toString().length() == 0){
            }
        }
    }

    /**
     * Order matters here. section is read before applyTheme because the theme depends on it.
     * applyTheme runs before setContentView, as setTheme must come before the views are inflated
     * to affect them. Saved values are written into the fields before addTextWatchers, so
     * updateVisibility is then called once by hand for the loaded state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // prefs is opened before applyTheme, which opens the same "MyPref" file again and writes
        // dark_picker through prefsEditor.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        section = getIntent().getStringExtra("section");
        applyTheme();
        super.onCreate(null);

        // The colour is resolved from the theme applyTheme just set, so it follows the section's
        // colour choice.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        colorPrimary = typedValue.data;

        setContentView(R.layout.activity_add_task);

        // ButterKnife.bind fills every @BindView field; those view fields are null before this
        // call.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        g().a(true);
        g().c(true);
        g().b(false);
        g().a(R.drawable.clear_white);

        // DELETING ORPHAN SUBTASKS //

        realm = Realm.m();

        // Runs before loadSubtasks, so the subtask list built at the end of onCreate is created
        // after this pass. The lambda's realm parameter hides the field of the same name.
        final RealmResults<Subtask> orphanedSubtasks = realm.b(Subtask.class)
                .a("superTask")
                .b();
        if (orphanedSubtasks.size() > 0) {
            realm.a((realm) -> {
                        orphanedSubtasks.f();
                    }
            );
        }

        // An ID extra switches to edit mode. editedTask.get(0) is used without a size check, so
        // the id has to belong to a stored task.
        if (getIntent().hasExtra("ID")){

            editing = true;

            // The lookup keys on the long ID extra, and taskId is then copied from the found task.
            final RealmResults<Task> editedTask = realm.b(Task.class).a("id", (Long.valueOf(getIntent().getExtras().getLong("ID")))).b();
            taskId = editedTask.get(0).getId();

            if (editedTask.get(0).getDetails() != null) {
                detailEditText.setText(editedTask.get(0).getDetails());
            }

            // A category no longer present in Category shows as the all string instead. A null
            // category leaves the spinner text unset.
            if (editedTask.get(0).getCategory() != null) {
                RealmResults<Category> category = realm.b(Category.class)
                        .a("category", editedTask.get(0).getCategory())
                        .b();
                if(category.size() > 0) {
                    categoryEditText.setText(editedTask.get(0).getCategory());
                } else {
                    categoryEditText.setText(R.string.all);
                }
            }

            // A saved due date is loaded into both dueDate and the shared calendar, so the time
            // picker and recomputeAlarmDates start from it.
            if (editedTask.get(0).getDueDate() != null) {
                dueDate = editedTask.get(0).getDueDate();
                calendar.setTime(dueDate);
                dueDateEditText.setText(a_2.a(calendar, "%MMM% %d%, %yy% @ %kk%:%ii% %AA%"));
            }

            // Repeat is restored only when a unit is stored, and is shown as value then unit, for
            // example 2 weeks.
            if (editedTask.get(0).getRepeatUnit() != null) {
                repeatValue = editedTask.get(0).getRepeatValue();
                repeatUnit = editedTask.get(0).getRepeatUnit();
                repeatEditText.setText(repeatValue.toString() + " " + repeatUnit);
            }

            // A stored repeatFromCompleted picks the radio button. The updateVisibility call later
            // in onCreate keeps this choice while editing when a due date and a repeat are both
            // present.
            if (editedTask.get(0).getRepeatFromCompleted() != null) {
                if (editedTask.get(0).getRepeatFromCompleted()) {
                    completedOrDateGroup.check(completedButton.getId());
                } else {
                    completedOrDateGroup.check(dueDateButton.getId());
                }
            }

            // The first alarm's label is rebuilt from its distance to dueDate, which must be set
            // whenever an alarm is. The largest unit reached is used: 60 minutes make an hour,
            // 1440 a day, 10080 a week and 40320, that is 28 days, a month. Integer division drops
            // the rest, so 3000 minutes shows 2 days.
            if (editedTask.get(0).getFirstAlarm() != null) {
                firstAlarmDate = editedTask.get(0).getFirstAlarm();
                firstAlarmMillis = firstAlarmDate.getTime();
                alarmValue = editedTask.get(0).getAlarmValue();
                alarmUnit = editedTask.get(0).getAlarmUnit();
                // alarmValue and alarmUnit are loaded just above so recomputeAlarmDates can move
                // this alarm if the due time changes during the edit.
                long difference = dueDate.getTime() - firstAlarmDate.getTime();
                long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
                if (diffMinutes >= 60) {
                    if (diffMinutes >= 1440) {
                        if (diffMinutes >= 10080) {
                            if (diffMinutes >= 40320) {
                                firstAlarmEditText.setText(String.valueOf(diffMinutes / 40320) + " " + getString(R.string.months) + " " + getString(R.string.before_due));
                            } else {
                                firstAlarmEditText.setText(String.valueOf(diffMinutes / 10080) + " " + getString(R.string.weeks) + " " + getString(R.string.before_due));
                            }
                        } else {
                            firstAlarmEditText.setText(String.valueOf(diffMinutes / 1440) + " " + getString(R.string.days) + " " + getString(R.string.before_due));
                        }
                    } else {
                        firstAlarmEditText.setText(String.valueOf(diffMinutes / 60) + " " + getString(R.string.hours) + " " + getString(R.string.before_due));
                    }
                } else {
                    firstAlarmEditText.setText(String.valueOf(diffMinutes) + " " + getString(R.string.minutes) + " " + getString(R.string.before_due));
                }
            }

            // Same unit steps for the second alarm. For example, 90 minutes reaches the hour step
            // and shows 1 with the hours string, since 90 / 60 is 1.
            if (editedTask.get(0).getSecondAlarm() != null) {
                secondAlarmDate = editedTask.get(0).getSecondAlarm();
                long difference = dueDate.getTime() - secondAlarmDate.getTime();
                long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
                if (diffMinutes >= 60) {
                    if (diffMinutes >= 1440) {
                        if (diffMinutes >= 10080) {
                            if (diffMinutes >= 40320) {
                                secondAlarmEditText.setText(String.valueOf(diffMinutes / 40320) + " " + getString(R.string.months) + " " + getString(R.string.before_due));
                            } else {
                                secondAlarmEditText.setText(String.valueOf(diffMinutes / 10080) + " " + getString(R.string.weeks) + " " + getString(R.string.before_due));
                            }
                        } else {
                            secondAlarmEditText.setText(String.valueOf(diffMinutes / 1440) + " " + getString(R.string.days) + " " + getString(R.string.before_due));
                        }
                    } else {
                        secondAlarmEditText.setText(String.valueOf(diffMinutes / 60) + " " + getString(R.string.hours) + " " + getString(R.string.before_due));
                    }
                } else {
                    secondAlarmEditText.setText(String.valueOf(diffMinutes) + " " + getString(R.string.minutes) + " " + getString(R.string.before_due));
                }
            }

            // After 800 ms the name field gets the saved name and focus, and the cursor is moved
            // to the end of the text.
            new Handler().postDelayed(() -> {

                taskEditText.requestFocus();
                taskEditText.setText(editedTask.get(0).getName());
                taskEditText.setSelection(taskEditText.getText().length());

            }, 800);

        } else {

            // A new task starts in the all category.
            categoryEditText.setText(getString(R.string.all));

            // After 800 ms the empty name field takes focus, with its empty text selected.
            new Handler().postDelayed(() -> {

                taskEditText.clearFocus();
                taskEditText.requestFocusFromTouch();
                taskEditText.requestFocus();
                taskEditText.setText("");
                taskEditText.setSelection(0, taskEditText.getText().length());

            }, 800);
        }

        // 500 ms after creation saveBTN is made fully opaque and the SLIDE_IN_RIGHT chain is run
        // on it, ahead of the 800 ms name field setup.
        new Handler().postDelayed(() -> {

                saveBTN.setAlpha(1);
                b.SLIDE_IN_RIGHT.b()
                        .a(250)
                        .b(0)
                        .a(saveBTN);

        }, 500);

        // The watchers are attached only after the saved values were written. The updateVisibility
        // call that follows sets the rows once for that loaded state.
        addTextWatchers();
        updateVisibility();

        // sectionName is the display string passed to TaskHelper with each alarm. saveTask maps
        // section the same way for the section stored on the task.
        if (section.equalsIgnoreCase("IandU")){
            sectionName = getString(R.string.important_and_urgent);
        } else if (section.equalsIgnoreCase("InotU")) {
            sectionName = getString(R.string.important_not_urgent);
        } else if (section.equalsIgnoreCase("UnotI")) {
            sectionName = getString(R.string.urgent_not_important);
        } else {
            sectionName = getString(R.string.not_important_nor_urgent);
        }

        // setFocusFractions and loadSubtasks come after ButterKnife.bind because both use bound
        // views.
        setFocusFractions();

        loadSubtasks();
    }

    @Override
    protected void onDestroy(){

        // The realm field is closed only when the activity is finishing. When isFinishing is
        // false, such as a destroy for a configuration change, it stays open.
        if (isFinishing()){
            realm.close();
        }

        super.onDestroy();
    }

    /**
     * Splits the gap between dueDate and firstAlarmDate into one count and the largest unit it
     * reaches, using the same steps as the labels in onCreate. For example, 180 minutes gives 3
     * with hours, and 100 minutes gives 1 with hours because the remainder is dropped. Both dates
     * must be non-null.
     */
    public void computeFirstAlarmParts(){
        long difference = dueDate.getTime() - firstAlarmDate.getTime();
        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(difference);
        if (diffMinutes >= 60){
            if (diffMinutes >= 1440){
                if (diffMinutes >= 10080){
                    if (diffMinutes >= 40320){
                        firstAlarmValue = (int) (diffMinutes / 40320);
                        firstAlarmUnit = getString(R.string.months);
                    } else {
                        firstAlarmValue = (int) (diffMinutes / 10080);
                        firstAlarmUnit = getString(R.string.weeks);
                    }
                } else {
                    firstAlarmValue = (int) (diffMinutes / 1440);
                    firstAlarmUnit = getString(R.string.days);
                }
            } else {
                firstAlarmValue = (int) (diffMinutes / 60);
                firstAlarmUnit = getString(R.string.hours);
            }
        } else {
            firstAlarmValue = (int) diffMinutes;
            firstAlarmUnit = getString(R.string.minutes);
        }
    }

    /**
     * Rebuilds firstAlarmDate from dueDate using the stored alarmValue and alarmUnit, so the alarm
     * keeps its offset when the due time moves. Days and weeks are subtracted as hours, so 2 weeks
     * is 336 hours. A unit matching none of the four strings leaves firstAlarmDate unchanged, and
     * alarmUnit must be non-null whenever firstAlarmDate is.
     */
    public void recomputeAlarmDates(){

        if (firstAlarmDate != null){
            if (alarmUnit.equalsIgnoreCase(getString(R.string.minutes))){
                Calendar newFirstAlarmDate = Calendar.getInstance();
                newFirstAlarmDate.setTime(dueDate);
                newFirstAlarmDate.add(Calendar.MINUTE, -alarmValue);
                firstAlarmDate = newFirstAlarmDate.getTime();
            }
            if (alarmUnit.equalsIgnoreCase(getString(R.string.hours))){
                Calendar newFirstAlarmDate = Calendar.getInstance();
                newFirstAlarmDate.setTime(dueDate);
                newFirstAlarmDate.add(Calendar.HOUR, -alarmValue);
                firstAlarmDate = newFirstAlarmDate.getTime();
            }
            if (alarmUnit.equalsIgnoreCase(getString(R.string.days))){
                Calendar newFirstAlarmDate = Calendar.getInstance();
                newFirstAlarmDate.setTime(dueDate);
                newFirstAlarmDate.add(Calendar.HOUR, -(alarmValue * 24));
                firstAlarmDate = newFirstAlarmDate.getTime();
            }
            if (alarmUnit.equalsIgnoreCase(getString(R.string.weeks))){
                Calendar newFirstAlarmDate = Calendar.getInstance();
                newFirstAlarmDate.setTime(dueDate);
                newFirstAlarmDate.add(Calendar.HOUR, -(alarmValue * (24 * 7)));
                firstAlarmDate = newFirstAlarmDate.getTime();
            }
        }

    }

    /**
     * Builds subtasks and a SubtaskAdapter over it for subtaskRecycler, both sorted by position in
     * ascending order. While editing, the list is keyed on the task's id in superTask. For a new
     * task it uses the same one-argument superTask form as the set handled in onCreate, and
     * saveTask later moves those rows to taskId.
     */
    public void loadSubtasks(){

        if (editing){
            // The task is looked up again from the intent's ID extra instead of taskId; in edit
            // mode both hold the same id.
            final RealmResults<Task> editedTask = realm.b(Task.class)
                    .a("id", (Long.valueOf(getIntent().getExtras().getLong("ID"))))
                    .b();
            subtasks = realm.b(Subtask.class)
                    .a("superTask", editedTask.get(0).getId())
                    .a("position", Sort.ASCENDING);
            subtaskAdapter = new SubtaskAdapter(this, subtasks);
            subtaskRecycler.setAdapter(subtaskAdapter);

        } else {

            subtasks = realm.b(Subtask.class)
                    .a("superTask")
                    .a("position", Sort.ASCENDING);
            subtaskAdapter = new SubtaskAdapter(this, subtasks);
            subtaskRecycler.setAdapter(subtaskAdapter);
        }
    }

    /**
     * Sets a focus fraction of 1.0 on five of the form's fields; the details, second alarm and
     * subtask fields are not included.
     */
    public void setFocusFractions(){
        taskEditText.setFocusFraction(1.0f);
        categoryEditText.setFocusFraction(1.0f);
        dueDateEditText.setFocusFraction(1.0f);
        repeatEditText.setFocusFraction(1.0f);
        firstAlarmEditText.setFocusFraction(1.0f);
    }

    /**
     * Positive button of whichever dialog opened last. Its watchers enable it only while the value
     * field has non-blank text.
     */
    private View positiveButton;
    @OnClick ({R.id.saveBTN, R.id.dueDate_editText, R.id.dueDate_cancelBTN, R.id.repeat_editText,
            R.id.repeat_cancelBTN, R.id.first_alarm_editText, R.id.first_alarm_cancelBTN, R.id.due_date_button, R.id.second_alarm_editText,
            R.id.second_alarm_cancelBTN, R.id.add_subtask_btn, R.id.category_editText})
    public void onViewClicked(View view) {
        // Single handler for every view listed in @OnClick. Each case works on the shared fields,
        // and the dialogs write their results from the callbacks given to their builders.
        switch (view.getId()) {
            case R.id.saveBTN:
                saveTask();
                break;
            case R.id.dueDate_editText:

                // The date picker answers through onDateSet on this activity, which then opens the
                // time picker.
                CalendarDatePickerDialogFragment calendarDatePickerDialog = new CalendarDatePickerDialogFragment()
                        .a((CalendarDatePickerDialogFragment.OnDateSetListener) this)
                        .b(getString(R.string.ok))
                        .c(getString(R.string.cancel));

                // Same dark-mode styling rule as the time picker in onDateSet.
                if (prefs.getBoolean("DarkMode", true)){
                    calendarDatePickerDialog.d(prefs.getInt("dark_picker", R.style.onePicker));
                }

                // An existing due date presets the picker. Date.getYear counts years from 1900, so
                // 1900 is added back; getMonth is already zero-based and goes in as it is.
                if (dueDate != null){
                    calendarDatePickerDialog.b(dueDate.getYear() + 1900, dueDate.getMonth(), dueDate.getDate());
                }

                calendarDatePickerDialog.a(f(), "due_date");
                break;

            case R.id.dueDate_cancelBTN:
                // Clearing the due date also clears both alarms, because both are stored as points
                // before the due date. The text clears fire their watchers.
                dueDate = null;
                dueDateEditText.getText().clear();
                firstAlarmDate = null;
                firstAlarmEditText.getText().clear();
                secondAlarmEditText.getText().clear();
                secondAlarmDate = null;
                dueDateCancelBTN.setAlpha(0.54f);
                b.ROTATE.b()
                        .a(500)
                        .b(0)
                        .a(dueDateCancelBTN);
                // updateVisibility then hides the first alarm row and resets the radio choice
                // according to the repeat text.
                updateVisibility();
                break;

            case R.id.repeat_editText:

                // The repeat callback matches the spinner text against the days, weeks, months and
                // years strings. On a match it stores the count and the matching resource string
                // and writes the label with the every prefix. With no match, nothing changes.
                repeatDialog = new MaterialDialog.Builder(this)
                        .b(R.layout.repeat_dialog, true)
                        .d(R.string.ok)
                        .h(R.string.cancel)
                        .e(R.attr.colorPrimary)
                        .i(R.attr.colorPrimary)
                        .g(R.attr.colorPrimary)
                        .a((dialog, which) -> {

                            // Integer.valueOf expects the value field to hold a whole number; the
                            // watchers below only keep blank text from enabling the button.
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.days))){
                                repeatValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                repeatUnit = getString(R.string.days);
                                repeatEditText.setText(getString(R.string.every) + " " + dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }

                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.weeks))){
                                repeatValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                repeatUnit = getString(R.string.weeks);
                                repeatEditText.setText(getString(R.string.every) + " " + dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }

                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.months))){
                                repeatValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                repeatUnit = getString(R.string.months);
                                repeatEditText.setText(getString(R.string.every) + " " + dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }

                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.years))){
                                repeatValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                repeatUnit = getString(R.string.years);
                                repeatEditText.setText(getString(R.string.every) + " " + dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }

                            dialogValueEdit.removeTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                                @Override
                                public void afterTextChanged(Editable s) { }
                            });
                        })
                        .b();

                // The value and unit views are found in this dialog's custom view, replacing the
                // references left by any earlier dialog.
                dialogValueEdit = (MaterialEditText) repeatDialog.h()
                        .findViewById(R.id.editMultiplierfField);
                unitSpinner = (MaterialBetterSpinner) repeatDialog.h()
                        .findViewById(R.id.repeat_spinner);

                // The dialog opens on the current repeat, or on 1 and days for a task that has
                // none.
                if (repeatValue != null){
                    dialogValueEdit.setText(String.valueOf(repeatValue));
                    dialogValueEdit.setSelection(dialogValueEdit.getText().length());
                    unitSpinner.setText(repeatUnit);
                } else {
                    dialogValueEdit.setText("1");
                    dialogValueEdit.setSelection(dialogValueEdit.getText().length());
                    unitSpinner.setText(getString(R.string.days));
                }

                // Unit choices come from R.array.repeat_array and are set on the spinner after its
                // starting text.
                String[] alarmArray = getResources().getStringArray(R.array.repeat_array);
                ArrayAdapter<String> spinnerAlarmAdapter = new ArrayAdapter<>(this, R.layout.my_drop_list, alarmArray);
                unitSpinner.setAdapter(spinnerAlarmAdapter);

                // positiveButton is taken before the watcher is added. Because the starting text
                // was set before the watcher existed, the button state is set again after show.
                positiveButton = repeatDialog.a(DialogAction.POSITIVE);

                dialogValueEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        positiveButton.setEnabled(s.toString().trim().length() > 0);
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        positiveButton.setEnabled(s.toString().trim().length() > 0);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        positiveButton.setEnabled(s.toString().trim().length() > 0);
                    }
                });

                repeatDialog.show();
                positiveButton.setEnabled(dialogValueEdit.getText().toString().trim().length() > 0);

                break;

            // Removing the repeat clears both repeat fields and the radio choice. The text clear
            // fires the repeat watcher, and updateVisibility then hides the radio row.
            case R.id.repeat_cancelBTN:
                repeatValue = null;
                repeatUnit = null;
                repeatEditText.getText().clear();
                completedOrDateGroup.clearCheck();
                repeatCancelBTN.setAlpha(0.54f);
                b.ROTATE.b()
                        .a(500)
                        .b(0)
                        .a(repeatCancelBTN);
                updateVisibility();
                break;

            case R.id.first_alarm_editText:

                // The first alarm callback subtracts the typed count from dueDate when the spinner
                // shows minutes, hours, days or weeks. Days count as 24 hours each and weeks as
                // 168, so 3 days before 18:00 gives 18:00 three days earlier. On a match,
                // alarmValue and alarmUnit are kept so recomputeAlarmDates can redo this when the
                // due time changes.
                firstAlarmDialog = new MaterialDialog.Builder(this)
                        .b(R.layout.alarm_selection_layout, true)
                        .d(R.string.ok)
                        .h(R.string.cancel)
                        .e(R.attr.colorPrimary)
                        .i(R.attr.colorPrimary)
                        .g(R.attr.colorPrimary)
                        .a((dialog, which) -> {

                            // firstAlarmInput and firstAlarmUnitInput take the typed values
                            // whether or not the unit matches one of the cases below.
                            firstAlarmInput = Integer.valueOf(dialogValueEdit.getText().toString());
                            firstAlarmUnitInput = unitSpinner.getText().toString();
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.minutes))){
                                Calendar newFirstAlarmDate = Calendar.getInstance();
                                newFirstAlarmDate.setTime(dueDate);
                                newFirstAlarmDate.add(Calendar.MINUTE, -Integer.valueOf(dialogValueEdit.getText().toString()));
                                firstAlarmDate = newFirstAlarmDate.getTime();
                                alarmValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                alarmUnit = unitSpinner.getText().toString();
                                firstAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString() + " " + getString(R.string.before_due));
                            }
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.hours))){
                                Calendar newFirstAlarmDate = Calendar.getInstance();
                                newFirstAlarmDate.setTime(dueDate);
                                newFirstAlarmDate.add(Calendar.HOUR, -Integer.valueOf(dialogValueEdit.getText().toString()));
                                firstAlarmDate = newFirstAlarmDate.getTime();
                                alarmValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                alarmUnit = unitSpinner.getText().toString();
                                firstAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString() + " " + getString(R.string.before_due));
                            }
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.days))){
                                Calendar newFirstAlarmDate = Calendar.getInstance();
                                newFirstAlarmDate.setTime(dueDate);
                                newFirstAlarmDate.add(Calendar.HOUR, -(Integer.valueOf(dialogValueEdit.getText().toString()) * 24));
                                firstAlarmDate = newFirstAlarmDate.getTime();
                                alarmValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                alarmUnit = unitSpinner.getText().toString();
                                firstAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString() + " " + getString(R.string.before_due));
                            }
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.weeks))){
                                Calendar newFirstAlarmDate = Calendar.getInstance();
                                newFirstAlarmDate.setTime(dueDate);
                                newFirstAlarmDate.add(Calendar.HOUR, -(Integer.valueOf(dialogValueEdit.getText().toString()) * (24 * 7)));
                                firstAlarmDate = newFirstAlarmDate.getTime();
                                alarmValue = Integer.valueOf(dialogValueEdit.getText().toString());
                                alarmUnit = unitSpinner.getText().toString();
                                firstAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString() + " " + getString(R.string.before_due));
                            }

                            dialogValueEdit.removeTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                                @Override
                                public void afterTextChanged(Editable s) { }
                            });
                        })
                        .b();

                dialogValueEdit = (MaterialEditText) firstAlarmDialog
                        .h().findViewById(R.id.editMultiplierfField);
                unitSpinner = (MaterialBetterSpinner) firstAlarmDialog
                        .h().findViewById(R.id.alarm_spinner);

                // Reopening fills the dialog with the current offset split by
                // computeFirstAlarmParts. A new alarm starts at 0 minutes, that is the due time
                // itself.
                if (firstAlarmDate != null){
                    computeFirstAlarmParts();
                    dialogValueEdit.setText(String.valueOf(firstAlarmValue));
                    dialogValueEdit.setSelection(dialogValueEdit.getText().length());
                    unitSpinner.setText(firstAlarmUnit);
                } else {
                    dialogValueEdit.setText("0");
                    dialogValueEdit.setSelection(dialogValueEdit.getText().length());
                    unitSpinner.setText(getString(R.string.minutes));
                }

                // Unit choices come from R.array.alarm_array, which the second alarm dialog
                // shares.
                String[] firstAlarmArray = getResources().getStringArray(R.array.alarm_array);
                ArrayAdapter<String> spinnerFirstAlarmAdapter = new ArrayAdapter<>(this, R.layout.my_drop_list, firstAlarmArray);
                unitSpinner.setAdapter(spinnerFirstAlarmAdapter);

                positiveButton = firstAlarmDialog.a(DialogAction.POSITIVE);

                dialogValueEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        positiveButton.setEnabled(s.toString().trim().length() > 0);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        positiveButton.setEnabled(s.toString().trim().length() > 0);
                    }
                });

                // The button state follows the text already filled in, so the starting 0 can be
                // confirmed at once.
                firstAlarmDialog.show();
                positiveButton.setEnabled(dialogValueEdit
                        .getText().toString().trim().length() > 0);

                break;

            case R.id.first_alarm_cancelBTN:
                // updateVisibility runs before the fields are cleared. Clearing firstAlarmEditText
                // afterwards fires its watcher, which runs updateVisibility again with the alarm
                // gone.
                updateVisibility();
                firstAlarmDate = null;
                firstAlarmInput = null;
                firstAlarmUnitInput = null;
                firstAlarmCancelBTN.setAlpha(0.54f);
                firstAlarmEditText.getText().clear();
                b.ROTATE.b()
                        .a(500)
                        .b(0)
                        .a(firstAlarmCancelBTN);
                break;

            // Repeating from the due date needs a due date. Without one, dueDateContainer gets
            // BOUNCE and the selection goes back to completed.
            case R.id.due_date_button:
                if (dueDateEditText.getText().toString().length() == 0){
                    b.BOUNCE.b().a(dueDateContainer);
                    completedOrDateGroup.check(completedButton.getId());
                }
                break;

            case R.id.second_alarm_editText:
                // The second alarm uses the same units and arithmetic as the first alarm but keeps
                // no count or unit fields, and its label leaves out the before_due string.
                // onTimeSet therefore moves it by its stored gap rather than through
                // recomputeAlarmDates.
                secondAlarmDialog = new MaterialDialog.Builder(this)
                        .b(R.layout.alarm_selection_layout, true)
                        .d(R.string.ok)
                        .h(R.string.cancel)
                        .e(R.attr.colorPrimary)
                        .i(R.attr.colorPrimary)
                        .g(R.attr.colorPrimary)
                        .e(R.attr.colorPrimary)
                        .i(R.attr.colorPrimary)
                        .g(R.attr.colorPrimary)
                        .a((dialog, which) -> {
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.minutes))){
                                Calendar newSecondAlarmDate = Calendar.getInstance();
                                newSecondAlarmDate.setTime(dueDate);
                                newSecondAlarmDate.add(Calendar.MINUTE, -Integer.valueOf(dialogValueEdit.getText().toString()));
                                secondAlarmDate = newSecondAlarmDate.getTime();
                                secondAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.hours))){
                                Calendar newSecondAlarmDate = Calendar.getInstance();
                                newSecondAlarmDate.setTime(dueDate);
                                newSecondAlarmDate.add(Calendar.HOUR, -Integer.valueOf(dialogValueEdit.getText().toString()));
                                secondAlarmDate = newSecondAlarmDate.getTime();
                                secondAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.days))){
                                Calendar newSecondAlarmDate = Calendar.getInstance();
                                newSecondAlarmDate.setTime(dueDate);
                                newSecondAlarmDate.add(Calendar.HOUR, -(Integer.valueOf(dialogValueEdit.getText().toString()) * 24));
                                secondAlarmDate = newSecondAlarmDate.getTime();
                                secondAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }
                            if (unitSpinner.getText().toString().equalsIgnoreCase(getString(R.string.weeks))){
                                Calendar newSecondAlarmDate = Calendar.getInstance();
                                newSecondAlarmDate.setTime(dueDate);
                                newSecondAlarmDate.add(Calendar.HOUR, -(Integer.valueOf(dialogValueEdit.getText().toString()) * (24 * 7)));
                                secondAlarmDate = newSecondAlarmDate.getTime();
                                secondAlarmEditText.setText(dialogValueEdit.getText().toString() + " " + unitSpinner.getText().toString());
                            }

                            dialogValueEdit.removeTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                                @Override
                                public void afterTextChanged(Editable s) { }
                            });
                        })
                        .b();

                // As with the other dialogs, these fields now point into the second alarm dialog's
                // view.
                dialogValueEdit = (MaterialEditText) secondAlarmDialog
                        .h().findViewById(R.id.editMultiplierfField);
                unitSpinner = (MaterialBetterSpinner) secondAlarmDialog
                        .h().findViewById(R.id.alarm_spinner);

                // Unlike the first alarm dialog, no starting value or unit is written before the
                // adapter is set.
                String[] secondAlarmArray = getResources().getStringArray(R.array.alarm_array);
                ArrayAdapter<String> spinnerSecondAlarmAdapter = new ArrayAdapter<>(this, R.layout.my_drop_list, secondAlarmArray);
                unitSpinner.setAdapter(spinnerSecondAlarmAdapter);

                positiveButton = secondAlarmDialog.a(DialogAction.POSITIVE);

                dialogValueEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        positiveButton.setEnabled(s.toString().trim().length() > 0);
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        positiveButton.setEnabled(s.toString().trim().length() > 0);
                    }
                });

                secondAlarmDialog.show();
                // The positive button starts disabled and is enabled only once the value field is
                // edited to non-blank text.
                positiveButton.setEnabled(false);

                break;

                // Clearing the second alarm leaves the due date and the first alarm as they are.
                case R.id.second_alarm_cancelBTN:
                secondAlarmDate = null;
                secondAlarmCancelBTN.setAlpha(0.54f);
                secondAlarmEditText.getText().clear();
                b.ROTATE.b()
                        .a(500)
                        .b(0)
                        .a(secondAlarmCancelBTN);
                updateVisibility();
                break;

            case R.id.add_subtask_btn:
                b.PULSE.b()
                        .a(500)
                        .b(0)
                        .a(addSubtaskBtn);
                // An empty subtask text runs BOUNCE on the field and adds nothing.
                if (subtaskEditText.getText().toString().length() == 0){
                    b.BOUNCE.b().a(subtaskEditText);
                } else {
                    Subtask subtask;
                    Long initialMillis;

                    // A subtask's key and its position are both the current time in milliseconds
                    // times 100, so 5 ms would give 500. Positions grow with creation time, so a
                    // new subtask sorts after older ones in the ascending list.
                    if (editing){
                        initialMillis = System.currentTimeMillis();
                        realm.b();
                        subtask = realm.a(Subtask.class, (initialMillis * 100));
                        subtask.setText(subtaskEditText.getText().toString());
                        subtask.setPosition(initialMillis * 100);
                        // While editing, the subtask is linked to taskId at once. For a new task,
                        // superTask is left unset until saveTask's loop fills it.
                        subtask.setSuperTask(taskId);
                        realm.c();

                        subtaskEditText.getText().clear();

                    } else {
                        initialMillis = System.currentTimeMillis();
                        realm.b();
                        subtask = realm.a(Subtask.class, (initialMillis * 100));
                        subtask.setText(subtaskEditText.getText().toString());
                        subtask.setPosition(initialMillis * 100);
                        realm.c();

                        subtaskEditText.getText().clear();
                    }

                    // SubtaskIntro defaults to true and showSubtaskTutorial sets it to false, so
                    // the tutorial follows the first subtask added and not later ones.
                    if (prefs.getBoolean("SubtaskIntro", true)){
                        showSubtaskTutorial();
                    }
                }
                break;

            // The category list is rebuilt from Category on every click, ordered by name in
            // ascending order, and the dropdown is opened straight away.
            case R.id.category_editText:

                // LOADING ALL CATEGORIES IN REALM DATABASE //
                p<Category> categoryQuery = (p<Category>) realm.b(Category.class)
                        .c("category");

                final q<Category> catResults = categoryQuery
                        .a("category", Sort.ASCENDING)
                        .g();

                List<String> checkCategories = new ArrayList<>();

                for (int i = 0; i < catResults.size(); i++){
                    checkCategories.add(catResults.get(i).getCategory());
                }
                // Names are copied into a plain list, so the adapter holds strings and not
                // Category objects.
                ArrayAdapter<String> spinnerCategoryAdapter = new ArrayAdapter<>(this, R.layout.my_drop_list, checkCategories);
                categoryEditText.setAdapter(spinnerCategoryAdapter);
                categoryEditText.showDropDown();

                break;
        }
    }

    /**
     * The due date, first alarm and repeat texts each run updateVisibility after every change;
     * only afterTextChanged does any work.
     */
    public void addTextWatchers(){
        dueDateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                updateVisibility();
            }
        });

        firstAlarmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                updateVisibility();
            }
        });

        repeatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                updateVisibility();
            }
        });
    }


    /**
     * Picks the activity theme from the section's stored colour. The int saved under the section's
     * key is turned into hex and compared with a fixed list of eighteen values, and any other
     * value takes the Nineteen style. In dark mode the matching picker style is also saved as
     * dark_picker for the date and time pickers. section must be set before this runs.
     */
    public void applyTheme() {

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        Boolean darkMode = prefs.getBoolean("DarkMode", true);

        // Hex text that hides the colorPrimary field; onCreate sets that field later from the
        // resolved theme.
        String colorPrimary;

        if (section.equalsIgnoreCase("IandU")){
            // Integer.toHexString writes the unsigned 32-bit value without leading zeros, so a
            // colour with a full alpha byte gives eight hex digits. equalsIgnoreCase makes the
            // match ignore letter case.
            colorPrimary = Integer.toHexString(PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("IandU_color", R.color.red));
        } else if (section.equalsIgnoreCase("InotU")) {
            colorPrimary = Integer.toHexString(PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("InotU_color", R.color.green));
        } else if (section.equalsIgnoreCase("UnotI")) {
            colorPrimary = Integer.toHexString(PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("UnotI_color", R.color.amber));
        } else {
            colorPrimary = Integer.toHexString(PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("notUnorI_color", R.color.blue_grey));
        }

        if (darkMode) {

            if (colorPrimary.equalsIgnoreCase("fff44336")) {
                setTheme(R.style.One_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.onePicker);
            } else if (colorPrimary.equalsIgnoreCase("ffe91e63")) {
                setTheme(R.style.Two_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.twoPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff9c27b0")) {
                setTheme(R.style.Three_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.threePicker);
            } else if (colorPrimary.equalsIgnoreCase("ff673ab7")) {
                setTheme(R.style.Four_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.fourPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff3f51b5")) {
                setTheme(R.style.Five_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.fivePicker);
            } else if (colorPrimary.equalsIgnoreCase("ff2196f3")) {
                setTheme(R.style.Six_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.sixPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff03a9f4")) {
                setTheme(R.style.Seven_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.sevenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff00bcd4")) {
                setTheme(R.style.Eight_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.eightPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff009688")) {
                setTheme(R.style.Nine_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.ninePicker);
            } else if (colorPrimary.equalsIgnoreCase("ff4caf50")) {
                setTheme(R.style.Ten_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.tenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff8bc34a")) {
                setTheme(R.style.Eleven_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.elevenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ffcddc39")) {
                setTheme(R.style.Twelve_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.twelvePicker);
            } else if (colorPrimary.equalsIgnoreCase("ffffeb3b")) {
                setTheme(R.style.Thirteen_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.thirteenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ffffc107")) {
                setTheme(R.style.Fourteen_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.fourteenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ffff9800")) {
                setTheme(R.style.Fifteen_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.fifteenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ffff5722")) {
                setTheme(R.style.Sixteen_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.sixteenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff795548")) {
                setTheme(R.style.Seventeen_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.seventeenPicker);
            } else if (colorPrimary.equalsIgnoreCase("ff9e9e9e")) {
                setTheme(R.style.Eighteen_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.eighteenPicker);
            } else {
                // Any colour not in the list, including one never saved, lands here.
                setTheme(R.style.Nineteen_Dark_add);
                prefsEditor.putInt("dark_picker", R.style.nineteenPicker);
            }
        } else {
            if (colorPrimary.equalsIgnoreCase("fff44336")) {
                setTheme(R.style.One_add);
            } else if (colorPrimary.equalsIgnoreCase("ffe91e63")) {
                setTheme(R.style.Two_add);
            } else if (colorPrimary.equalsIgnoreCase("ff9c27b0")) {
                setTheme(R.style.Three_add);
            } else if (colorPrimary.equalsIgnoreCase("ff673ab7")) {
                setTheme(R.style.Four_add);
            } else if (colorPrimary.equalsIgnoreCase("ff3f51b5")) {
                setTheme(R.style.Five_add);
            } else if (colorPrimary.equalsIgnoreCase("ff2196f3")) {
                setTheme(R.style.Six_add);
            } else if (colorPrimary.equalsIgnoreCase("ff03a9f4")) {
                setTheme(R.style.Seven_add);
            } else if (colorPrimary.equalsIgnoreCase("ff00bcd4")) {
                setTheme(R.style.Eight_add);
            } else if (colorPrimary.equalsIgnoreCase("ff009688")) {
                setTheme(R.style.Nine_add);
            } else if (colorPrimary.equalsIgnoreCase("ff4caf50")) {
                setTheme(R.style.Ten_add);
            } else if (colorPrimary.equalsIgnoreCase("ff8bc34a")) {
                setTheme(R.style.Eleven_add);
            } else if (colorPrimary.equalsIgnoreCase("ffcddc39")) {
                setTheme(R.style.Twelve_add);
            } else if (colorPrimary.equalsIgnoreCase("ffffeb3b")) {
                setTheme(R.style.Thirteen_add);
            } else if (colorPrimary.equalsIgnoreCase("ffffc107")) {
                setTheme(R.style.Fourteen_add);
            } else if (colorPrimary.equalsIgnoreCase("ffff9800")) {
                setTheme(R.style.Fifteen_add);
            } else if (colorPrimary.equalsIgnoreCase("ffff5722")) {
                setTheme(R.style.Sixteen_add);
            } else if (colorPrimary.equalsIgnoreCase("ff795548")) {
                setTheme(R.style.Seventeen_add);
            } else if (colorPrimary.equalsIgnoreCase("ff9e9e9e")) {
                setTheme(R.style.Eighteen_add);
            } else {
                setTheme(R.style.Nineteen_add);
            }
        }
        // apply writes dark_picker in the background; the pickers read it later through prefs.
        prefsEditor.apply();
    }

    /**
     * When nothing has focus, a new View takes the focused view's place, so getWindowToken is
     * called on a non-null object.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) currentFocus = new View(activity);
        inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Hides the keyboard, then after 200 ms builds two views from the swipe and drag tutorial
     * layouts and passes them to a new me.a.a.e. It then sets SubtaskIntro to false with commit,
     * which writes synchronously, so the tutorial is not offered again.
     */
    public void showSubtaskTutorial(){

        hideKeyboard(this);

        new Handler().postDelayed(() -> {

            me.a.a.f swipeTutorialView = new me.a.a.f.a_2(this)
                    .a(R.layout.subtask_swipe_tutorial, view1 -> {})
                    .a();

            me.a.a.f reorderTutorialView = new me.a.a.f.a_2(this)
                    .a(R.layout.subtask_drag_tutorial, view2 -> {})
                    .a();

            new me.a.a.e()
                    .a(swipeTutorialView)
                    .a(reorderTutorialView)
                    .a();

            prefsEditor.putBoolean("SubtaskIntro", false).commit();

        }, 200);
    }

    /**
     * Calls Ratings.enableRatings here, while onResume calls suppressRatings, so the two switch
     * around the time this screen is in the foreground.
     */
    @Override
    protected void onPause() {
        Ratings.enableRatings();
        EventBus.a().c(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Ratings.suppressRatings();
        // The EventBus call with this is guarded by a check on this first, so resuming more than
        // once does not repeat it.
        if (!EventBus.a().b(this)) EventBus.a().a(this);
    }

    /**
     * Reacts only to a SnackbarEvent whose message is exactly deleteSnackbar. It shows a short
     * subtask_deleted message over mainLayout.
     */
    @Subscribe
    public void onEvent(SnackbarEvent snackbarEvent){
        if (snackbarEvent.getMessage().equals("deleteSnackbar")) {
            Snackbar bar = Snackbar.make(mainLayout, R.string.subtask_deleted, Snackbar.LENGTH_SHORT);
            TextView tv = (TextView) bar.b().findViewById(R.id.snackbar_text);
            // The message text is found by R.id.snackbar_text inside the snackbar's view and set
            // to white.
            tv.setTextColor(Color.WHITE);
            bar.c();
        }
    }
}
