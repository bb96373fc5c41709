/*
 * Runs as the adapter's filter: performFiltering builds a new list on the filter's worker thread,
 * keeping tasks whose category name matches exactly. publishResults then swaps that list into the
 * adapter, refreshes it, and shows the activity's empty-state layout when nothing matched.
 */
package com.galvenex.todolist.adapter;

import android.view.View;
import android.widget.Filter;

import com.galvenex.todolist.model.DoListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the task list by category name over the full list it was given; an empty name keeps
 * every task.
 */
public class CustomToDoListFilter extends Filter {
    List<DoListModel> filterList;
    TaskListAdapter adapter;

    public CustomToDoListFilter(List<DoListModel> filterList, TaskListAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<DoListModel> filtered = new ArrayList<>();
        for (DoListModel model : filterList) {
            // The match is exact and case-sensitive: constraint "Shopping" keeps a task in
            // "Shopping" but drops one in "shopping".
            if (constraint.length() == 0 || model.getCategoryName().equals(constraint.toString())) {
                filtered.add(model);
            }
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        results.count = filtered.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // This replaces only the adapter's shown list, not filterList, so a later pass still
        // starts from every task.
        adapter.mRecyclerViewItems = (List<DoListModel>) results.values;
        adapter.notifyDataSetChanged();
        adapter.activity.nothingToDoLayout.setVisibility(results.count == 0 ? View.VISIBLE : View.GONE);
    }
}
