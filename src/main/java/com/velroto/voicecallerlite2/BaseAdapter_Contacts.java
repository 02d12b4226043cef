/*
 * Backs the contacts list and its search box. setDataList installs the full list. performFiltering
 * then builds the matching subset off the main thread, and publishResults swaps that subset in on
 * the main thread. publishResults also tells the hosting MainActivity which contacts are shown and
 * refreshes the list.
 */
package com.velroto.voicecallerlite2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Contacts by name; the filter keeps the names that hold the typed text, ignoring case, and hands
 * the shown subset to MainActivity's filteredArray (null when nothing is typed).
 */
public class BaseAdapter_Contacts extends BaseAdapter implements Filterable {

    private Context mcontext;
    private ArrayList<CustomContactsClass> dataList = new ArrayList<>();
    private ArrayList<CustomContactsClass> shownList = new ArrayList<>();

    public BaseAdapter_Contacts(Context context) {
        mcontext = context;
    }

    /**
     * Both fields point at the same list until a filter runs; filtering never changes dataList, it
     * only replaces shownList.
     */
    public void setDataList(ArrayList<CustomContactsClass> list) {
        dataList = list;
        shownList = list;
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public Object getItem(int position) {
        return shownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(shownList.get(position).name);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-casing both sides makes the match ignore case, so "AMY" finds a name
                // containing "amy". Empty text is contained in every name, so clearing the box
                // brings back all contacts as a new list.
                String text = constraint.toString().toLowerCase();
                ArrayList<CustomContactsClass> filtered = new ArrayList<>();
                for (CustomContactsClass contact : dataList) {
                    if (contact.name.toLowerCase().contains(text)) {
                        filtered.add(contact);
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
                shownList = (ArrayList<CustomContactsClass>) results.values;
                ((MainActivity) mcontext).filteredArray.SetFilteredArray(constraint.length() == 0 ? null : shownList);
                notifyDataSetChanged();
            }
        };
    }
}
