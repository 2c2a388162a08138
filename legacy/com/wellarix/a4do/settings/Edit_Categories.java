/*
 * Lets the user add, rename and work on saved categories shown in a Realm-backed list. onCreate
 * opens the Realm and queries Category objects sorted by the category field. It hands the results
 * to CategoryAdapter and to a touch listener: one callback opens a rename dialog, the other acts
 * on a single entry. onViewClicked handles the add button. A rename also rewrites the filter of
 * matching tasks and the stored "filter" preference, and sets "filter_edited". The Realm stays
 * open from onCreate to onDestroy, and the touch listener is attached only between onResume and
 * onPause.
 */
package com.wellarix.a4do.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wellarix.a4do.DB.Category;
import com.wellarix.a4do.DB.CategoryAdapter;
import com.wellarix.a4do.DB.Task;
import com.wellarix.a4do.Modded_Views.NPALinearLayoutManager;
import com.wellarix.a4do.R;
import com.wellarix.a4do.tasks.TaskHelper;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.ae;
import io.realm.p;
import io.realm.q;

import me.a.a.e;
import me.a.a.f;
import me.a.a.g;

public class Edit_Categories extends AppCompatActivity {

    CategoryAdapter adapter;
    /**
     * Reassigned by showFilterTutorial and by the rename dialog; each of them fetches the
     * preferences again before use.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Realm realm;
    /**
     * Created in onCreate, attached in onResume and detached in onPause.
     */
    com.i.a.b recyclerTouchListener;

    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.categories_recyclerview)
    RecyclerView categoriesRecyclerview;
    @BindView(R.id.add_editText)
    MaterialEditText addEditText;
    @BindView(R.id.add_button)
    TextView addButton;
    @BindView(R.id.add_container)
    LinearLayout addContainer;

    @Override
    public boolean h() {
        onBackPressed();
        return true;
    }

    /**
     * Shows the two-step tutorial only once. The "run_filter_tutorial" flag defaults to false and
     * is set to true right after the sequence starts, not when the user finishes it.
     */
    public void showFilterTutorial() {

        preferences = this.getSharedPreferences("MyPref", 0);
        preferencesEditor = preferences.edit();

        if (!preferences.getBoolean("run_filter_tutorial", false)) {
            // The first prompt is given addContainer and the second categoriesRecyclerview; both
            // go to one e instance in that order.
            f secondPrompt = new f.a_2(this)
                    .a(getString(R.string.filter_add_inst))
                    .a(R.style.MyTitleStyle, 17)
                    .a(addContainer)
                    .a(g.ROUNDED_RECTANGLE)
                    .a(45)
                    .a();
            f thirdPrompt = new f.a_2(this)
                    .a(categoriesRecyclerview)
                    .a(R.style.MyTitleStyle, 81)
                    .a(getString(R.string.filter_edit_inst))
                    .a(g.ROUNDED_RECTANGLE)
                    .a(45)
                    .a();
            new e()
                    .a(secondPrompt)
                    .a(thirdPrompt)
                    .a();


            preferencesEditor.putBoolean("run_filter_tutorial", true);
            preferencesEditor.apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaskHelper.applyTheme(this,this);
        setContentView(R.layout.settings_edit_categories);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout. The adapter setup and the tutorial below depend on them.
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        p<Category> all_categories = realm.b(Category.class).b("category", getString(R.string.all)).c("category");
        // Final because both anonymous callbacks below read it by position; the adapter gets the
        // same result.
        final ae<Category> categories = all_categories.a("category", Sort.ASCENDING);

        adapter = new CategoryAdapter(categories);
        categoriesRecyclerview.setAdapter(adapter);
        categoriesRecyclerview.setLayoutManager(new NPALinearLayoutManager(this));
        categoriesRecyclerview.setHasFixedSize(false);

        recyclerTouchListener = new com.i.a.b(this,  categoriesRecyclerview);
        // Only the delete_button id is passed, as an Integer array. The two a callbacks that
        // follow handle the list's events.
        recyclerTouchListener.a(new Integer[]{R.id.delete_button}).a(new com.i.a.b.b_2() {
            @Override
            public void a(int position) {

                // Opens a rename dialog. The positive action checks the text and renames; the
                // negative action only closes the dialog.
                MaterialDialog editDialog = new MaterialDialog.Builder(Edit_Categories.this)
                        .b(R.layout.edit_subtask, true)
                        .a(false)
                        .d(R.string.ok)
                        .h(R.string.cancel)
                        .a(GravityEnum.CENTER)
                        .a((dialog, which) -> {
                            MaterialEditText edittext = (MaterialEditText) dialog.h().findViewById(R.id.textfield);
                            // Blank or whitespace-only text is rejected with a bounce, and nothing
                            // is written.
                            if (edittext.getText().toString().trim().length() == 0) {
                                com.f.a.a.b.BOUNCE.b().a(1000L).b(0L).a(edittext);
                            } else if (!edittext.getText().toString().equals(categories.get(position).getCategory())
                                    && realm.b(Category.class).a("category", edittext.getText().toString()).b().size() > 0) {
                                // A name already used by another category is also rejected.
                                // Keeping the same name passes because the equality test comes
                                // first: renaming Work to Home when Home exists bounces, while
                                // Work to Work goes through.
                                com.f.a.a.b.BOUNCE.b().a(1000L).b(0L).a(edittext);
                            } else {

                                // The keyboard is hidden before the dialog closes.
                                View view = dialog.getCurrentFocus();
                                if (view != null) {
                                    InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }

                                // Tasks are looked up on their filter field by the old name, so
                                // this must run before setCategory below. Renaming first would
                                // make both this query and the preference check use the new name.
                                p<Task> all_tasks = realm.b(Task.class).c("filter", categories.get(position).getCategory()).b();
                                q<Task> tasks = all_tasks.g();

                                // Every write below, to the tasks and to the category, sits
                                // between realm.b() and realm.c().
                                realm.b();
                                for (int i = 0; i < tasks.size(); i++) {
                                    tasks.get(i).setFilter(edittext.getText().toString());
                                }

                                // edit filter in preferences
                                preferences = getSharedPreferences("MyPref", 0);
                                preferencesEditor = preferences.edit();
                                // The stored filter defaults to the "all" string and is rewritten
                                // only when it equals the old name.
                                String filter = preferences.getString("filter", getString(R.string.all));
                                // Only an exact match is rewritten, so the replace swaps the whole
                                // string. Stored "Work" with old "Work" and new "Office" gives
                                // "Office"; stored "Home" is left alone.
                                if (filter.equals(categories.get(position).getCategory())) {
                                    String updatedFilter = filter.replace(categories.get(position).getCategory(), edittext.getText().toString());
                                    preferencesEditor.putString("filter", updatedFilter);
                                    preferencesEditor.apply();
                                }

                                categories.get(position).setCategory(edittext.getText().toString());
                                realm.c();

                                // Closing waits 300 ms, after the keyboard has been hidden.
                                new Handler().postDelayed(dialog::dismiss, 300);

                                // mark the filters as edited
                                preferencesEditor.putBoolean("filter_edited", true);
                                preferencesEditor.apply();
                            }
                        })
                        .b((dialog, which) -> {
                            // Cancel changes no data. It hides the keyboard and closes after the
                            // same 300 ms delay.
                            View view = dialog.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            preferences = getSharedPreferences("MyPref", 0);
                            new Handler().postDelayed(dialog::dismiss, 300);
                        })
                        .b();

                MaterialEditText edittext = (MaterialEditText) editDialog.h().findViewById(R.id.textfield);

                // The field starts with the current name and the cursor at its end.
                edittext.setText(categories.get(position).getCategory());
                edittext.setSelection(edittext.getText().length());

                editDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                editDialog.show();

                // The keyboard is forced open 300 ms after show is called.
                new Handler().postDelayed(()-> {
                            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                        , 300);

            }

            @Override
            public void a(int position, int x) {

                // This callback indexes categories by x, not position. It calls M() on that entry
                // between realm.b() and realm.c(), then redraws the whole list. Tasks and
                // preferences are not touched here.
                realm.b();
                categories.get(x).M();
                realm.c();

                adapter.notifyDataSetChanged();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        g().a(true);
        g().c(true);
        g().a(R.drawable.back_arrow);
        // Called last so that addContainer and categoriesRecyclerview are already bound when the
        // prompts are built.
        showFilterTutorial();
    }


    @Override
    protected void onDestroy() {
        // Closes the Realm opened in onCreate; the query results depend on it.
        realm.close();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The listener given to a in onResume is given to b here, so it is attached only while the
        // screen is resumed.
        categoriesRecyclerview.b(recyclerTouchListener);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        categoriesRecyclerview.a(recyclerTouchListener);
    }

    @OnClick({R.id.category, R.id.categories_recyclerview, R.id.add_editText, R.id.add_button})
    public void onViewClicked(View view) {
        // Only add_button has a case; clicks on the other bound views do nothing.
        switch (view.getId()) {
            case R.id.add_button:
                com.f.a.a.b.PULSE.b().a(500L).b(0L).a(addButton);

                // either the edit text is null or its length is zero
                if (addEditText.getText().toString() == null || addEditText.getText().toString().length() <= 0) {
                    com.f.a.a.b.SHAKE.b().a(addEditText);
                }
                else {
                    // prevent duplications
                    if(realm.b(Category.class).a("category",addEditText.getText().toString()).b().size() < 1) {
                        realm.b();
                        // The new Category comes from realm.a inside the same b/c pair, and the
                        // field is cleared only after that.
                        realm.a(Category.class).setCategory(addEditText.getText().toString());
                        realm.c();
                        adapter.notifyDataSetChanged();
                        addEditText.getText().clear();
                    }
                }
                break;
        }
    }
}
