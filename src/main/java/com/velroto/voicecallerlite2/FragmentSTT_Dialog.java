/*
 * Wraps a Dialog holding a searchable contact list, used to attach a recognized phrase as a
 * nickname. The caller stores the phrase with setResult and opens the dialog with show. Picking a
 * contact maps the filtered position back to the complete list, opens the nickname entry dialog
 * prefilled with the phrase, and dismisses. The constructor runs findViews, then setListeners,
 * then fills the adapter, since the adapter exists only after setListeners.
 */
package com.velroto.voicecallerlite2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class FragmentSTT_Dialog implements AdapterView.OnItemClickListener {
    /**
     * Phrase set through setResult and used as the preset text of the nickname dialog; it stays
     * empty until set.
     */
    String result = "";
    Context mcontext;
    Dialog dialog;

    private EditText sdEdittext;
    private ListView sdlistview;

    private BaseAdapter_Contacts sdBaseAdapter;
    private ArrayList<CustomContactsClass> sdContactsCompleteList;

    public FragmentSTT_Dialog(Context context, int layout_view) {
        mcontext = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout_view);
        //setup listview
        sdContactsCompleteList = MainActivity.mCompleteContactsList;
        findViews();
        setListeners();
        //job for baseadapter
        sdBaseAdapter.setDataList(sdContactsCompleteList);
        sdBaseAdapter.notifyDataSetChanged();
    }

    public void findViews() {
        sdlistview = (ListView) dialog.findViewById(R.id.fragment_stt_dialog_list);
        sdEdittext = (EditText) dialog.findViewById(R.id.fragment_stt_dialog_edit);
        // Sizes the window once, after setContentView in the constructor; the context must be a
        // MainActivity, because of the cast inside.
        getScreenSizeAndSetDialogSize();
    }

    public void setListeners() {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the search on any dismissal, including back or an outside touch, so the
                // next show starts unfiltered.
                sdEdittext.setText("");
            }
        });

        //先設定 BaseAdapter
        sdBaseAdapter = new BaseAdapter_Contacts(mcontext);
        sdlistview.setAdapter(sdBaseAdapter);
        sdlistview.setOnItemClickListener(this);
        sdEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //signal filter
                sdBaseAdapter.getFilter().filter(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void setResult(String _result) {
        result = _result;
    }

    public void show() {
        sdEdittext.setText("");
        dialog.show();

    }

    public void dismiss() {
        sdEdittext.setText("");
        dialog.dismiss();
    }

    public void getScreenSizeAndSetDialogSize() {

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        ((MainActivity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Takes 80% of the screen height and 90% of the width, truncated to whole pixels; for
        // example 1920×1080 gives 1536 by 972.
        lp.height = (int) (metrics.heightPixels * 0.8);
        lp.width = (int) (metrics.widthPixels * 0.9);

       dialogWindow.setAttributes(lp);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ArrayList<CustomContactsClass> FilteredArrayList = ((MainActivity)mcontext).filteredArray.GetFilteredArray();
        // position 是目前顯示（可能已篩選）清單中的位置, 需換算回完整清單的位置
        String contact_name;
        int contact_contacts_pos;
        // A non-null filtered list means position refers to the filtered rows, so its contacts_pos
        // gives the index in the complete list; otherwise position indexes the complete list
        // directly.
        if (FilteredArrayList != null) {
            int dataList_position = FilteredArrayList.get(position).contacts_pos;
            contact_name = sdContactsCompleteList.get(dataList_position).name;
            contact_contacts_pos = sdContactsCompleteList.get(dataList_position).contacts_pos;
        } else {
            contact_name = sdContactsCompleteList.get(position).name;
            contact_contacts_pos = sdContactsCompleteList.get(position).contacts_pos;
        }
        // Opens the nickname dialog with the stored phrase for the picked contact, then closes
        // this dialog.
        DialogTemplate.Create.EditText(mcontext, "輸入聯絡人暱稱", result, contact_name, contact_contacts_pos);
        sdEdittext.setText("");
        dismiss();
    }

}
