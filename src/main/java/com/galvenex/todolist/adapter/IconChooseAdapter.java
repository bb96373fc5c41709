/*
 * Shows a grid of icon models, with a check mark on the selected one, and keeps the selection
 * single. A tap clears the flag on every model, sets it on the tapped one, reports the tap to the
 * listener and then redraws all rows. The choice lives in the models' own selected flags inside
 * the list passed in, so the caller can read it back from that list. setOnIconItemClickListener
 * must be called before any row can be tapped, because the click handler calls the listener
 * without a null check.
 */
package com.galvenex.todolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvenex.todolist.R;
import com.galvenex.todolist.model.IconModel;
import com.galvenex.todolist.utility.Utility;

import java.util.List;

public class IconChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int MENU_ITEM_VIEW_TYPE = 0;
    private final Context mContext;
    public List<IconModel> mRecyclerViewItems;
    onRecyclerViewItemClick mRecyclerViewItemClick;


    public IconChooseAdapter(Context context, List<IconModel> recyclerViewItems){
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_choose_icon, parent, false);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MenuItemViewHolder menu = (MenuItemViewHolder) holder;
        final IconModel menuItem = mRecyclerViewItems.get(position);

        menu.iconIv.setImageResource(menuItem.getIcon());
        // Hide first and show only for a selected model, because a recycled holder may still carry
        // the mark from its previous row.
        menu.selectIv.setVisibility(View.GONE);
        if(menuItem.isSelected()){
            menu.selectIv.setVisibility(View.VISIBLE);
        }

        menu.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clear every model so exactly one is selected after the next line; tapping
                // position 3 while 1 was selected leaves only 3 flagged.
                for(int i=0;i<mRecyclerViewItems.size();i++){
                    mRecyclerViewItems.get(i).setSelected(false);
                }
                mRecyclerViewItems.get(position).setSelected(true);
                mRecyclerViewItemClick.onMenuItemClick(position,menuItem,view);

                // A full refresh is used because both the old and the new selected rows change,
                // and the old position is not tracked.
                notifyDataSetChanged();
            }
        });



    }

    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        ImageView selectIv;
        RelativeLayout dataLayout;


        MenuItemViewHolder(View itemView) {
            super(itemView);

            iconIv = itemView.findViewById(R.id.iconIv);
            selectIv = itemView.findViewById(R.id.selectIv);
            dataLayout = itemView.findViewById(R.id.dataLayout);


        }


    }

    public void setOnIconItemClickListener(onRecyclerViewItemClick listener){
        mRecyclerViewItemClick = listener;
    }
}
