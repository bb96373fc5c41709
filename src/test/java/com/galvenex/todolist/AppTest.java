/*
 * Drives the whole app under Robolectric, starting from the launcher through AppLauncher, and
 * seeds or reads the database directly through DatabaseHelper alongside the screens. The helpers
 * lay out a RecyclerView by hand so its rows exist as children, read row texts by view id, and run
 * the main looper so that posted work, dialogs and filter results have landed before an assertion.
 * The tests add their tasks before calling main(), so the new launch has them to show.
 */
package com.galvenex.todolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvenex.todolist.activity.AddNewTaskActivity;
import com.galvenex.todolist.activity.MainActivity;
import com.galvenex.todolist.animation.SmoothCheckBox;
import com.galvenex.todolist.database.DatabaseHelper;
import com.galvenex.todolist.model.DoListModel;
import com.galvenex.todolist.utility.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/** One test per job of the app, each from the app's own start. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Tests seed rows through this helper and read back what the screens saved, through the
     * application context.
     */
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Runs every task already due on the main looper without moving the clock, so posted UI work
     * finishes before a check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * RecyclerView creates row views only during layout, so this measures and lays it out at a
     * fixed 480 by 4000 pixels; rows beyond that height are not created.
     */
    static List<View> rows(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** The filter works on a background thread and publishes on the main looper. */
    static List<String> textsOnceFiltered(RecyclerView list, int count) throws InterruptedException {
        // Waits at most 200 rounds of 10 ms, about two seconds, idling each round so the published
        // list is applied. If the count never matches, the texts are read anyway and the caller's
        // assertion fails. A target equal to the count before filtering returns at once, before
        // the new list has landed.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        return texts(list, R.id.contentTv);
    }

    /**
     * Inserts straight into the task table, bypassing the screens. The reminder is stored as the
     * decimal string of epoch millis (0 for no date), the icon is fixed at 3, and finished is 1
     * for done and 0 for open.
     */
    void addTask(String category, long when, String content, int finished) {
        DoListModel task = new DoListModel();
        task.setCategoryName(category);
        task.setCategoryIcon(3);
        task.setReminderDate("" + when);
        task.setContent(content);
        task.setTaskFinished(finished);
        db.insertIntoTblToDoList(task);
    }

    /**
     * Keeps the current time of day, so 0 is now and -1 is this time yesterday; DateHelper groups
     * by calendar day, so the hour does not change the group.
     */
    static long daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * A fresh launch through the splash screen and its delay; the cast fails if the splash leads
     * anywhere else.
     */
    static MainActivity main() {
        return (MainActivity) AppLauncher.launch().get();
    }

    /** Lets the drawer's slide finish, as the frames after it would. */
    static void settle(DrawerLayout drawer) {
        // One second covers the slide, and computeScroll is called by hand because no frame is
        // drawn here to call it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    static RecyclerView drawerList(Activity main) {
        return main.findViewById(R.id.drawerRecyclerView);
    }

    static RecyclerView taskList(Activity main) {
        return main.findViewById(R.id.taskRecyclerView);
    }

    static void clickMenu(Activity activity, int id) {
        // Idles first so any pending menu setup has run; performIdentifierAction then dispatches
        // the item as a tap would.
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
    }

    /** Opens the task row at the given position, as a tap does. */
    static AddNewTaskActivity openRow(MainActivity main, int position) {
        rows(taskList(main)).get(position).performClick();
        // The cast fails if the tap started a different activity, and get() throws if it started
        // none, since next returns null then.
        return (AddNewTaskActivity) AppLauncher.next(main).get();
    }

    @Test
    public void splashOpensMainAfterItsDelayAndBackCancelsIt() {
        Intent launcher = AppLauncher.launcherIntent();
        Activity splash = AppLauncher.start(launcher).get();
        // Nothing has started after 3400 ms; the next 100 ms pass the splash delay, and
        // MainActivity starts while the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash instance: back pressed before the delay must cancel the pending start,
        // so a full 3500 ms later nothing has opened.
        Activity left = AppLauncher.start(launcher).get();
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void firstStartSeedsTheCategoriesAndHomeTogglesTheDrawer() {
        MainActivity main = main();
        List<DoListModel> categories = db.getAllCategory();
        // Sorted by id so position i lines up with the i-th predefined category, whatever order
        // the query returns.
        categories.sort(Comparator.comparingInt(DoListModel::getCategoryId));
        List<DoListModel> expected = new DoListModel().getPreDefineCategories();
        // The launch is the only thing that has touched the database, so these eight rows are the
        // seeded ones.
        assertEquals(8, categories.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(expected.get(i).getCategoryName(), categories.get(i).getCategoryName());
            assertEquals(expected.get(i).getCategoryIcon(), categories.get(i).getCategoryIcon());
        }
        List<View> rows = rows(drawerList(main));
        assertEquals(8, rows.size());
        for (View row : rows) {
            // No tasks exist yet, so every drawer row shows a count of 0.
            assertEquals("0", text(row, R.id.numberTv));
        }
        // Found by name, since this test does not assert the drawer's order.
        View shopping = rows.get(texts(drawerList(main), R.id.categoryTv).indexOf("Shopping"));
        // Robolectric records which resource a drawable was created from, so the icon is checked
        // by resource id rather than by its pixels.
        assertEquals(R.drawable.ic_shopping,
                shadowOf(((ImageView) shopping.findViewById(R.id.iconImg)).getDrawable()).getCreatedFromResId());

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, the navigation button among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // Back with the drawer open closes it first and does not finish the activity.
        main.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(main.isFinishing());
    }

    @Test
    public void tasksShowInDateGroupsWithALabelOnEachGroupsFirstRow() {
        // With an empty database the launch shows the empty-state layout.
        assertEquals(View.VISIBLE, main().nothingToDoLayout.getVisibility());

        // Inserted out of date order; the expected list below is sorted by reminder, with the
        // dateless task (0) last.
        addTask("Office", daysFromNow(7), "next week", 0);
        addTask("Office", 0, "no date", 0);
        addTask("Office", daysFromNow(0), "today", 1);
        addTask("Office", daysFromNow(-1), "yesterday", 0);
        addTask("Office", daysFromNow(0), "today too", 0);
        // A second launch, so the tasks just inserted are read in.
        MainActivity main = main();
        assertEquals(View.GONE, main.nothingToDoLayout.getVisibility());
        List<View> rows = rows(taskList(main));
        assertEquals(List.of("yesterday", "today", "today too", "next week", "no date"),
                texts(taskList(main), R.id.contentTv));
        // Only the first row of each date group shows a label: "today too" shares the Today group,
        // so its label view is gone.
        String[] labels = {DateHelper.Yesterday, DateHelper.Today, null, DateHelper.NextWeek, DateHelper.NoDate};
        for (int i = 0; i < labels.length; i++) {
            TextView day = rows.get(i).findViewById(R.id.dayTextView);
            assertEquals(labels[i] == null ? View.GONE : View.VISIBLE, day.getVisibility());
            if (labels[i] != null) {
                assertEquals(labels[i], day.getText().toString());
            }
        }
        // Row 1 is the finished task from today: its box is checked and its text carries exactly
        // one strike-through span.
        SmoothCheckBox done = rows.get(1).findViewById(R.id.imageSelect);
        assertTrue(done.isChecked());
        CharSequence struck = ((TextView) rows.get(1).findViewById(R.id.contentTv)).getText();
        assertEquals(1, ((Spanned) struck).getSpans(0, struck.length(), StrikethroughSpan.class).length);
        assertFalse(((SmoothCheckBox) rows.get(2).findViewById(R.id.imageSelect)).isChecked());
    }

    @Test
    public void aDrawerCategoryFiltersTheTasksAndAllListShowsAllAgain() throws InterruptedException {
        addTask("Office", daysFromNow(0), "report", 0);
        addTask("Shopping", daysFromNow(0), "milk", 0);
        MainActivity main = main();
        List<String> categories = texts(drawerList(main), R.id.categoryTv);

        // Each result lands asynchronously, so textsOnceFiltered waits for the expected count
        // before reading.
        rows(drawerList(main)).get(categories.indexOf("Shopping")).performClick();
        assertEquals(List.of("milk"), textsOnceFiltered(taskList(main), 1));
        // Family has no tasks, so the list empties and the empty-state layout shows.
        rows(drawerList(main)).get(categories.indexOf("Family")).performClick();
        assertEquals(List.of(), textsOnceFiltered(taskList(main), 0));
        assertEquals(View.VISIBLE, main.nothingToDoLayout.getVisibility());

        // All list drops the category filter, so both tasks return and the empty-state layout
        // hides.
        main.findViewById(R.id.allListLayout).performClick();
        assertEquals(List.of("report", "milk"), textsOnceFiltered(taskList(main), 2));
        assertEquals(View.GONE, main.nothingToDoLayout.getVisibility());
    }

    @Test
    public void aNewCategoryNeedsANameAndKeepsThePickedIcon() {
        MainActivity main = main();
        main.findViewById(R.id.addNewCategoryLayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.categoryEt);
        RecyclerView icons = dialog.findViewById(R.id.iconRecyclerView);
        // The padded two-letter name is rejected with a toast, and the category table still holds
        // only the eight seeded rows.
        name.setText(" ab ");
        dialog.findViewById(R.id.addCategory).performClick();
        assertEquals("Please enter a valid name first", ShadowToast.getTextOfLatestToast());
        assertEquals(8, db.getAllCategory().size());

        // The grid lists the 15 icons of IconModel.getCategoryIcon in number order, so row 8 is
        // icon number 9.
        assertEquals(15, rows(icons).size());
        rows(icons).get(8).performClick();
        assertEquals(View.VISIBLE, rows(icons).get(8).findViewById(R.id.selectIv).getVisibility());
        // The padded name is accepted and shown trimmed, since the drawer lookup by "Garden" finds
        // it.
        name.setText(" Garden ");
        dialog.findViewById(R.id.addCategory).performClick();
        assertFalse(dialog.isShowing());
        View garden = rows(drawerList(main)).get(texts(drawerList(main), R.id.categoryTv).indexOf("Garden"));
        // ic_kite is the drawable for icon number 9, the one picked at row 8.
        assertEquals(R.drawable.ic_kite,
                shadowOf(((ImageView) garden.findViewById(R.id.iconImg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theAddButtonSavesACompleteTaskAfterTheChecksInOrder() {
        // The controller is kept so this same MainActivity can be paused and resumed later.
        ActivityController<? extends Activity> screen = AppLauncher.launch();
        MainActivity main = (MainActivity) screen.get();
        main.findViewById(R.id.fabBtn).performClick();
        AddNewTaskActivity add = (AddNewTaskActivity) AppLauncher.next(main).get();
        // A new task is opened with taskId "0".
        assertEquals("0", add.getIntent().getStringExtra("taskId"));

        // Saving checks the date, then the text, then the category, and each missing field stops
        // the save with its own toast.
        clickMenu(add, R.id.saveTask);
        assertEquals("Select Date First", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.dateTimePicker).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming the date opens the time picker; once 14:30 is confirmed, the field shows the
        // Utility pattern.
        date.updateDate(2030, Calendar.MARCH, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05 Mar, 2030 02:30 PM", text(add.getWindow().getDecorView(), R.id.dateTimeTv));
        clickMenu(add, R.id.saveTask);
        assertEquals("Enter Task First", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.taskEt)).setText("Plant roses");
        clickMenu(add, R.id.saveTask);
        assertEquals("Select Category First", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.taskCategoryPickerLayout).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser's positive button opens the new-category dialog; once that one is saved, the
        // chooser shows again and lists the new name.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog newCategory = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) newCategory.findViewById(R.id.categoryEt)).setText("Garden");
        rows(newCategory.findViewById(R.id.iconRecyclerView)).get(8).performClick();
        newCategory.findViewById(R.id.addCategory).performClick();
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        int garden = 0;
        // Finds Garden's index by its text; if it were absent, the loop would run past the end of
        // the items and throw.
        while (!"Garden".equals(shadowOf(chooser).getItems()[garden].toString())) {
            garden++;
        }
        shadowOf(chooser).clickOnItem(garden);
        assertEquals("Garden", text(add.getWindow().getDecorView(), R.id.selectedCategoryTv));
        clickMenu(add, R.id.saveTask);
        assertTrue(add.isFinishing());

        // This is the only task in the table, so it sits at index 0.
        DoListModel saved = db.getAllToDOTask().get(0);
        assertEquals("Plant roses", saved.getContent());
        // Icon 9 comes from row 8 of the icon grid.
        assertEquals(9, saved.getCategoryIcon());
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(Long.parseLong(saved.getReminderDate()));
        // The reminder is stored as epoch millis and read back in local time, so the hour is 14.
        assertEquals(14, when.get(Calendar.HOUR_OF_DAY));
        // Pausing and resuming the same MainActivity is enough for the new task to show, with no
        // new launch.
        screen.pause().resume();
        assertEquals(List.of("Plant roses"), texts(taskList(main), R.id.contentTv));
        assertEquals("Garden", text(rows(taskList(main)).get(0), R.id.categoryTv));
    }

    @Test
    public void aTappedTaskOpensWithItsFieldsAndSavesUnfinished() {
        // The task starts finished (1), and saving it from the edit screen stores it as open (0).
        addTask("Office", daysFromNow(0), "report", 1);
        AddNewTaskActivity edit = openRow(main(), 0);
        assertEquals("To Do Task", ((Toolbar) edit.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("report", text(edit.getWindow().getDecorView(), R.id.taskEt));
        assertEquals("Office", text(edit.getWindow().getDecorView(), R.id.selectedCategoryTv));
        ((EditText) edit.findViewById(R.id.taskEt)).setText("final report");
        clickMenu(edit, R.id.saveTask);
        assertTrue(edit.isFinishing());
        DoListModel saved = db.getAllToDOTask().get(0);
        assertEquals("final report", saved.getContent());
        assertEquals(0, saved.isTaskFinished());
        assertEquals("Office", saved.getCategoryName());
    }

    @Test
    public void theDeleteActionShowsOnlyWhenEditingAndRemovesTheTask() {
        addTask("Office", daysFromNow(0), "report", 0);
        MainActivity main = main();
        main.findViewById(R.id.fabBtn).performClick();
        Activity add = AppLauncher.next(main).get();
        // Idles so the toolbar menu has been built before its items are read.
        idle();
        assertFalse(((Toolbar) add.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible());

        // Opening an existing row is what makes the delete item visible.
        AddNewTaskActivity edit = openRow(main, 0);
        idle();
        assertTrue(((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete).isVisible());
        clickMenu(edit, R.id.action_delete);
        assertTrue(edit.isFinishing());
        assertEquals(0, db.getAllToDOTask().size());
    }

    @Test
    public void theCheckBoxStoresTheFinishedStateAtOnce() {
        addTask("Office", daysFromNow(0), "report", 0);
        MainActivity main = main();
        // The database already holds 1 right after the click, with no save step in between.
        rows(taskList(main)).get(0).findViewById(R.id.imageSelect).performClick();
        assertEquals(1, db.getAllToDOTask().get(0).isTaskFinished());
        assertEquals("Task Marked As Completed", ShadowToast.getTextOfLatestToast());
        // The row is read again after the click, so the checks see the views as laid out after the
        // change.
        View row = rows(taskList(main)).get(0);
        assertTrue(((SmoothCheckBox) row.findViewById(R.id.imageSelect)).isChecked());
        CharSequence struck = ((TextView) row.findViewById(R.id.contentTv)).getText();
        assertEquals(1, ((Spanned) struck).getSpans(0, struck.length(), StrikethroughSpan.class).length);

        // A second click on the same box turns it back to 0 and unchecks it.
        row.findViewById(R.id.imageSelect).performClick();
        assertEquals(0, db.getAllToDOTask().get(0).isTaskFinished());
        assertFalse(((SmoothCheckBox) rows(taskList(main)).get(0).findViewById(R.id.imageSelect)).isChecked());
    }

    @Test
    public void theMainMenuStartsItsLinksAndShare() {
        MainActivity main = main();
        String app = main.getPackageName();
        // The expected page is built from the moreAppsLink string.
        String developerPage = "https://play.google.com/store/apps/developer?id=" + main.getString(R.string.moreAppsLink);
        clickMenu(main, R.id.privacyPolicy);
        // Privacy policy opens the URL held in the privacyPolicy string.
        assertEquals(main.getString(R.string.privacyPolicy), shadowOf(main).getNextStartedActivity().getDataString());
        clickMenu(main, R.id.shareApp);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the store details link built from the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app, share.getStringExtra(Intent.EXTRA_TEXT));

        // A store app handles only the rate link, a browser the developer page.
        for (String link : new String[] {"market://details?id=" + app, developerPage}) {
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = "handler";
            handler.activityInfo.name = "Handler";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), handler);
        }
        // With checkActivities on, starting an intent that no activity resolves throws, so each
        // link must match one of the two registered handlers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickMenu(main, R.id.rateUs);
        // Rate us opens the market-scheme link.
        assertEquals("market://details?id=" + app, shadowOf(main).getNextStartedActivity().getDataString());
        clickMenu(main, R.id.moreApps);
        assertEquals(developerPage, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void adsServeNothingSoThePlaceholdersStay() {
        MainActivity main = main();
        // No ad is delivered here, so the text placeholder stays visible and both native ad views
        // stay hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adTextView).getVisibility());
        main.findViewById(R.id.fabBtn).performClick();
        Activity add = AppLauncher.next(main).get();
        assertEquals(View.GONE, add.findViewById(R.id.my_template).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.nativeLayout).getVisibility());
    }
}
