/*
 * Hosts the app's one screen: a navigation drawer with four buttons and a contact list, beside a
 * frame whose fragment is swapped between main, speech-recognition, contacts and single-contact
 * views. On create it may instead pass a contact name to DialActivity and finish at once.
 * Otherwise it loads phone contacts, merges them with nickname and number-choice lists read from
 * SharedPreferences, builds the display and similarity tables, and stores them back. These lists
 * live in static fields that the table helpers, the drawer adapter and the fragments share, so
 * each change reruns one order: update the source list, refresh CompleteTable then DrawerTable,
 * rebind the adapter, recreate both similarity tables, then persist. Dialogs report back through a
 * permission-guarded receiver registered in onCreate and unregistered in onDestroy.
 */
package com.velroto.voicecallerlite2;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Acts as click listener for the four drawer buttons; onClick dispatches on the view id.
 */
public class MainActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Set on the action bar in onCreate and again each time the drawer closes.
     */
    private final static String TITLE = "Voice Caller Lite";
    private String[] DrawerItems;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    public FilteredArray filteredArray;
    public ListView drawerList;
    /**
     * Drawer adapter; after every table update it is given the current drawerContactsList and
     * notified.
     */
    public BaseAdapter_Drawer mBaseAdapter;
    public InputMethodManager imm;

    private Button drawerKeyword, drawerMainBtn, drawerSttBtn, drawerContactsBtn;
    private LinearLayout SubLinearLayout;

    public final static boolean D = false;
    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Static handle to the live activity, set first in onCreate and cleared in onDestroy;
     * FragmentUtil, drawer clicks and the receiver cast it back to MainActivity, so they only work
     * while an instance exists.
     */
    public static Context mcontext;
    /**
     * Indexed by contacts_pos, as the receiver does when it refreshes the nicknames of a showing
     * FragmentContact.
     */
    public static ArrayList<CustomContactsClass> mCompleteContactsList;         // 通訊錄聯絡人資料
    public static ArrayList<CustomDrawerClass> drawerContactsList = new ArrayList<>();     // Drawer用的聯絡人資料
    public static ArrayList<IsItem> mIsList;            // 連絡人相似度資料 (混合聯絡人接聽方式決定資料)
    public static ArrayList<IsItem> mIsLiteList;        // 連絡人相似度資料 (永存接聽方式決定資料)
    public static ArrayList<NicknameItem> mNicknameList = new ArrayList<>(); // 暱稱資料
    public static ArrayList<UserchosItem> mUserchosList = new ArrayList<>(); // 使用者選擇資料
    /**
     * Used as the keyword button's label in onCreate; onClick compares that label against fixed
     * status texts to choose which dialog to open.
     */
    public static String CALL_KEYWORD = "";              // 撥號關鍵字
    /**
     * Tags passed as from_type so a target fragment knows which screen opened it.
     */
    public static final String TYPE_STT_DRAWER = "type_stt_drawer";
    public static final String TYPE_CONTACT_DRAWER = "type_contact_drawer";
    public static final String TYPE_CONTACT_CONTACTS = "type_contact_contacts";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before anything else, since FragmentUtil, the drawer listener and the receiver reach
        // the activity only through this field.
        mcontext = this;

        /*---------- Voice Caller 撥號流程 ----------*/
        try {
            // A non-empty name extra means the launch is only for dialing: the name goes to
            // DialActivity and the activity finishes before any UI, receiver or contact loading is
            // set up. The try around unregisterReceiver in onDestroy covers that early return.
            String ContactName = getIntent().getStringExtra("v@iceca11er");
            if (ContactName != null && !ContactName.isEmpty()) {
                Intent intent = new Intent(this, DialActivity.class);
                intent.putExtra("contactname", ContactName);
                startActivity(intent);
                finish();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(mcontext, "取得連絡人流程出錯", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        getActionBar().setTitle(TITLE);
        getActionBar().setBackgroundDrawable(new ColorDrawable(0xffff8c00));
        getActionBar().setIcon(R.drawable.icon);

        // 判斷搜尋結果
        filteredArray = new FilteredArray();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 首次開啟程式
        if (SharedPreferencesUtil.FirstInstall.retrieve(mcontext))
            DialogTemplate.Create.Introduction(mcontext);

        // 讀取 Sdcard 注意事項上的 Keyword
        new ReadSdcard(mcontext).start();

        // 註冊 Dialog 回傳的 BroadcastReceiver
        registerReceiver(mDialogReceiver, mIntentFilter(), getPackageName() + ".permission.DIALOG", null);

        // Complete Contacts
        try {
            // Leave calls finish when the phone has no contacts, yet the rest of onCreate still
            // runs. The whole block shares one catch, so a failure at any step leaves the later
            // tables unbuilt and not stored.
            mCompleteContactsList = PhoneContacts.Get.All();
            Leave(mCompleteContactsList.size());

            // Combine multiple contacts together
            mCompleteContactsList = PhoneContacts.Get.CombineMultipleContact(mCompleteContactsList);

            // Get Nickname & User choose from SharedPreference
            mNicknameList = SharedPreferencesUtil.Nickname.Retrieve(mcontext);
            // The table helpers below take no arguments and read these static lists, so the reads
            // must come first.
            mUserchosList = SharedPreferencesUtil.UserChoosed.Retrieve(mcontext);

            // Update all contacts for display
            ArrayItemUtil.CompleteTable.Update();
            // DrawerTable follows CompleteTable here, the same order every handler in this class
            // keeps.
            ArrayItemUtil.DrawerTable.Update();

            // Create two different WholeTable
            mIsList = ArrayItemUtil.IsTable.Create();
            // Both similarity tables are rebuilt together, but only mIsLiteList is written to
            // SharedPreferences; mIsList stays in memory.
            mIsLiteList = ArrayItemUtil.IsLiteTable.Create();

            // Store the tables into SharedPreferences
            SharedPreferencesUtil.IS.Store(mcontext, mIsLiteList);
            SharedPreferencesUtil.Nickname.Store(mcontext, mNicknameList);
            SharedPreferencesUtil.UserChoosed.Store(mcontext, mUserchosList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create a listAdapter to labels
        drawerList = (ListView) findViewById(R.id.drawer_list);
        mBaseAdapter = new BaseAdapter_Drawer(mcontext);
        drawerList.setAdapter(mBaseAdapter);
        drawerList.setOnItemClickListener(drawerItemClick);
        // The adapter is bound only after DrawerTable.Update above has run.
        mBaseAdapter.setDataList(drawerContactsList);
        mBaseAdapter.notifyDataSetChanged();

        // Set the variables
        mTitle = getTitle().toString();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        SubLinearLayout = (LinearLayout) findViewById(R.id.drawer_sub_layout);

        drawerKeyword = (Button) findViewById(R.id.drawer_btn_keyword);
        drawerMainBtn = (Button) findViewById(R.id.drawer_btn_main);
        drawerSttBtn = (Button) findViewById(R.id.drawer_btn_stt);
        drawerContactsBtn = (Button) findViewById(R.id.drawer_btn_contacts);
        drawerKeyword.setOnClickListener(this);
        // The label doubles as state; see the keyword case in onClick.
        drawerKeyword.setText(CALL_KEYWORD);
        drawerMainBtn.setOnClickListener(this);
        drawerSttBtn.setOnClickListener(this);
        drawerContactsBtn.setOnClickListener(this);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // The toggle swaps the action bar title between the app title and a menu label as the
        // drawer closes or opens, invalidating the options menu each time.
        mDrawerToggle = new ActionBarDrawerToggle(
                this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.drawable.ic_drawer,
                R.string.drawer_open, /* "open drawer" description for accessibility */
                R.string.drawer_close /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(TITLE);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle("Menu");
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Only a fresh start adds FragmentMain; on recreation the fragment manager restores the
        // previous fragment and back stack itself.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.frame_layout, new FragmentMain()).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /*
     * Called when invalidateOptionsMenu() is triggered
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            mDrawerLayout.isDrawerOpen(SubLinearLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle your other action bar items...
        switch (item.getItemId()) {
            case R.id.introduction:
                DialogTemplate.Create.Introduction(mcontext);
                break;
            case R.id.update:
                DialogTemplate.Create.Update(mcontext);
                break;
            // The dialog's yes-type "actionbar" sends the confirmation to the receiver, which
            // clears nicknames and choices and returns to the main screen.
            case R.id.clear:
                DialogTemplate.Create.TextView(mcontext,
                        "注意",
                        "是否要清除所有聯絡人暱稱與號碼選擇？",
                        "",
                        0,
                        0,
                        "",
                        "actionbar");
                break;
            case R.id.exit:
                finish();
                break;
            default:
                break;
        }
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a FragmentContact for the tapped row, copying that row's fields into its arguments
     * with from_type "drawer". position indexes drawerContactsList directly, so the list must
     * match what the adapter shows, which the rebind after each update keeps true.
     */
    private AdapterView.OnItemClickListener drawerItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Fragment CurrentFragment = ((MainActivity) mcontext).getFragmentManager().findFragmentById(R.id.frame_layout);
            String portraitURI = drawerContactsList.get(position).portrait_uri;
            String contactName = drawerContactsList.get(position).name;
            String[] contactPhones = drawerContactsList.get(position).phones;
            String[] contactPhoneTypes = drawerContactsList.get(position).phone_types;
            String[] contactNicknames = drawerContactsList.get(position).nicknames;
            int contactChosPos = drawerContactsList.get(position).chos_pos;
            int contactsPos = drawerContactsList.get(position).contacts_pos;
            FragmentUtil.transactToContact(new FragmentContact(), CurrentFragment, "drawer", portraitURI, contactName, contactPhones, contactPhoneTypes, contactNicknames, contactChosPos, contactsPos);
            mDrawerLayout.closeDrawers();
        }
    };

    @Override
    public void onBackPressed() {
        // With an empty back stack the activity finishes. Otherwise one entry is popped and run at
        // once so findFragmentById sees the result; if that uncovered a FragmentContact the method
        // recurses, so back skips every contact screen in a row. Example: Main, Contacts, Contact,
        // STT: back from STT pops to Contact, recurses, and stops at Contacts.
        if (getFragmentManager().getBackStackEntryCount() == 0)
            finish();
        else {
            getFragmentManager().popBackStack();
            getFragmentManager().executePendingTransactions();
            if (getFragmentManager().findFragmentById(R.id.frame_layout).getClass().getSimpleName().equals(FragmentContact.class.getSimpleName()))
                onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Relies on the frame always holding a fragment, which onCreate sets up by adding
        // FragmentMain.
        final Fragment CurrentFragment = getFragmentManager().findFragmentById(R.id.frame_layout);
        final String CurrentName = CurrentFragment.getClass().getSimpleName();

        switch (v.getId()) {
            case R.id.drawer_btn_keyword:
                // The label is either one of three fixed status texts or the keyword itself; each
                // status opens its own dialog, and the mode text passed to it comes back in the
                // receiver as feedback_keyword_mode. Any other label maps to the general mode.
                String btnText = (String) drawerKeyword.getText();
                if (btnText.equals("尚未安裝 Iron Searcher")) {
                    DialogTemplate.Create.TextView(mcontext,
                            "注意",
                            "Voice Caller 功能必須依附主程式 Iron Searcher，是否要前往 Google Play 下載 Iron Searcher？",
                            "",
                            0,
                            0,
                            "尚未安裝 Iron Searcher",
                            "keyword");
                } else if (btnText.equals("新增")) {
                    DialogTemplate.Create.TextView(mcontext,
                            "注意",
                            "是否要開啟 Iron Searcher 新增 Voice Caller 的撥號關鍵字？",
                            "",
                            0,
                            0,
                            "新增",
                            "keyword");
                } else if (btnText.equals("非有效字元")) {
                    DialogTemplate.Create.TextView(mcontext,
                            "注意",
                            "撥號關鍵字的字元有誤，是否前往 Iron Searcher 重新更改？",
                            "",
                            0,
                            0,
                            "非有效字元",
                            "keyword");
                } else {
                    DialogTemplate.Create.TextView(mcontext,
                            "注意",
                            "前往 Iron Searcher 更改撥號關鍵字？",
                            "",
                            0,
                            0,
                            "一般狀況",
                            "keyword");
                }
                mDrawerLayout.closeDrawers();
                break;
            case R.id.drawer_btn_main:
                String targetMain = "FragmentMain";
                // repeatfilter compares simple class names, so this string must equal the fragment
                // class name exactly; a match skips the transaction and avoids stacking a
                // duplicate entry.
                if (!FragmentUtil.repeatfilter(targetMain, CurrentName)) {
                    FragmentMain fm = new FragmentMain();
                    FragmentUtil.transact(fm, CurrentFragment, null);
                }
                mDrawerLayout.closeDrawers();
                break;
            case R.id.drawer_btn_stt:
                String targetSTT = "FragmentSTT";
                if (!FragmentUtil.repeatfilter(targetSTT, CurrentName)) {
                    FragmentSTT fs = new FragmentSTT();
                    // Only this branch passes a from-type; transact puts it into FragmentSTT's
                    // arguments.
                    FragmentUtil.transact(fs, CurrentFragment, TYPE_STT_DRAWER);
                }
                mDrawerLayout.closeDrawers();
                break;
            case R.id.drawer_btn_contacts:
                String targetContacts = "FragmentContacts";
                if (!FragmentUtil.repeatfilter(targetContacts, CurrentName)) {
                    FragmentContacts fc = new FragmentContacts();
                    FragmentUtil.transact(fc, CurrentFragment, null);
                }
                mDrawerLayout.closeDrawers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For a zero count it shows a toast, blocks the calling thread for one second, then finishes;
     * for any other count it does nothing.
     */
    private void Leave(int contactsSize) {
        if (contactsSize == 0) {
            Toast.makeText(mcontext, "手機中沒有連絡人", Toast.LENGTH_SHORT).show();
            try {
                Thread.sleep(1000);
                finish();
            } catch (InterruptedException ignore) {
                ignore.printStackTrace();
            }
        }
    }

    // 清除所有撥打資料
    private void RemoveAllStoredData() {
        // Does nothing when both lists are already empty. New empty lists replace the old ones,
        // the usual rebuild order runs, and the empty lists are persisted, overwriting the stored
        // nicknames and choices.
        if (!mNicknameList.isEmpty() || !mUserchosList.isEmpty()) {
            // Relocate the new variables
            mNicknameList = new ArrayList<>();
            mUserchosList = new ArrayList<>();

            // Update the CompleteTable
            ArrayItemUtil.CompleteTable.Update();
            ArrayItemUtil.DrawerTable.Update();
            ((MainActivity) mcontext).mBaseAdapter.setDataList(drawerContactsList);
            ((MainActivity) mcontext).mBaseAdapter.notifyDataSetChanged();

            // Create whole tables
            mIsList = ArrayItemUtil.IsTable.Create();
            mIsLiteList = ArrayItemUtil.IsLiteTable.Create();

            // Store the tables into SharedPreferences
            SharedPreferencesUtil.IS.Store(mcontext, mIsLiteList);
            SharedPreferencesUtil.Nickname.Store(mcontext, mNicknameList);
            SharedPreferencesUtil.UserChoosed.Store(mcontext, mUserchosList);
        }
    }

    /*------------ 背景Receiver ------------*/
    final public BroadcastReceiver mDialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions arrive through the filter from mIntentFilter; dialog_edit_no and
            // dialog_norm_no are registered but match no branch, so they have no effect.
            String action = intent.getAction();
            // 編輯連絡人暱稱之確認鍵
            if (action.equals("dialog_edit_yes")) {
                String name = intent.getStringExtra("feedback_name");
                // A missing extra defaults to 0, which addresses the first contact.
                int contacts_pos = intent.getIntExtra("feedback_contacts_pos", 0);
                String editname = intent.getStringExtra("feedback_editname");

                // 更新暱稱資料
                mNicknameList = ArrayItemUtil.Nickname.update(name, editname, contacts_pos);

                // 更新畫面資料
                ArrayItemUtil.CompleteTable.Update();
                ArrayItemUtil.DrawerTable.Update();
                ((MainActivity) mcontext).mBaseAdapter.setDataList(drawerContactsList);
                ((MainActivity) mcontext).mBaseAdapter.notifyDataSetChanged();

                // A nickname edit changes the similarity tables, so both are rebuilt; only the
                // nickname store is rewritten, since the choice list is unchanged.
                mIsList = ArrayItemUtil.IsTable.Create();
                mIsLiteList = ArrayItemUtil.IsLiteTable.Create();

                // Store updated tables into SharedPreferences
                SharedPreferencesUtil.IS.Store(mcontext, mIsLiteList);
                SharedPreferencesUtil.Nickname.Store(mcontext, mNicknameList);

                // 隱將儲存後的暱稱 / 原始暱稱顯示於「最撥打電話清單」
                Fragment CurrentFragment = getFragmentManager().findFragmentById(R.id.frame_layout);
                // Only a showing contact screen gets the nicknames re-read from the complete list
                // at contacts_pos.
                if (CurrentFragment instanceof FragmentContact) {
                    ((FragmentContact) CurrentFragment).nicknames = mCompleteContactsList.get(contacts_pos).nicknames;
                    ((FragmentContact) CurrentFragment).setNicknames(((FragmentContact) CurrentFragment).nicknames);
                }

            }
            // 一般正在執行動作的確認鍵
            else if (action.equals("dialog_norm_yes")) {
                // 更改暱稱所對應到的聯絡人資料，更改聯絡人選擇
                if (intent.getStringExtra(DialogTemplate.YES_TYPE).equals("position")) {
                    // chos_pos is the number index chosen for the named contact. After storing it,
                    // the current fragment is cast to FragmentContact and its list refreshed, so
                    // this branch expects a contact screen to be showing.
                    String name = intent.getStringExtra("feedback_name");
                    int chos_pos = intent.getIntExtra("feedback_chos_pos", 0);

                    // 更新聯絡人選擇資料
                    mUserchosList = ArrayItemUtil.UserChos.update(name, chos_pos);

                    // 更新畫面資料
                    ArrayItemUtil.CompleteTable.Update();
                    ArrayItemUtil.DrawerTable.Update();
                    ((MainActivity) mcontext).mBaseAdapter.setDataList(drawerContactsList);
                    ((MainActivity) mcontext).mBaseAdapter.notifyDataSetChanged();

                    mIsList = ArrayItemUtil.IsTable.Create();
                    mIsLiteList = ArrayItemUtil.IsLiteTable.Create();

                    // Store the updated table into SharedPreferences
                    SharedPreferencesUtil.IS.Store(mcontext, mIsLiteList);
                    SharedPreferencesUtil.UserChoosed.Store(mcontext, mUserchosList);

                    // 隱將選擇覆蓋好的聯絡人號碼顯示於「上次撥打電話清單」
                    Fragment CurrentFragment = getFragmentManager().findFragmentById(R.id.frame_layout);
                    ((FragmentContact) CurrentFragment).chos_pos = chos_pos;
                    ((FragmentContact) CurrentFragment).listapdater.notifyDataSetChanged();
                }
                // 紀錄語音辨識的文字到AutoCompleteTextView
                else if (intent.getStringExtra(DialogTemplate.YES_TYPE).equals("stt")) {
                    // The recognized text is not stored here; it opens an edit dialog prefilled
                    // with it and carrying the name and contacts_pos that the dialog_edit_yes
                    // branch reads.
                    String name = intent.getStringExtra("feedback_name");
                    String stt_result = intent.getStringExtra("feedback_stt_result");
                    int contacts_pos = intent.getIntExtra("feedback_contacts_pos", 0);

                    // 跳出確認輸入語音辨識文字
                    DialogTemplate.Create.EditText(mcontext,
                            "輸入聯絡人暱稱",
                            stt_result,
                            name,
                            contacts_pos);
                }
                // 更改撥號關鍵字
                else if (intent.getStringExtra(DialogTemplate.YES_TYPE).equals("keyword")) {
                    // keyword_mode is the text onClick gave the dialog. The not-installed mode
                    // opens a store page; the other three launch the keyword-editing package as a
                    // new, cleared task. Both paths then finish this activity.
                    String keyword_mode = intent.getStringExtra("feedback_keyword_mode");

                    // 直接取得手機中「Google Play」的連結
                    if (keyword_mode.equals("尚未安裝 Iron Searcher")) {
                        new OpenMarket(mcontext).IronSearcher();
                        finish();
                    }
                    // 開啟IronSearcher更改撥號關鍵字
                    else if (keyword_mode.equals("新增") || keyword_mode.equals("非有效字元") || keyword_mode.equals("一般狀況")) {
                        final Intent OpenIntent = context.getPackageManager().getLaunchIntentForPackage("com.velroto.ironsearcher");
                        OpenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        OpenIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        mcontext.startActivity(OpenIntent);

                        finish();
                    }
                }
                // 刪除暫存資料
                else if (intent.getStringExtra(DialogTemplate.YES_TYPE).equals("actionbar")) {
                    // After clearing, the main button's click shows FragmentMain unless it is
                    // already current.
                    RemoveAllStoredData();
                    drawerMainBtn.performClick();
                }
            }
            // 重新語音辨識的重試鍵
            else if (action.equals("dialog_norm_retry")) {
                // Re-runs speech recognition by clicking the contact screen's speech button, so a
                // FragmentContact must be showing.
                Fragment CurrentFragment = getFragmentManager().findFragmentById(R.id.frame_layout);
                ((FragmentContact) CurrentFragment).btnStt.performClick();
            }
            // 確定看完使用説明
            else if (action.equals("dialog_intro_yes")) {
            }
            // 確定更新 Voice Caller
            else if (action.equals("dialog_update_vc")) {
                new OpenMarket(mcontext).VoiceCaller();
            }
            // 確定更新 Voice Caller Lite Donate
            else if (action.equals("dialog_update_ldd")) {
                new OpenMarket(mcontext).VoiceCallerLite();
            }
        }
    };

    public void openDrawer() {
        // Opens the drawer by its content view, the same view onPrepareOptionsMenu checks.
        mDrawerLayout.openDrawer(SubLinearLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the static references to this instance and its lists and gives PhoneContacts.Get a
        // new empty ContactsList before the superclass runs.
        mcontext = null;
        mIsList = null;
        mIsLiteList = null;
        mNicknameList = null;
        mUserchosList = null;
        drawerContactsList = null;
        mCompleteContactsList = null;
        PhoneContacts.Get.ContactsList = new ArrayList<>();
        // Wrapped because the early dialing return in onCreate finishes before the receiver is
        // registered.
        try {
            unregisterReceiver(mDialogReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    // 註冊BroadcastReceiver監聽的action
    private IntentFilter mIntentFilter() {
        // These strings must match what the dialogs broadcast; the receiver branches on the same
        // values.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dialog_edit_yes");
        intentFilter.addAction("dialog_edit_no");
        intentFilter.addAction("dialog_norm_yes");
        intentFilter.addAction("dialog_norm_no");
        intentFilter.addAction("dialog_norm_retry");
        intentFilter.addAction("dialog_intro_yes");
        intentFilter.addAction("dialog_update_vc");
        intentFilter.addAction("dialog_update_ldd");
        return intentFilter;
    }

    /*------------ Fragment area ------------*/
    static class FragmentUtil {
        /**
         * Replaces the frame's fragment, naming the back-stack entry after the outgoing fragment's
         * class, then executes at once so callers can query the new fragment right away. A
         * from-type is attached only for FragmentSTT and only when non-null.
         */
        public static void transact(Fragment _targetfragment, Fragment _currFrag, String fromtype) {
            String targetFrag = _targetfragment.getClass().getSimpleName();
            String currentFrag = _currFrag.getClass().getSimpleName();

            // If the target fragment is FragmentSTT, then put the from-type into its arguments
            if (targetFrag.equals("FragmentSTT") && fromtype != null) {
                Bundle bundle = new Bundle();
                bundle.putString("from_type", fromtype);
                _targetfragment.setArguments(bundle);
            }

            // transact the current fragment to target fragment
            ((MainActivity) mcontext).getFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, _targetfragment)
                    .addToBackStack(currentFrag)
                    .commit();
            ((MainActivity) mcontext).getFragmentManager().executePendingTransactions();
        }

        /**
         * Same transaction as transact, but always sets a bundle holding every contact field under
         * fixed keys, including from_type.
         */
        public static void transactToContact(Fragment _targetfragment, Fragment _currFrag, String fromType, String portraitUri, String contactName, String[] phones, String[] phoneTypes, String[] nicknames, int chos_pos, int contacts_pos) {
            // Pack the contacts information
            Bundle bundle = new Bundle();
            bundle.putString("from_type", fromType);
            bundle.putString("contact_portrait_uri", portraitUri);
            bundle.putString("contact_name", contactName);
            bundle.putStringArray("contact_phones", phones);
            bundle.putStringArray("contact_phone_types", phoneTypes);
            bundle.putStringArray("contact_nicknames", nicknames);
            bundle.putInt("contact_chos_pos", chos_pos);
            bundle.putInt("contact_contacts_pos", contacts_pos);
            _targetfragment.setArguments(bundle);

            // transact the current fragment to target fragment
            ((MainActivity) mcontext).getFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, _targetfragment)
                    .addToBackStack(_currFrag.getClass().getSimpleName())
                    .commit();
            ((MainActivity) mcontext).getFragmentManager().executePendingTransactions();
        }

        /**
         * True when the current fragment's simple name equals the target, telling callers to skip
         * navigation.
         */
        public static boolean repeatfilter(String targetName, String currFragment) {
            return currFragment.equals(targetName);
        }

        public static void showThreadStackCount() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            Thread.sleep(500);
                            ((MainActivity) mcontext).getFragmentManager().getBackStackEntryCount();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
