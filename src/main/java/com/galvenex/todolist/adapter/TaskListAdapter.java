/*
 * Lists to-do tasks with category, text, reminder time, an optional day label and a completion
 * check box, and writes completion changes straight to the database. Tapping the check box flips
 * the model's finished flag between 1 and 0, stores the whole task through
 * DatabaseHelper.updateTask and rebinds the row. Tapping elsewhere on the row opens
 * AddNewTaskActivity with the task id as a string extra named taskId. The filter from getFilter is
 * built once over the same list instance the adapter shows.
 */
package com.galvenex.todolist.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvenex.todolist.R;
import com.galvenex.todolist.activity.AddNewTaskActivity;
import com.galvenex.todolist.activity.MainActivity;
import com.galvenex.todolist.animation.SmoothCheckBox;
import com.galvenex.todolist.database.DatabaseHelper;
import com.galvenex.todolist.model.DoListModel;
import com.galvenex.todolist.utility.Utility;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    int MENU_ITEM_VIEW_TYPE = 0;
    private final Context mContext;
    public List<DoListModel> mRecyclerViewItems;
    DatabaseHelper databaseHelper;
    CustomToDoListFilter filter;
    MainActivity activity;



    public TaskListAdapter(Context context, List<DoListModel> recyclerViewItems,MainActivity activity) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        this.activity = activity;
        Utility.logCatMsg("size "+mRecyclerViewItems.size());
        // Each adapter opens its own helper on the given context; it is used only for completion
        // updates.
        databaseHelper = new DatabaseHelper(context);
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused, so later calls return the same filter and whatever
        // state it keeps.
        if (filter == null) {
            filter = new CustomToDoListFilter(mRecyclerViewItems, this);
        }
        return filter;
    }


    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }


    @Override
    public int getItemViewType(int position) {
      return  MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_recycerview_item, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
        final DoListModel menuItem = mRecyclerViewItems.get(position);

        menuItemHolder.categoryTv.setText(menuItem.getCategoryName());
        menuItemHolder.contentTv.setText(menuItem.getContent());
        // The reminder date is held as text and must parse as a long, or Long.valueOf throws
        // during binding.
        menuItemHolder.timeTv.setText(Utility.getFileDateTimeInOtherFormat(Long.valueOf(menuItem.getReminderDate())));

        menuItemHolder.dayTextView.setVisibility(View.GONE);
        // Only labels longer than two characters are shown; shorter or empty ones leave the view
        // hidden.
        if(menuItem.getDate2DayTime().length()>2){
            menuItemHolder.dayTextView.setText(menuItem.getDate2DayTime());
            menuItemHolder.dayTextView.setVisibility(View.VISIBLE);
        }
        menuItemHolder.iconImg.setImageResource(menuItem.getIcon(menuItem.getCategoryIcon()));
        // Reset the check box first, since a recycled holder keeps the state of the row it showed
        // last.
        menuItemHolder.imageSelect.setChecked(false);


        // Only the value 1 counts as finished; any other value shows an open task. The text is
        // HTML-escaped before the strike tags are added, so markup characters in a task show as
        // typed.
        if(menuItem.isTaskFinished()==1){
            menuItemHolder.imageSelect.setChecked(true);
            menuItemHolder.contentTv.setText(Html.fromHtml("<s>" +Html.escapeHtml(menuItem.getContent())+"</s>"));
        }


        menuItemHolder.imageSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flip the flag: 1 becomes 0 and anything else becomes 1. Unchecking does not
                // remove the strike here; the rebind from notifyItemChanged sets the plain text
                // again.
                if(menuItem.isTaskFinished()==1){
                    menuItemHolder.imageSelect.setChecked(false,true);
                    mRecyclerViewItems.get(position).setTaskFinished(0);
                } else {
                    mRecyclerViewItems.get(position).setTaskFinished(1);
                    menuItemHolder.imageSelect.setChecked(true,true);
                    menuItemHolder.contentTv.setText(Html.fromHtml("<s>" +Html.escapeHtml(menuItem.getContent())+"</s>"));
                    Utility.ToastWithShortDuration(mContext,"Task Marked As Completed");
                }

                // Persist before rebinding; updateTask writes every column of the model, matched
                // by its id.
                updateToDataBase(position);

                notifyItemChanged(position);
            }
        });

        menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddNewTaskActivity.class);
                intent.putExtra("taskId",""+menuItem.getDoListId());
                mContext.startActivity(intent);
            }
        });

    }

    void updateToDataBase(int position){
        databaseHelper.updateTask(mRecyclerViewItems.get(position));
    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        SmoothCheckBox imageSelect;
        TextView categoryTv;
        TextView contentTv;
        TextView timeTv;
        TextView dayTextView;


        MenuItemViewHolder(View itemView) {
            super(itemView);

            iconImg = itemView.findViewById(R.id.iconImg);
            imageSelect = itemView.findViewById(R.id.imageSelect);
            categoryTv = itemView.findViewById(R.id.categoryTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            dayTextView = itemView.findViewById(R.id.dayTextView);


        }


    }



}
