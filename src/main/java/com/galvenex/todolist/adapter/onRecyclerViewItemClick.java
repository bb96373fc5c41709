/*
 * Callbacks for list items: plain taps, long presses, and taps carrying position and view.
 */
package com.galvenex.todolist.adapter;

import android.view.View;

public interface onRecyclerViewItemClick {
    public void onItemClick(Object obj);
    public void onLongItemClick(View view,Object obj);
    public void onMenuItemClick(int pos, Object obj, View view);

}
