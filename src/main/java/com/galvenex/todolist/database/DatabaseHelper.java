/*
 * Stores tasks and categories in one SQLite database with two tables and converts rows to and from
 * DoListModel objects. Each task row holds its own copy of the category id, name and icon, and the
 * category queries join or group on the category name, so task counts follow the name rather than
 * the id. Task columns other than the id are declared TEXT, so numbers written from the model come
 * back as text and the readers parse them. The read methods catch every exception, log it and
 * return what they collected, so a failure shows up as a short or empty list or a partial or null
 * task.
 */
package com.galvenex.todolist.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvenex.todolist.model.DoListModel;
import com.galvenex.todolist.utility.Utility;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Raising this makes onUpgrade run on existing installs, which drops both tables and all their
     * data.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "doToListDB";

    public DatabaseHelper(Context context) { super(context, DATABASE_NAME, null, DATABASE_VERSION);}


    private static final String TABLE_TO_DO_CATEGORY = "tblToDoCategory";
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_CATEGORY_NAME = "categoryName";
    private static final String KEY_CATEGORY_ICON = "categoryIcon";


    private static final String TABLE_TO_DO_LIST = "tblToDoList";
    private static final String KEY_DO_LIST_ID = "doListId";
    private static final String KEY_DO_LIST_CATEGORY_ID = "doListCategoryId";
    private static final String KEY_DO_LIST_CATEGORY_ICON = "doListCategoryIcon";
    private static final String KEY_DO_LIST_CATEGORY_NAME = "doListCategoryName";
    private static final String KEY_DO_LIST_REMINDER_DATE = "reminderDate";
    private static final String KEY_DO_LIST_CONTENT = "content";
    private static final String KEY_DO_LIST_PRIORITY = "priority";
    private static final String KEY_DO_LIST_TASK_FINISHED = "isTaskFinished";






    /**
     * The id is INTEGER PRIMARY KEY, so an insert that leaves it out gets a row id assigned by
     * SQLite.
     */
    private static final String CREATE_TABLE_TO_DO_LIST = "CREATE TABLE " + TABLE_TO_DO_LIST
            + "(" +
            KEY_DO_LIST_ID + " INTEGER PRIMARY KEY,"
            + KEY_DO_LIST_CATEGORY_ID +  " TEXT,"
            + KEY_DO_LIST_CATEGORY_ICON + " TEXT,"
            + KEY_DO_LIST_CATEGORY_NAME +" TEXT," +
            KEY_DO_LIST_PRIORITY +" TEXT," +
            KEY_DO_LIST_TASK_FINISHED +" TEXT," +
            KEY_DO_LIST_REMINDER_DATE +" TEXT," +
            KEY_DO_LIST_CONTENT +" TEXT)";


    /**
     * Category names are not declared unique; queries that group by name merge categories sharing
     * one.
     */
    private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TABLE_TO_DO_CATEGORY
            + "(" +
            KEY_CATEGORY_ID + " INTEGER PRIMARY KEY,"
            + KEY_CATEGORY_NAME +  " TEXT,"
            + KEY_CATEGORY_ICON + " TEXT)";





    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file is first created; later schema changes need a version
        // bump.
        db.execSQL(CREATE_TABLE_TO_DO_LIST);
        db.execSQL(CREATE_TABLE_CATEGORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_CATEGORY);


        // Recreate both tables, now empty.
        onCreate(db);
    }


    /**
     * Erases every task and category at runtime and recreates the empty tables, the same steps as
     * an upgrade.
     */
    public void dropAllTable() {
        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TO_DO_CATEGORY);


        onCreate(db);
    }

    public void insertIntoTblToDoList(DoListModel doListModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating content values
        ContentValues values = new ContentValues();
        // The id is left out so SQLite assigns it. Int values go into TEXT columns, where SQLite
        // stores them as text, which is why the readers parse them back.
        values.put(KEY_DO_LIST_TASK_FINISHED, doListModel.isTaskFinished());
        values.put(KEY_DO_LIST_CONTENT, doListModel.getContent());
        values.put(KEY_DO_LIST_REMINDER_DATE, doListModel.getReminderDate());
        values.put(KEY_DO_LIST_CATEGORY_ID, doListModel.getCategoryId());
        values.put(KEY_DO_LIST_CATEGORY_ICON, doListModel.getCategoryIcon());
        values.put(KEY_DO_LIST_CATEGORY_NAME, doListModel.getCategoryName());
        values.put(KEY_DO_LIST_PRIORITY, doListModel.getPriority());

        db.insert(TABLE_TO_DO_LIST, null, values);

    }

    /**
     * Inserts one category row per model using only its name and icon; each row gets its own
     * assigned id and is written by a separate insert call.
     */
    public void insertIntoTblCategory(ArrayList<DoListModel> doListModelList) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating content values

        for(int i=0;i<doListModelList.size();i++) {
            DoListModel doListModel = doListModelList.get(i);
            ContentValues values = new ContentValues();
            values.put(KEY_CATEGORY_NAME, doListModel.getCategoryName());
            values.put(KEY_CATEGORY_ICON, doListModel.getCategoryIcon());
            db.insert(TABLE_TO_DO_CATEGORY, null, values);
        }


    }

   /**
    * Single-model form of the list insert above; nothing here stops a second category with the
    * same name.
    */
   public void insertIntoTblCategory(DoListModel doListModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Creating content values

            ContentValues values = new ContentValues();
            values.put(KEY_CATEGORY_NAME, doListModel.getCategoryName());
            values.put(KEY_CATEGORY_ICON, doListModel.getCategoryIcon());
            db.insert(TABLE_TO_DO_CATEGORY, null, values);



    }


      /**
       * Reads every task row. Category id, icon and priority go through Integer.parseInt, so a
       * null or non-numeric value throws; the catch then returns only the rows read before that
       * one.
       */
      public ArrayList<DoListModel> getAllToDOTask() {
        ArrayList<DoListModel> taskList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_TO_DO_LIST;
        Cursor c = null;
        try {
            Utility.logCatMsg("DataBase " + selectQuery);

            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    DoListModel doListModel = new DoListModel();
                    doListModel.setDoListId(c.getInt(c.getColumnIndex(KEY_DO_LIST_ID)));
                    doListModel.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_DO_LIST_CATEGORY_ID))));
                    doListModel.setCategoryName(c.getString(c.getColumnIndex(KEY_DO_LIST_CATEGORY_NAME)));
                    doListModel.setCategoryIcon(Integer.parseInt(c.getString(c.getColumnIndex(KEY_DO_LIST_CATEGORY_ICON))));
                    doListModel.setPriority(Integer.parseInt(c.getString(c.getColumnIndex(KEY_DO_LIST_PRIORITY))));
                    doListModel.setReminderDate(c.getString(c.getColumnIndex(KEY_DO_LIST_REMINDER_DATE)));
                    doListModel.setTaskFinished(c.getInt(c.getColumnIndex(KEY_DO_LIST_TASK_FINISHED)));
                    doListModel.setContent(c.getString(c.getColumnIndex(KEY_DO_LIST_CONTENT)));
                    taskList.add(doListModel);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Utility.logCatMsg("Error " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (c != null) c.close();
        }
        return taskList;
    }

    public ArrayList<DoListModel> getAllCategory2() {
        ArrayList<DoListModel> categoryList = new ArrayList<>();
         // Counts tasks per category name from the task table alone, so categories without tasks
         // are absent. The non-aggregate columns come from one row of each group, chosen by
         // SQLite.
         String selectQuery = "SELECT count(doListCategoryName) AS NoOfQuestion, * FROM " + TABLE_TO_DO_LIST +" GROUP BY doListCategoryName";


        Cursor c = null;
        try {
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    DoListModel doListModel = new DoListModel();
                    // getInt reads the TEXT category id as a number.
                    doListModel.setCategoryId(c.getInt(c.getColumnIndex(KEY_DO_LIST_CATEGORY_ID)));
                    doListModel.setCategoryName(c.getString(c.getColumnIndex(KEY_DO_LIST_CATEGORY_NAME)));
                    doListModel.setTasksInCategory(c.getInt(c.getColumnIndex("NoOfQuestion")));

                    categoryList.add(doListModel);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Utility.logCatMsg("Error " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return categoryList;
    }

    public ArrayList<DoListModel> getAllCategory() {
        ArrayList<DoListModel> categoryList = new ArrayList<>();
        // The LEFT JOIN keeps categories with no tasks, and count over a task column counts only
        // non-null values, so such a category gets 0; a Work category with two tasks gives 2 and
        // an unused Home gives 0. Grouping by name folds categories with the same name into one
        // row.
        String selectQuery = "SELECT * , count(tblToDoList.doListCategoryName) as NoOfQuestion FROM tblToDoCategory Left JOIN tblToDoList ON tblToDoCategory.categoryName=tblToDoList.doListCategoryName group by tblToDoCategory.categoryName ";


        Cursor c = null;
        try {
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    DoListModel doListModel = new DoListModel();
                    // These column names exist only in the category table, so the task table's
                    // columns from the join do not clash with them.
                    doListModel.setCategoryId(c.getInt(c.getColumnIndex(KEY_CATEGORY_ID)));
                    doListModel.setCategoryName(c.getString(c.getColumnIndex(KEY_CATEGORY_NAME)));
                    doListModel.setCategoryIcon(c.getInt(c.getColumnIndex(KEY_CATEGORY_ICON)));
                    doListModel.setTasksInCategory(c.getInt(c.getColumnIndex("NoOfQuestion")));
                    categoryList.add(doListModel);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Utility.logCatMsg("Error " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return categoryList;
    }








    /**
     * Empties the task table but keeps its schema, unlike dropAllTable.
     */
    private void deleteAllDataFromTblToDoList() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_TO_DO_LIST);
    }




    /**
     * The id is bound as a string argument; an id that matches no row deletes nothing.
     */
    public void deleteTask(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TO_DO_LIST, KEY_DO_LIST_ID + " = ?", new String[]{id});
    }

    /**
     * Rewrites every column of the task whose id matches the model's; result is the number of rows
     * changed, 0 when no row has that id.
     */
    public void updateTask(DoListModel doListModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DO_LIST_TASK_FINISHED, doListModel.isTaskFinished());
        values.put(KEY_DO_LIST_CONTENT, doListModel.getContent());
        values.put(KEY_DO_LIST_REMINDER_DATE, doListModel.getReminderDate());
        values.put(KEY_DO_LIST_CATEGORY_ID, doListModel.getCategoryId());
        values.put(KEY_DO_LIST_CATEGORY_ICON, doListModel.getCategoryIcon());
        values.put(KEY_DO_LIST_CATEGORY_NAME, doListModel.getCategoryName());
        values.put(KEY_DO_LIST_PRIORITY, doListModel.getPriority());

        // updating row
        int result = db.update(TABLE_TO_DO_LIST, values, KEY_DO_LIST_ID + " = ?",
                new String[]{String.valueOf(doListModel.getDoListId())});
        Utility.logCatMsg("task id "+doListModel.getDoListId()+" :  updated "+result);
    }


    /**
     * Returns null when no row matches or when the query fails before any row is read.
     */
    public DoListModel getSelectedTask(String taskId) {
        String selectQuery = "SELECT  * FROM " + TABLE_TO_DO_LIST+ " WHERE "
                + KEY_DO_LIST_ID+ " = ?";
        DoListModel doListModel = null;

        Cursor c = null;
        try {
            Utility.logCatMsg("DataBase " + selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery(selectQuery, new String[]{taskId});

            // the last matching row wins
            if (c.moveToFirst()) {
                do {
                    doListModel = new DoListModel();
                    doListModel.setDoListId(c.getInt(c.getColumnIndex(KEY_DO_LIST_ID)));
                    // A null or non-numeric id, icon or priority text throws here, and the method
                    // then returns the model as filled so far, with the later fields unset.
                    doListModel.setCategoryId(Integer.parseInt(c.getString(c.getColumnIndex(KEY_DO_LIST_CATEGORY_ID))));
                    doListModel.setCategoryName(c.getString(c.getColumnIndex(KEY_DO_LIST_CATEGORY_NAME)));
                    doListModel.setCategoryIcon(Integer.parseInt(c.getString(c.getColumnIndex(KEY_DO_LIST_CATEGORY_ICON))));
                    doListModel.setPriority(Integer.parseInt(c.getString(c.getColumnIndex(KEY_DO_LIST_PRIORITY))));
                    doListModel.setReminderDate(c.getString(c.getColumnIndex(KEY_DO_LIST_REMINDER_DATE)));
                    doListModel.setTaskFinished(c.getInt(c.getColumnIndex(KEY_DO_LIST_TASK_FINISHED)));
                    doListModel.setContent(c.getString(c.getColumnIndex(KEY_DO_LIST_CONTENT)));
                 } while (c.moveToNext());
            }
        } catch (Exception e) {
            Utility.logCatMsg("Error " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return doListModel;
    }
}
