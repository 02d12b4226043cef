/*
 * Shows one contact's details (portrait, name, up to three nicknames and a list of labelled phone
 * numbers) from values passed in the fragment arguments, and lets the user change the chosen
 * number, add or clear nicknames, or dictate text. onCreateView reads the arguments and builds the
 * number rows, then findView must run before setListener, because setListener fills and wires the
 * views it finds. Row taps and speech results open DialogTemplate dialogs with this contact's name
 * and contacts_pos. Clearing nicknames edits the static lists held by MainActivity, saves them,
 * then re-reads this contact's nicknames to redraw the labels.
 */
package com.velroto.voicecallerlite2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FragmentContact extends Fragment implements View.OnClickListener {

    private static final String TAG = FragmentContact.class.getSimpleName();

    public View rootView;
    private Context mcontext;

    public String portrait_uri;
    public String name;
    public String[] phones, phone_types;
    public String[] nicknames;
    /**
     * Index of the number currently chosen for this contact; getView highlights that row and
     * tapping it again does nothing.
     */
    public int chos_pos;
    /**
     * Index of this contact in MainActivity.mCompleteContactsList, used to re-read its nicknames
     * after clearing.
     */
    public int contacts_pos;

    private String fromType;
    private ImageView imgPortrait;
    private TextView tvName;
    private TextView tvNick1,tvNick2,tvNick3;
    private ListView phoneListview;
    private ImageButton btnAdd,btnClear;
    public ImageButton btnStt;
    /**
     * Display rows built in onCreateView, one per number whose type is not the text "null".
     */
    private List<String> detailList = new ArrayList<String>();   //建立一個List實體化。
    private String[] detailArray = null;       //建立一個字串陣列。
    public ArrayAdapter<String> listapdater;
    private static final int RQS_VOICE_RECOGNITION = 1;


    public FragmentContact() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = MainActivity.mcontext;
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        // Every key must be present in the arguments set by the caller; for a missing int key
        // Bundle.getInt returns 0, so chos_pos and contacts_pos fall back to the first entry.
        fromType = getArguments().getString("from_type");
        portrait_uri = getArguments().getString("contact_portrait_uri");
        name = getArguments().getString("contact_name");
        phones = getArguments().getStringArray("contact_phones");
        phone_types = getArguments().getStringArray("contact_phone_types");
        nicknames = getArguments().getStringArray("contact_nicknames");
        chos_pos = getArguments().getInt("contact_chos_pos");
        contacts_pos = getArguments().getInt("contact_contacts_pos");

        // phones and phone_types are parallel arrays indexed together, so phones must be at least
        // as long as phone_types. Example: types {"Mobile","null","Home"} with phones
        // {"0911","x","0222"} give two rows, "【Mobile】 :  0911" and "【Home】 :  0222".
        for (int i = 0; i < phone_types.length; i++) {
            if (!phone_types[i].equals("null")) {
                detailList.add("【" + phone_types[i] + "】 :  " + phones[i]);
            }
        }
        // ArrayAdapter needs an array here, so the list is copied once; later changes to
        // detailList would not reach the adapter.
        detailArray = detailList.toArray(new String[detailList.size()]);

        findView();
        setListener();
        return rootView;
    }

    private void findView() {
        imgPortrait = (ImageView) rootView.findViewById(R.id.fragment_contact_img_portrait);
        tvName = (TextView) rootView.findViewById(R.id.fragment_contact_tv_name);
        tvNick1 = (TextView) rootView.findViewById(R.id.fragment_contact_tv_nickname1);
        tvNick2 = (TextView) rootView.findViewById(R.id.fragment_contact_tv_nickname2);
        tvNick3 = (TextView) rootView.findViewById(R.id.fragment_contact_tv_nickname3);
        phoneListview = (ListView) rootView.findViewById(R.id.fragment_contact_list);
        btnAdd = (ImageButton) rootView.findViewById(R.id.fragment_contact_btn_add);
        btnStt = (ImageButton) rootView.findViewById(R.id.fragment_contact_btn_stt);
        btnClear = (ImageButton) rootView.findViewById(R.id.fragment_contact_btn_clear);
    }

    private void setListener() {
        // With no portrait URI the built-in portrait drawable is shown instead.
        if (portrait_uri != null) {
            imgPortrait.setImageURI(Uri.parse(portrait_uri));
        } else {
            imgPortrait.setImageResource(R.drawable.portrait);
        }

        tvName.setText(name);
        setNicknames(nicknames);
        btnAdd.setOnClickListener(this);
        btnStt.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        listapdater = new ArrayAdapter<String>(rootView.getContext(),
                android.R.layout.simple_list_item_1,
                detailArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // The superclass reuses convertView, so the background is set on both branches;
                // otherwise a recycled row could keep the yellow from an earlier position.
                View view = super.getView(position, convertView, parent);

                if (position == chos_pos) {
                    view.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.yellow));
                } else {
                    view.setBackgroundColor(rootView.getContext().getResources().getColor(R.color.white));
                }
                return view;
            }
        };

        phoneListview.setAdapter(listapdater);
        phoneListview.setOnItemClickListener(contactItemClick);

    }

    //**** ListView Item Click Event
    private AdapterView.OnItemClickListener contactItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only a different row opens the confirmation; the tapped position is passed along
            // with the "position" tag so the dialog knows where the request came from.
            if (chos_pos != position) {
                DialogTemplate.Create.TextView(
                        mcontext, "注意", "確定選擇此組號碼？",
                        name, position, contacts_pos, "", "position");
            }
        }
    };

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

    /* ------------------------------------------------------------------------------------------
    Override Widget Event
    ------------------------------------------------------------------------------------------ */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fragment_contact_btn_add:
                // Opens the nickname entry dialog with no preset text, for this contact's name and
                // index.
                DialogTemplate.Create.EditText(
                        mcontext,
                        "輸入聯絡人暱稱",
                        null, name, contacts_pos
                );
                break;

            case R.id.fragment_contact_btn_stt:
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Start Speech");
                    // If no activity can handle the speech intent, the exception is caught and a
                    // toast is shown instead of crashing.
                    startActivityForResult(intent, RQS_VOICE_RECOGNITION);
                } catch (Exception e) {
                    Toast.makeText(mcontext, "Unfortunately, your phone doesn't support Google voice service.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;

            case R.id.fragment_contact_btn_clear:
                clearSpecifiedContactNicknames();
                break;
            default:
                break;
        }
    }

    /**
     * Expects at least three entries; each label is hidden first and shown only when its entry is
     * not the text "null", so a nickname cleared since the last call does not stay visible.
     */
    public void setNicknames(String[] nicknames) {
        tvNick1.setVisibility(View.INVISIBLE);
        tvNick2.setVisibility(View.INVISIBLE);
        tvNick3.setVisibility(View.INVISIBLE);

        if (!nicknames[0].equals("null")) {
            tvNick1.setText(nicknames[0]);
            tvNick1.setVisibility(View.VISIBLE);
        }

        if (!nicknames[1].equals("null")) {
            tvNick2.setText(nicknames[1]);
            tvNick2.setVisibility(View.VISIBLE);
        }

        if (!nicknames[2].equals("null")) {
            tvNick3.setText(nicknames[2]);
            tvNick3.setVisibility(View.VISIBLE);
        }
    }

    private void clearSpecifiedContactNicknames() {

        // Removes only the first nickname entry whose name matches this contact, then returns, so
        // removing from the list while looping by index never skips an element.
        if (!MainActivity.mNicknameList.isEmpty()) {
            for (int i = 0 ; i < MainActivity.mNicknameList.size() ; i++) {
                String N_table_name = MainActivity.mNicknameList.get(i).name;
                if (N_table_name.equals(name)) {
                    //移除Nickname_table內容
                    MainActivity.mNicknameList.remove(i);
                    //把存到complete table的nickname清除
                    ArrayItemUtil.CompleteTable.Update();
                    //顯示更新後的drawer暱稱清單
                    ArrayItemUtil.DrawerTable.Update();
                    ((MainActivity)mcontext).mBaseAdapter.setDataList(MainActivity.drawerContactsList);
                    ((MainActivity)mcontext).mBaseAdapter.notifyDataSetChanged();
                    //重建並儲存IS清單
                    MainActivity.mIsList = ArrayItemUtil.IsTable.Create();
                    // The removal comes before these saves, so the shortened lists are what gets
                    // persisted.
                    SharedPreferencesUtil.IS.Store(mcontext, MainActivity.mIsList);
                    //Store new NicknameList
                    SharedPreferencesUtil.Nickname.Store(mcontext, MainActivity.mNicknameList);
                    // Re-reads the contact's nicknames from the complete list after the tables are
                    // rebuilt, rather than reusing the array passed in the arguments.
                    nicknames = MainActivity.mCompleteContactsList.get(contacts_pos).nicknames;
                    setNicknames(nicknames);
                    return;
                }
            }
        }
    }

    /*
    STT module
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for this fragment's request code and a successful recognition;
        // only the top candidate is used, with chos_pos and the "stt" tag passed to the dialog.
        if (requestCode == RQS_VOICE_RECOGNITION && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Toast.makeText(mcontext, result.get(0), Toast.LENGTH_SHORT).show();

            DialogTemplate.Create.TextView(mcontext, "辨識結果", result.get(0), name, chos_pos, contacts_pos, "", "stt");
        }
    }

    /*
    事件監聽
     */
    private IntentFilter nIntentFilter() {
        // Collects the five dialog reply actions, edit yes/no and normal yes/no/retry, in one
        // filter.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dialog_edit_yes");
        intentFilter.addAction("dialog_edit_no");
        intentFilter.addAction("dialog_norm_yes");
        intentFilter.addAction("dialog_norm_no");
        intentFilter.addAction("dialog_norm_retry");
        return intentFilter;
    }

}
