/*
 * Feeds the drawer's two-line rows, name on top and nicknames below. setDataList only swaps the
 * list reference and does not notify, so the list view shows the change after
 * notifyDataSetChanged.
 */
package com.velroto.voicecallerlite2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drawer's rows: a contact's name over its nicknames.
 */
public class BaseAdapter_Drawer extends BaseAdapter {

    private Context mcontext;
    private ArrayList<CustomDrawerClass> dataList = new ArrayList<>();

    public BaseAdapter_Drawer(Context context) {
        mcontext = context;
    }

    public void setDataList(ArrayList<CustomDrawerClass> list) {
        dataList = list;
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
        // Reuses a recycled row when the list supplies one; only the texts are reset below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Joins the filled nickname slots with two spaces and trims the end, e.g. a, null, b gives
        // "a  b"; all-empty slots leave the second line blank.
        String nicknames = "";
        for (String nickname : dataList.get(position).nicknames) {
            if (!nickname.equals("null")) {
                nicknames += nickname + "  ";
            }
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(dataList.get(position).name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(nicknames.trim());
        return convertView;
    }
}
