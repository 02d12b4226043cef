/*
 * Drives MainActivity through its user-facing jobs under Robolectric via the Host helpers. The
 * jobs are start-up and its stored tables, the introduction, the companion keyword, drawer
 * navigation, contact search, choosing numbers, adding or clearing nicknames, speech input, store
 * updates, clearing data, exit and voice dialing. Most tests launch from the fixed contacts, and
 * several first store a nickname and a chosen number. They then check both the screen and what
 * SharedPreferencesUtil returns afterwards.
 */
package com.velroto.voicecallerlite2;

import static com.velroto.voicecallerlite2.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dialog.template.Introduction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Each job of the app, run as a user runs it, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The application context, used to write stored tables before launch and read them back after
     * each action.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Stores one nickname in slot 0 for the contact at position 0 and a choice of its number at
     * index 1, before launch, so start-up merges them into the tables.
     */
    private void storeNicknameAndChoice() {
        SharedPreferencesUtil.Nickname.Store(app, new ArrayList<>(Arrays.asList(
                new NicknameItem("王小明", new String[] { "小明", "null", "null" }, 0))));
        SharedPreferencesUtil.UserChoosed.Store(app, new ArrayList<>(Arrays.asList(new UserchosItem("王小明", 1))));
    }

    @Test
    public void start() throws Exception {
        storeNicknameAndChoice();
        MainActivity a = launch();
        // TITLE is read by reflection, so the check holds whatever the field's access.
        java.lang.reflect.Field title = MainActivity.class.getDeclaredField("TITLE");
        title.setAccessible(true);
        assertEquals(title.get(null), a.getActionBar().getTitle());
        assertTrue(a.getFragmentManager().findFragmentById(R.id.frame_layout) instanceof FragmentMain);
        assertEquals(3, MainActivity.mCompleteContactsList.size());
        // Index 1 is the first contact's second number, the one the stored choice picks.
        assertEquals("0223456789", MainActivity.mCompleteContactsList.get(0).phones[1]);
        ArrayList<IsItem> table = SharedPreferencesUtil.IS.Retrieve(app);
        assertEquals(3, table.size());
        // Start-up rebuilt the dialing table, which takes phones[chos_pos], so the stored choice
        // of 1 yields the second number here.
        assertEquals("0223456789", table.get(0).phone);
        assertEquals("小明", table.get(0).nicknames[0]);
        // Only the contact with a nickname joins the drawer.
        assertEquals(1, a.mBaseAdapter.getCount());
        assertEquals("王小明", ((CustomDrawerClass) a.mBaseAdapter.getItem(0)).name);
    }

    @Test
    public void startWithNoContactsCloses() {
        // An empty contacts source makes start-up toast the no-contacts message and finish.
        ContactsProvider.file = "/dev/null";
        MainActivity a = Launcher.start(new Intent(Intent.ACTION_MAIN));
        assertEquals("手機中沒有連絡人", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void introduction() {
        MainActivity a = launch();
        // Launching opens the introduction by itself; the menu item opens it again, and that
        // second intent is the one built and tapped here.
        assertEquals(Introduction.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.introduction);
        Intent intent = shadowOf(a).getNextStartedActivity();
        Introduction intro = Robolectric.buildActivity(Introduction.class, intent).setup().get();
        tap(intro, R.id.intro_yes);
        assertEquals(DialogTemplate.DIALOG_INTRO_BROADCAST_YES, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void keywordWithoutCompanionOpensItsStorePage() {
        MainActivity a = launch();
        // Drops the introduction started at launch, so the next started activity is the one the
        // keyword dialog opens.
        shadowOf(a).getNextStartedActivity();
        // With no companion registered, the button shows KEYWORD_UNINSTALL, and confirming leads
        // to the companion's store page.
        assertEquals(ReadSdcard.KEYWORD_UNINSTALL, text(a, R.id.drawer_btn_keyword));
        tap(a, R.id.drawer_btn_keyword);
        answer(R.id.dialog_norm_pos_yes);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + ReadSdcard.PACKAGENAME_IRONSEARCHER, store.getDataString());
    }

    @Test
    public void keywordLaunchesCompanion() throws Exception {
        installCompanion();
        SharedPreferencesUtil.FirstInstall.store(app, false);
        new java.io.File(ReadSdcard.WRITE_SDCARD_DIR).mkdirs();
        // The keyword file is written before launch so start-up reads it; its middle field is
        // empty, and the button is expected to show only the two filled ones.
        java.nio.file.Files.write(java.nio.file.Paths.get(ReadSdcard.WRITE_SDCARD_TXT), "a@!#null@!#b".getBytes());
        MainActivity a = launch();
        assertEquals("[ a ][ b ]", text(a, R.id.drawer_btn_keyword));
        tap(a, R.id.drawer_btn_keyword);
        answer(R.id.dialog_norm_pos_yes);
        // With the companion registered, confirming starts an activity of that package.
        assertEquals(ReadSdcard.PACKAGENAME_IRONSEARCHER, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void navigation() {
        MainActivity a = launch();
        android.support.v4.widget.DrawerLayout drawer = (android.support.v4.widget.DrawerLayout) a.findViewById(R.id.drawer_layout);
        tap(a, R.id.fragment_main_btn);
        // The drawer opens by animation, so computeScroll is called in the loop to move it on
        // until it counts as open.
        waitFor(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(a.findViewById(R.id.drawer_sub_layout)); });
        tap(a, R.id.drawer_btn_stt);
        assertTrue(shown(a) instanceof FragmentSTT);
        // Tapping the screen already shown must not push it again: the back stack still holds one
        // entry.
        tap(a, R.id.drawer_btn_stt);
        assertEquals(1, a.getFragmentManager().getBackStackEntryCount());
        tap(a, R.id.drawer_btn_contacts);
        assertTrue(shown(a) instanceof FragmentContacts);
        // Back returns to the screen pushed before, the speech list.
        a.onBackPressed();
        assertTrue(shown(a) instanceof FragmentSTT);
        tap(a, R.id.drawer_btn_main);
        assertTrue(shown(a) instanceof FragmentMain);
        // After the main screen is chosen, back finishes the activity instead of returning to an
        // earlier screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void contactsListFiltersAndOpensTheTappedContact() {
        MainActivity a = launch();
        tap(a, R.id.drawer_btn_contacts);
        ListView list = (ListView) a.findViewById(R.id.fragment_contacts_list);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.fragment_contacts_edit)).setText("AMY");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Row 0 of the filtered list must open the matching contact, not the first contact of the
        // full list.
        tapRow(list, 0);
        assertEquals("Amy Lin", ((FragmentContact) shown(a)).name);
        assertEquals("Amy Lin", text(a, R.id.fragment_contact_tv_name));
    }

    @Test
    public void contactScreenFromTheDrawer() {
        storeNicknameAndChoice();
        MainActivity a = launch();
        // Drawer row 0 is the contact given a nickname by storeNicknameAndChoice.
        tapRow(a.drawerList, 0);
        assertEquals("王小明", text(a, R.id.fragment_contact_tv_name));
        assertEquals("小明", text(a, R.id.fragment_contact_tv_nickname1));
        assertTrue(shows(a, R.id.fragment_contact_tv_nickname1));
        // The second nickname slot holds the empty text, so its view is hidden.
        assertFalse(shows(a, R.id.fragment_contact_tv_nickname2));
        ImageView portrait = (ImageView) a.findViewById(R.id.fragment_contact_img_portrait);
        // The portrait is expected to come from the app's default portrait drawable.
        assertEquals(R.drawable.portrait, shadowOf(portrait.getDrawable()).getCreatedFromResId());
        ListView numbers = (ListView) a.findViewById(R.id.fragment_contact_list);
        assertEquals(2, numbers.getAdapter().getCount());
        // The chosen number's row is yellow and the others white; index 1 is the stored choice.
        assertEquals(a.getResources().getColor(R.color.yellow), rowColor(numbers, 1));
        assertEquals(a.getResources().getColor(R.color.white), rowColor(numbers, 0));
    }

    /** Starts the app and opens a contact from the contacts list. */
    private static MainActivity openContact(int position) {
        MainActivity a = launch();
        tap(a, R.id.drawer_btn_contacts);
        tapRow((ListView) a.findViewById(R.id.fragment_contacts_list), position);
        return a;
    }

    /**
     * Builds a fresh row with no view to reuse and reads its background color; a background that
     * is not a ColorDrawable fails the cast.
     */
    private static int rowColor(ListView list, int position) {
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void chooseANumber() {
        MainActivity a = openContact(0);
        ListView numbers = (ListView) a.findViewById(R.id.fragment_contact_list);
        // Tapping number row 1 asks for confirmation; confirming updates the choice, the row color
        // and both stored tables.
        tapRow(numbers, 1);
        answer(R.id.dialog_norm_pos_yes);
        assertEquals(1, ((FragmentContact) shown(a)).chos_pos);
        assertEquals(a.getResources().getColor(R.color.yellow), rowColor(numbers, 1));
        assertEquals("0223456789", SharedPreferencesUtil.IS.Retrieve(app).get(0).phone);
        assertEquals(1, SharedPreferencesUtil.UserChoosed.Retrieve(app).get(0).chos_pos);
    }

    @Test
    public void addANicknameByTyping() {
        MainActivity a = openContact(1);
        tap(a, R.id.fragment_contact_btn_add);
        ((EditText) dialog().findViewById(R.id.dialog_edit_edittext)).setText("  ");
        answer(R.id.dialog_edit_yes);
        assertEquals("空的關鍵字", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesUtil.Nickname.Retrieve(app).isEmpty());
        tap(a, R.id.fragment_contact_btn_add);
        ((EditText) dialog().findViewById(R.id.dialog_edit_edittext)).setText("阿文");
        answer(R.id.dialog_edit_yes);
        // The first nickname goes to slot 0. It appears in the nickname record, in the dialing
        // table at this contact's index 1, and in the drawer's first row.
        assertEquals("阿文", text(a, R.id.fragment_contact_tv_nickname1));
        assertEquals("阿文", SharedPreferencesUtil.Nickname.Retrieve(app).get(0).nicknames[0]);
        assertEquals("阿文", SharedPreferencesUtil.IS.Retrieve(app).get(1).nicknames[0]);
        assertEquals("陳大文", ((CustomDrawerClass) a.mBaseAdapter.getItem(0)).name);
    }

    private static Intent recognized(String phrase) {
        // The phrase comes first among the recognizer's candidates, the one the app is expected to
        // take.
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrase, "other")));
    }

    @Test
    public void addANicknameBySpeech() {
        MainActivity a = openContact(1);
        tap(a, R.id.fragment_contact_btn_stt);
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The first result opens a dialog whose retry button starts recognition again; the yes
        // button after the second result puts that phrase into the nickname editor.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, recognized("大文"));
        idle();
        answer(R.id.dialog_norm_stt_retry);
        asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, recognized("阿文"));
        idle();
        answer(R.id.dialog_norm_stt_yes);
        assertEquals("阿文", ((EditText) dialog().findViewById(R.id.dialog_edit_edittext)).getText().toString());
        answer(R.id.dialog_edit_yes);
        assertEquals("阿文", text(a, R.id.fragment_contact_tv_nickname1));
    }

    @Test
    public void clearAContactsNicknames() {
        storeNicknameAndChoice();
        MainActivity a = launch();
        tapRow(a.drawerList, 0);
        tap(a, R.id.fragment_contact_btn_clear);
        // Clearing hides the nickname, empties the drawer, drops the stored record and puts the
        // empty text back into the dialing table's slot.
        assertFalse(shows(a, R.id.fragment_contact_tv_nickname1));
        assertEquals(0, a.mBaseAdapter.getCount());
        assertTrue(SharedPreferencesUtil.Nickname.Retrieve(app).isEmpty());
        assertEquals("null", SharedPreferencesUtil.IS.Retrieve(app).get(0).nicknames[0]);
    }

    @Test
    public void speechPhrasesBecomeNicknames() {
        MainActivity a = launch();
        tap(a, R.id.drawer_btn_stt);
        for (String phrase : new String[] { "老王", "阿文" }) {
            tap(a, R.id.fragment_stt_btn);
            // Each tap on the speech button starts recognition, and each result adds one row to
            // the list.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, recognized(phrase));
            idle();
        }
        ListView rows = (ListView) a.findViewById(R.id.fragment_stt_list);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        // The row shows the phrase between two line breaks.
        assertEquals("\n阿文\n", ((android.widget.TextView) row.findViewById(R.id.stt_list_content_textview_result)).getText().toString());
        // The row's nickname button opens a contact picker with its own search box; picking a
        // contact closes the picker and opens the nickname editor holding the phrase.
        row.findViewById(R.id.stt_list_content_btn_nick).performClick();
        android.app.Dialog picker = dialog();
        assertTrue(picker.isShowing());
        ((EditText) picker.findViewById(R.id.fragment_stt_dialog_edit)).setText("陳");
        ListView contacts = (ListView) picker.findViewById(R.id.fragment_stt_dialog_list);
        waitFor(() -> contacts.getAdapter().getCount() == 1);
        tapRow(contacts, 0);
        assertFalse(picker.isShowing());
        assertEquals("阿文", ((EditText) dialog().findViewById(R.id.dialog_edit_edittext)).getText().toString());
        answer(R.id.dialog_edit_yes);
        assertEquals("陳大文", SharedPreferencesUtil.Nickname.Retrieve(app).get(0).name);
    }

    @Test
    public void updateOpensBothStorePages() {
        MainActivity a = launch();
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).clickMenuItem(R.id.update);
        // The update dialog has one button per store page: the full app and the lite one.
        answer(R.id.dialog_update_pos_vc);
        assertEquals("market://details?id=" + ReadSdcard.PACKAGENAME_VOICECALLER, shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(a).clickMenuItem(R.id.update);
        answer(R.id.dialog_update_pos_ldd);
        assertEquals("market://details?id=" + ReadSdcard.PACKAGENAME_VOICECALLER_LITE, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void clearAllStoredData() throws Exception {
        storeNicknameAndChoice();
        MainActivity a = launch();
        tapRow(a.drawerList, 0);
        shadowOf(a).clickMenuItem(R.id.clear);
        // Answering no keeps the data.
        answer(R.id.dialog_norm_pos_no);
        // The confirm broadcast for the action-bar clear, sent from another package, leaves the
        // stored nickname in place.
        otherApp().sendBroadcast(new Intent(DialogTemplate.DIALOG_TEXT_BROADCAST_YES).putExtra(DialogTemplate.YES_TYPE, DialogTemplate.ACTIONBAR));
        idle();
        assertEquals(1, SharedPreferencesUtil.Nickname.Retrieve(app).size());
        shadowOf(a).clickMenuItem(R.id.clear);
        // Answering yes returns to the main screen and empties the drawer and both stored lists.
        // It also rebuilds the dialing table, so the first contact dials its first number again.
        answer(R.id.dialog_norm_pos_yes);
        assertTrue(shown(a) instanceof FragmentMain);
        assertEquals(0, a.mBaseAdapter.getCount());
        assertTrue(SharedPreferencesUtil.Nickname.Retrieve(app).isEmpty());
        assertTrue(SharedPreferencesUtil.UserChoosed.Retrieve(app).isEmpty());
        assertEquals("0912345678", SharedPreferencesUtil.IS.Retrieve(app).get(0).phone);
    }

    @Test
    public void exit() {
        MainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.exit);
        assertTrue(a.isFinishing());
        // onDestroy is called directly after the exit; a new MainActivity built from scratch then
        // reloads the three contacts and shows the main screen.
        a.onDestroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, MainActivity.mCompleteContactsList.size());
        assertTrue(shown(again) instanceof FragmentMain);
    }

    @Test
    public void voiceDial() {
        // The first launch builds the stored dialing table; its introduction intent is dropped so
        // the next started activity is the dialer.
        shadowOf(launch()).getNextStartedActivity();
        // A launch carrying the spoken phrase in the v@iceca11er extra finishes at once and starts
        // DialActivity; destroying it must not kill the process.
        MainActivity a = Launcher.start(new Intent(Intent.ACTION_MAIN).putExtra("v@iceca11er", "打給陳大文"));
        assertTrue(a.isFinishing());
        a.onDestroy();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        DialActivity d = Robolectric.buildActivity(DialActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("陳大文", text(d, R.id.dial_name));
        assertEquals("0987654321", text(d, R.id.dial_phone));
        // The call starts only after a countdown, so the test waits for a started activity; the
        // countdown then reads 1.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0987654321", call.getDataString());
        assertEquals("1", text(d, R.id.dial_countdown));
    }
}
