/*
 * Creates a new to-do task or edits an existing one, depending on the "taskId" intent extra, where
 * "0" means a new task. The user picks a reminder date and then a time through chained picker
 * dialogs, which store the chosen instant as a millisecond string. A category comes from the
 * database-backed list, or the user adds one through a nested icon dialog. The save action checks
 * that date, text and category are all set, then inserts through DatabaseHelper or updates the
 * loaded task; delete is offered only in edit mode. A native ad is requested on create, and its
 * layout is shown only once an ad arrives.
 */
package com.galvenex.todolist.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.galvenex.todolist.R;
import com.galvenex.todolist.adapter.IconChooseAdapter;
import com.galvenex.todolist.adapter.onRecyclerViewItemClick;
import com.galvenex.todolist.database.DatabaseHelper;
import com.galvenex.todolist.model.DoListModel;
import com.galvenex.todolist.model.IconModel;
import com.galvenex.todolist.nativetemplates.TemplateView;
import com.galvenex.todolist.sharedPrefs.SharedPrefs;
import com.galvenex.todolist.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddNewTaskActivity extends AppCompatActivity implements View.OnClickListener {
    DatabaseHelper databaseHelper;
    /**
     * Category rows from the database, reloaded after a new category is inserted so the chooser
     * lists it.
     */
    ArrayList<DoListModel> categoryList = new ArrayList<>();
    EditText taskEt;
    Calendar calendar;
    /**
     * The task being built or edited; the category chooser writes its name and icon here before
     * save.
     */
    DoListModel taskModel = new DoListModel();
    /**
     * Reminder instant as epoch milliseconds in string form; "0" means no date has been chosen yet
     * and blocks saving.
     */
    String dateTimeInMilliSecond = "0";
    String selectedCategory = "";
    /**
     * "0" marks a new task; any other value is the id to load, update or delete.
     */
    String taskId = "0";
    TextView selectedCatgoryTv, dateTimeTv;
    ArrayList<IconModel> iconList;
    AlertDialog categoryDialog;
    /**
     * Icon number from the add-category dialog; it stays 0 if no icon is tapped and keeps the last
     * pick across dialogs.
     */
    int selectedCategoryIcon = 0;
    SharedPrefs prefs;
    SimpleDateFormat dateFormat;
    TemplateView template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_task);
        databaseHelper = new DatabaseHelper(this);
        taskEt = findViewById(R.id.taskEt);

        Toolbar toolbar = findViewById(R.id.toolbar);
        selectedCatgoryTv = findViewById(R.id.selectedCategoryTv);
        dateTimeTv = findViewById(R.id.dateTimeTv);

        iconList = IconModel.getCategoryIcon();

        toolbar.setTitle("Add New Task");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = new SharedPrefs(this);
        // Display format is day, short month name, year and 12-hour time with AM/PM, with fixed US
        // locale month names.
        dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);

        categoryList = databaseHelper.getAllCategory();
        findViewById(R.id.dateTimePicker).setOnClickListener(this);
        findViewById(R.id.taskCategoryPickerLayout).setOnClickListener(this);

        if (getIntent() != null) {
            taskId = getIntent().getStringExtra("taskId");
            // Any id other than "0" switches to edit mode and prefills the form from the stored
            // row.
            if (!taskId.equals("0")) {

                toolbar.setTitle("To Do Task");
                taskModel = databaseHelper.getSelectedTask(taskId);
                if (taskModel != null) {
                    // The stored reminder is parsed as a long, so it must hold epoch milliseconds.
                    dateTimeInMilliSecond = taskModel.getReminderDate();
                    Date d = new Date(Long.parseLong(dateTimeInMilliSecond));
                    dateTimeTv.setText(dateFormat.format(d));
                    selectedCatgoryTv.setText(taskModel.getCategoryName());
                    selectedCategory = taskModel.getCategoryName();
                    taskEt.setText(taskModel.getContent());
                }
            }
        }

        nativeAdWork();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_new_content, menu);
        // Delete is shown only when an existing task is open.
        if (!taskId.equals("0")) {
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.saveTask) {

            // Checks run in order: date, then text, then category. The first missing one shows a
            // toast, and nothing is saved. In edit mode all three are prefilled, so save can pass
            // without opening any dialog.
            if (dateTimeInMilliSecond.equals("0"))
                Utility.Toast(AddNewTaskActivity.this, "Select Date First");
            else if (taskEt.getText().toString().length() == 0) {
                Utility.Toast(AddNewTaskActivity.this, "Enter Task First");
            } else if (selectedCategory.length() == 0) {
                Utility.Toast(AddNewTaskActivity.this, "Select Category First");

            } else {
                if (taskId.equals("0")) {
                    addNewTask();
                } else {

                    // The update keeps the loaded id and category, or a newly chosen category.
                    // Setting the finished flag to 0 marks an edited task as not done.
                    taskModel.setContent(taskEt.getText() + "");
                    taskModel.setReminderDate(dateTimeInMilliSecond);
                    taskModel.setTaskFinished(0);
                    Utility.logCatMsg("task id " + taskModel.getDoListId());
                    databaseHelper.updateTask(taskModel);
                    finish();
                }
            }
        } else if (id == R.id.action_delete) {
            databaseHelper.deleteTask(taskId);
            finish();
        }

        // Every item, including those handled above, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void nativeAdWork() {
        template = findViewById(R.id.my_template);
        // The ad unit id comes from a string resource. The listener runs only on success, so after
        // a failed load the template and nativeLayout keep their layout visibility.
        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.admob_native_advance_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // Show the ad.
                        template.setVisibility(View.VISIBLE);
                        template.setNativeAd(ad);
                        findViewById(R.id.nativeLayout).setVisibility(View.VISIBLE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reached only for a new task after validation has passed, which means the date picker has
     * already created calendar. Category name and icon were already written onto taskModel by the
     * chooser.
     */
    void addNewTask() {
        dateTimeInMilliSecond = calendar.getTimeInMillis() + "";
        taskModel.setContent(taskEt.getText() + "");
        taskModel.setReminderDate(dateTimeInMilliSecond);

        databaseHelper.insertIntoTblToDoList(taskModel);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Routes the two clickable layouts registered in onCreate.
        switch (v.getId()) {
            case R.id.dateTimePicker:
                dueDateTimePicker();
                break;
            case R.id.taskCategoryPickerLayout:
                chooseCategory();
                break;
        }
    }

    void dueDateTimePicker() {
        // Supplies only the picker's starting day; the chosen date goes into a separate Calendar.
        Calendar mcurrentDate = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // set(year, month, day) leaves hour, minute, second and millisecond at the current
                // clock values until timePicker overrides them. The month is zero-based in both
                // DatePicker and Calendar, so it passes through unchanged.
                calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                dateTimeInMilliSecond = calendar.getTimeInMillis() + "";

                Date d = new Date(Long.parseLong(dateTimeInMilliSecond));
                dateTimeTv.setText(dateFormat.format(d));
                // The time dialog opens as soon as a date is set. If it is cancelled, the reminder
                // keeps the date with the current clock time.
                timePicker();
            }
        };

        DatePickerDialog datePicker = new DatePickerDialog(AddNewTaskActivity.this, date, mcurrentDate.get(Calendar.YEAR),
                mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));

        datePicker.show();
    }

    void timePicker() {
        Calendar mcurrentTime = Calendar.getInstance();

        final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Changes the same calendar that onDateSet created. Seconds become 0, but
                // milliseconds stay as they were when it was created. For example, a date picked
                // at 14:07:33.250 followed by a time of 09:30 gives 09:30:00.250 on the chosen
                // day.
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);
                calendar.set(Calendar.SECOND, 0);


                dateTimeInMilliSecond = calendar.getTimeInMillis() + "";

                Date d = new Date(Long.parseLong(dateTimeInMilliSecond));
                dateTimeTv.setText(dateFormat.format(d));
            }
        };

        // The true argument asks for a 24-hour picker, although the text view shows a 12-hour
        // time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(AddNewTaskActivity.this, time, mcurrentTime.get(Calendar.HOUR_OF_DAY),
                mcurrentTime.get(Calendar.MINUTE), true); //Yes 24 hour time


        timePickerDialog.show();
    }

    void chooseCategory() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Choose Category");
        // Names are copied in list order, so the dialog's index which addresses both categoryNames
        // and categoryList.
        final String categoryNames[] = new String[categoryList.size()];
        for (int i = 0; i < categoryList.size(); i++)
            categoryNames[i] = categoryList.get(i).getCategoryName();

        alertDialogBuilder.setItems(categoryNames,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        selectedCatgoryTv.setText(categoryNames[which]);
                        selectedCategory = categoryNames[which];
                        // Writing the category onto taskModel means that in edit mode
                        // a new choice is saved along with the task.
                        taskModel.setCategoryName(categoryList.get(which).getCategoryName());
                        taskModel.setCategoryIcon(categoryList.get(which).getCategoryIcon());
                        dialog.dismiss();
                    }
                });

        // Opens the add-category dialog and closes this chooser through the categoryDialog field.
        alertDialogBuilder.setPositiveButton("Add New Category", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addNewCategory();
                categoryDialog.dismiss();
            }
        })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        categoryDialog.dismiss();
                    }
                });

        categoryDialog = alertDialogBuilder.create();
        categoryDialog.show();
    }

    void addNewCategory() {
        // Inflated with no parent, because the AlertDialog hosts the view.
        View dialogView = getLayoutInflater().inflate(R.layout.add_new_category_dialog_layout, null);
        RecyclerView recyclerView = dialogView.findViewById(R.id.iconRecyclerView);

        IconChooseAdapter adapter = new IconChooseAdapter(AddNewTaskActivity.this, iconList);
        // Icons are laid out in a four-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(AddNewTaskActivity.this, 4));
        recyclerView.setAdapter(adapter);
        adapter.setOnIconItemClickListener(new onRecyclerViewItemClick() {
            @Override
            public void onMenuItemClick(final int position, Object object, View view) {
                // position indexes iconList. Only this callback records a choice; the other two
                // are empty.
                selectedCategoryIcon = iconList.get(position).getIconNumber();
            }

            @Override
            public void onItemClick(Object object) {

            }

            @Override
            public void onLongItemClick(View view, Object object) {

            }
        });

        final EditText categoryEt = dialogView.findViewById(R.id.categoryEt);

        final AlertDialog.Builder alert = new AlertDialog.Builder(AddNewTaskActivity.this);
        // Back presses and outside taps don't close the dialog; only the cancel view or a
        // successful add does.
        alert.setCancelable(false)
                .setView(dialogView);


        final AlertDialog dialog = alert.create();
        dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialogView.findViewById(R.id.addCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed name needs at least three characters, so "  ab " trims to "ab" (2)
                // and is rejected.
                if (categoryEt.getText().toString().trim().length() > 2) {
                    DoListModel doListModel = new DoListModel();
                    doListModel.setCategoryName(categoryEt.getText().toString().trim());
                    doListModel.setCategoryIcon(selectedCategoryIcon);
                    databaseHelper.insertIntoTblCategory(doListModel);
                    dialog.dismiss();
                    // Reloads the list and reopens the chooser so the new category appears; the
                    // user must still tap it to select it.
                    categoryList = databaseHelper.getAllCategory();
                    chooseCategory();
                } else {
                    Utility.Toast(AddNewTaskActivity.this, "Please enter a valid name first");
                }
            }
        });


        // Removes the default dialog window background, leaving only what the inflated layout
        // draws.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

}
