/*
 * Shows each category model as a drawer row with its name, task count and icon, and hands the
 * tapped row's model to the MainActivity passed in, through its onDrawerItemClick. The list
 * reference is kept as given, so changes the caller makes to it appear only after a notify call.
 * Every row uses one layout and one view type.
 */
package com.galvenex.todolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvenex.todolist.R;
import com.galvenex.todolist.activity.MainActivity;
import com.galvenex.todolist.model.DoListModel;
import com.galvenex.todolist.utility.Utility;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * The only view type; getItemViewType returns it for every position.
     */
    int MENU_ITEM_VIEW_TYPE = 0;
    private final Context mContext;
    public List<DoListModel> mRecyclerViewItems;
    MainActivity activity;



    public DrawerAdapter(Context context, List<DoListModel> recyclerViewItems,MainActivity activity) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        this.activity = activity;
        Utility.logCatMsg("size "+mRecyclerViewItems.size());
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_recycerview_item, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds nothing but MenuItemViewHolder.
        MenuItemViewHolder menu = (MenuItemViewHolder) holder;
        final DoListModel menuItem = mRecyclerViewItems.get(position);

        menu.categoryTv.setText(menuItem.getCategoryName());
        // Prefixing an empty string turns the int count into text; setText given the bare int
        // would treat it as a string resource id.
        menu.numberTv.setText("" +menuItem.getTasksInCategory());
        menu.iconImg.setImageResource(menuItem.getIcon(menuItem.getCategoryIcon()));


        // A new listener is set on every bind so a recycled row reports the model now at its
        // position, not the one it showed before.
        menu.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onDrawerItemClick(menuItem);
            }
        });



    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView categoryTv;
        TextView numberTv;
        LinearLayout dataLayout;


        MenuItemViewHolder(View itemView) {
            super(itemView);

            iconImg = itemView.findViewById(R.id.iconImg);
            categoryTv = itemView.findViewById(R.id.categoryTv);
            numberTv = itemView.findViewById(R.id.numberTv);
            dataLayout = itemView.findViewById(R.id.dataLayout);


        }


    }


}
