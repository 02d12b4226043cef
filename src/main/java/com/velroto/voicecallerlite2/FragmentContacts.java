/*
 * Lists every contact from MainActivity.mCompleteContactsList with a search box that filters the
 * list as the user types. Tapping a row maps the on-screen position back to the complete list,
 * hides the keyboard, clears the search, and opens FragmentContact with that contact's details.
 * findViews must run before setListeners, and setListeners before the adapter is given its data,
 * because the adapter is created inside setListeners.
 */
package com.velroto.voicecallerlite2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class FragmentContacts extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = FragmentContacts.class.getSimpleName();
    private View rootView;
    Context mcontext;
    private EditText cEdittext;
    private ListView clistview;

    private BaseAdapter_Contacts cBaseAdapter;
    /**
     * Holds the same list object as MainActivity.mCompleteContactsList, so changes made there show
     * up here.
     */
    private ArrayList<CustomContactsClass> cContactsCompleteList;

    public FragmentContacts() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //setup views
        mcontext = MainActivity.mcontext;
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        //setup listview
        cContactsCompleteList = MainActivity.mCompleteContactsList;
        //findViews
        findViews();
        //setup Listeners
        setListeners();
        //job for baseadapter
        cBaseAdapter.setDataList(cContactsCompleteList);
        // Fills the adapter after it is attached in setListeners; calling setDataList before
        // setListeners would hit a null adapter.
        cBaseAdapter.notifyDataSetChanged();
        return rootView;
    }

    /* ------------------------------------------------------------------------------------------
    Override Lifecycle
    ------------------------------------------------------------------------------------------- */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void findViews() {
        cEdittext = (EditText) rootView.findViewById(R.id.fragment_contacts_edit);
        clistview = (ListView) rootView.findViewById(R.id.fragment_contacts_list);
    }

    private void setListeners() {
        //先設定 BaseAdapter
        cBaseAdapter = new BaseAdapter_Contacts(mcontext);
        clistview.setAdapter(cBaseAdapter);
        clistview.setOnItemClickListener(this);
        // Each text change hands the full current text to the adapter's filter, so the visible
        // rows always match the whole query.
        cEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	//signal filter
            	cBaseAdapter.getFilter().filter(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ArrayList<CustomContactsClass> FilteredArrayList = ((MainActivity)mcontext).filteredArray.GetFilteredArray();
        // position 是目前顯示（可能已篩選）清單中的位置, 需換算回完整清單的位置
        String portrait_uri;
        String contact_name;
        String[] contact_phones;
        String[] contact_phone_types;
        String[] contact_nicknames;
        int contact_chos_pos;
        int contact_contacts_pos;
        // A non-null filtered list means position refers to the filtered rows; its contacts_pos
        // gives the index in the complete list. Example: a query shows two rows and the second has
        // contacts_pos 7, so the details come from complete-list entry 7. Otherwise position
        // indexes the complete list directly.
        if(FilteredArrayList != null){
            int dataList_position = FilteredArrayList.get(position).contacts_pos;
            portrait_uri = cContactsCompleteList.get(dataList_position).portrait_uri;
            contact_name = cContactsCompleteList.get(dataList_position).name;
            contact_phones = cContactsCompleteList.get(dataList_position).phones;
            contact_phone_types = cContactsCompleteList.get(dataList_position).phone_types;
            contact_nicknames = cContactsCompleteList.get(dataList_position).nicknames;
            contact_chos_pos = cContactsCompleteList.get(dataList_position).chos_pos;
            contact_contacts_pos = cContactsCompleteList.get(dataList_position).contacts_pos;
        }
        else{
            portrait_uri = cContactsCompleteList.get(position).portrait_uri;
            contact_name = cContactsCompleteList.get(position).name;
            contact_phones = cContactsCompleteList.get(position).phones;
            contact_phone_types = cContactsCompleteList.get(position).phone_types;
            contact_nicknames = cContactsCompleteList.get(position).nicknames;
            contact_chos_pos = cContactsCompleteList.get(position).chos_pos;
            contact_contacts_pos = cContactsCompleteList.get(position).contacts_pos;
        }
        // 隱藏鍵盤
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before leaving; setText("") then triggers the watcher, which runs the
        // filter again with an empty query.
        imm.hideSoftInputFromWindow(cEdittext.getWindowToken(), 0);
        cEdittext.setText("");

        // Passes the "contacts" origin tag and every detail field that FragmentContact reads from
        // its arguments.
        MainActivity.FragmentUtil.transactToContact(
                new FragmentContact(), this, "contacts", portrait_uri, contact_name, contact_phones, contact_phone_types, contact_nicknames, contact_chos_pos, contact_contacts_pos);
    }

}
