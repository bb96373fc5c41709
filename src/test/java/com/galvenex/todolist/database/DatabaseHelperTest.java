/*
 * Checks DatabaseHelper's per-category task counts and its bulk delete against a real SQLite
 * database under Robolectric. Tasks are inserted with only a category name and text. Counts are
 * gathered into a name-to-count map, so the order of the query results does not matter.
 * ShadowCloseGuard is reset after seeding and read at the end, so any cursor the checked queries
 * leave unclosed fails the test.
 */
package com.galvenex.todolist.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvenex.todolist.model.DoListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    void addTask(String category) {
        DoListModel task = new DoListModel();
        task.setCategoryName(category);
        task.setContent("task");
        db.insertIntoTblToDoList(task);
    }

    /**
     * If two categories shared a name, only the last count would be kept.
     */
    static Map<String, Integer> counts(List<DoListModel> categories) {
        Map<String, Integer> counts = new HashMap<>();
        for (DoListModel category : categories) {
            counts.put(category.getCategoryName(), category.getTasksInCategory());
        }
        return counts;
    }

    @Test
    public void getAllCategory2CountsTasksPerNameAndDropAllTableEmptiesBoth() {
        db.insertIntoTblCategory(new DoListModel().getPreDefineCategories());
        addTask("Shopping");
        addTask("Shopping");
        addTask("Office");
        ShadowCloseGuard.reset();
        assertEquals(Map.of("Shopping", 2, "Office", 1), counts(db.getAllCategory2()));

        // After this call, all three reads come back empty.
        db.dropAllTable();
        assertEquals(0, db.getAllToDOTask().size());
        assertEquals(0, db.getAllCategory().size());
        assertEquals(0, db.getAllCategory2().size());
        assertEquals("cursors left open", List.of(), ShadowCloseGuard.getErrors());
    }

    @Test
    public void getAllCategoryCountsZeroForEmptyCategoriesAndAMissingTaskIsNull() {
        // Categories are added one at a time through the single-model overload; Bills gets no
        // tasks, so its count is 0, not a missing entry.
        db.insertIntoTblCategory(new DoListModel(9, "Garden"));
        db.insertIntoTblCategory(new DoListModel(2, "Bills"));
        addTask("Garden");
        addTask("Garden");
        ShadowCloseGuard.reset();
        assertEquals(Map.of("Garden", 2, "Bills", 0), counts(db.getAllCategory()));
        // An id with no matching row gives null rather than an exception.
        assertNull(db.getSelectedTask("99"));
        assertEquals("cursors left open", List.of(), ShadowCloseGuard.getErrors());
    }
}
