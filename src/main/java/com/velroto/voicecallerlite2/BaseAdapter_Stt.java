/*
 * Lists recognised phrases in the order they were added and leaves each row's view to its
 * ListContent. add does not notify, so a new row appears only after notifyDataSetChanged.
 */
package com.velroto.voicecallerlite2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rows of recognised phrases; each row builds its own view.
 */
public class BaseAdapter_Stt extends BaseAdapter {

    private Context mcontext;
    private ArrayList<ListContent> dataList = new ArrayList<>();

    public BaseAdapter_Stt(Context context) {
        mcontext = context;
    }

    public void add(ListContent row) {
        dataList.add(row);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row gets the recycled view and an inflater for this adapter's context, so it decides
        // whether to reuse convertView.
        return dataList.get(position).getViewFromCustom(position, convertView, parent, LayoutInflater.from(mcontext));
    }
}
