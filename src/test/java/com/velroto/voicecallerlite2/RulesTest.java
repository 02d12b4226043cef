/*
 * Checks the rules the user jobs rest on, mostly below the screens. These are merging contacts
 * that share a name, reading the companion's keyword file, storing and reading back the three
 * tables, and how nickname and choice records shape the derived tables. The tests also cover how
 * DialActivity matches a phrase, stops on a tap or gives up. Several tests set MainActivity's
 * static lists or the stored dialing table directly instead of launching.
 */
package com.velroto.voicecallerlite2;

import static com.velroto.voicecallerlite2.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules and error paths that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * One nickname followed by two empty slots.
     */
    private static String[] nicknames(String first) {
        return new String[] { first, "null", "null" };
    }

    @Test
    public void contactsOfOneNameAreMergedSlotBySlotAndUnknownTypesSkipped() {
        // Contacts sharing a name merge into one whose six number slots fill in order; the
        // expected arrays show which numbers and types the merge keeps.
        ContactsProvider.file = "src/test/resources/merge.txt";
        Launcher.start(new Intent(Intent.ACTION_MAIN));
        ArrayList<CustomContactsClass> contacts = MainActivity.mCompleteContactsList;
        assertEquals(2, contacts.size());
        assertArrayEquals(new String[] { "1", "3", "5", "6", "7", "8" }, contacts.get(0).phones);
        assertArrayEquals(new String[] { "手機", "工作", "其它", "自訂", "主要", "住宅" }, contacts.get(0).phone_types);
        assertEquals("B", contacts.get(1).name);
        // The second contact has one number, so its slot 1 keeps the empty text.
        assertEquals("null", contacts.get(1).phones[1]);
    }

    /**
     * Resets the keyword file to the given text, or removes it for null, runs ReadSdcard's start
     * and returns the keyword it left in MainActivity.
     */
    private String keyword(String file) throws Exception {
        Files.createDirectories(Paths.get(ReadSdcard.WRITE_SDCARD_DIR));
        Files.deleteIfExists(Paths.get(ReadSdcard.WRITE_SDCARD_TXT));
        if (file != null) {
            Files.write(Paths.get(ReadSdcard.WRITE_SDCARD_TXT), file.getBytes("UTF-8"));
        }
        new ReadSdcard(app).start();
        return MainActivity.CALL_KEYWORD;
    }

    @Test
    public void keywordFile() throws Exception {
        installCompanion();
        assertEquals(ReadSdcard.KEYWORD_ADD, keyword("a@!#b@!#c"));
        // After three filled fields, the file is rewritten to three empty ones.
        assertEquals("null@!#null@!#null", new String(Files.readAllBytes(Paths.get(ReadSdcard.WRITE_SDCARD_TXT)), "UTF-8"));
        // Empty fields are skipped and each filled one is shown in brackets. Two fields give
        // KEYWORD_ERROR, and an all-empty or missing file gives KEYWORD_ADD.
        assertEquals("[ a ][ c ]", keyword("a@!#null@!#c"));
        assertEquals(ReadSdcard.KEYWORD_ADD, keyword("null@!#null@!#null"));
        assertEquals(ReadSdcard.KEYWORD_ERROR, keyword("a@!#b"));
        assertEquals(ReadSdcard.KEYWORD_ADD, keyword(null));
    }

    @Test
    public void storedTablesComeBackAndEmptyListsClear() {
        // A name with a comma, a nickname with an @ and empty strings must come back unchanged.
        String[] odd = { "a@b", "", "" };
        SharedPreferencesUtil.IS.Store(app, new ArrayList<>(Arrays.asList(new IsItem(null, "Lin, Amy", "1", "手機", odd))));
        IsItem item = SharedPreferencesUtil.IS.Retrieve(app).get(0);
        // A null portrait comes back as the text "null".
        assertEquals("null", item.potrait_uri);
        assertEquals("Lin, Amy", item.name);
        assertEquals("1", item.phone);
        assertArrayEquals(odd, item.nicknames);
        // Storing an empty list clears the table, and the same holds for the other two below.
        SharedPreferencesUtil.IS.Store(app, new ArrayList<>());
        assertTrue(SharedPreferencesUtil.IS.Retrieve(app).isEmpty());

        SharedPreferencesUtil.Nickname.Store(app, new ArrayList<>(Arrays.asList(new NicknameItem("Lin, Amy", nicknames("a,b"), 4))));
        NicknameItem nickname = SharedPreferencesUtil.Nickname.Retrieve(app).get(0);
        assertEquals("Lin, Amy", nickname.name);
        assertArrayEquals(nicknames("a,b"), nickname.nicknames);
        assertEquals(4, nickname.contacts_pos);
        SharedPreferencesUtil.Nickname.Store(app, new ArrayList<>());
        assertTrue(SharedPreferencesUtil.Nickname.Retrieve(app).isEmpty());

        SharedPreferencesUtil.UserChoosed.Store(app, new ArrayList<>(Arrays.asList(new UserchosItem("Lin, Amy", 2))));
        assertEquals("Lin, Amy", SharedPreferencesUtil.UserChoosed.Retrieve(app).get(0).name);
        assertEquals(2, SharedPreferencesUtil.UserChoosed.Retrieve(app).get(0).chos_pos);
        SharedPreferencesUtil.UserChoosed.Store(app, new ArrayList<>());
        assertTrue(SharedPreferencesUtil.UserChoosed.Retrieve(app).isEmpty());
    }

    @Test
    public void nicknamesAndChoicesShapeTheTables() {
        CustomContactsClass a = new CustomContactsClass(null, "A", "1", "手機", "null");
        a.phones[1] = "2";
        // B sits at index 0 and A at index 1, and A has a second number.
        MainActivity.mCompleteContactsList = new ArrayList<>(Arrays.asList(new CustomContactsClass(null, "B", "3", "住宅", "null"), a));
        MainActivity.mNicknameList = new ArrayList<>();
        MainActivity.mUserchosList = new ArrayList<>();
        for (String nickname : new String[] { "n1", "n2", "n3", "n4" }) {
            // Four nicknames go into three slots: n1 to n3 fill them and n4 pushes out n1.
            ArrayItemUtil.Nickname.update("A", nickname, 1);
        }
        ArrayItemUtil.UserChos.update("A", 0);
        // The second choice overwrites the first, leaving one record with index 1.
        ArrayItemUtil.UserChos.update("A", 1);
        assertEquals(1, MainActivity.mNicknameList.size());
        assertEquals(1, MainActivity.mUserchosList.size());
        // CompleteTable runs before DrawerTable, which reads the nicknames it copies.
        ArrayItemUtil.CompleteTable.Update();
        ArrayItemUtil.DrawerTable.Update();
        assertEquals(1, a.contacts_pos);
        assertArrayEquals(new String[] { "n2", "n3", "n4" }, a.nicknames);
        assertEquals(1, MainActivity.drawerContactsList.size());
        assertEquals("A", MainActivity.drawerContactsList.get(0).name);
        ArrayList<IsItem> table = ArrayItemUtil.IsTable.Create();
        // B keeps its first number, and A takes its chosen second one.
        assertEquals("3", table.get(0).phone);
        assertEquals("2", table.get(1).phone);
    }

    private DialActivity dial(String spoken) {
        // Starts DialActivity directly with the phrase in the contactname extra.
        Intent intent = new Intent(app, DialActivity.class).putExtra("contactname", spoken);
        return Robolectric.buildActivity(DialActivity.class, intent).setup().get();
    }

    @Test
    public void dialMatchesANicknameIgnoringCaseAndATapStopsIt() {
        SharedPreferencesUtil.IS.Store(app, new ArrayList<>(Arrays.asList(
                new IsItem("null", "Amy", "1", "手機", nicknames("x")),
                new IsItem("null", "Bob", "2", "手機", nicknames("Boss")))));
        // The phrase matches the nickname Boss inside it, ignoring case.
        DialActivity d = dial("call the BOSS");
        assertEquals("Bob", text(d, R.id.dial_name));
        // A tap on the screen stops the dialing; the countdown keeps its starting value, and the
        // activity finishes without starting a call.
        tap(d, R.id.dial_main);
        waitFor(() -> "停止撥號".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("99", text(d, R.id.dial_countdown));
        waitFor(d::isFinishing);
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void dialWithoutAMatchOnlyToastsAndCloses() {
        // With no stored dialing table, the activity toasts that loading failed; with a table but
        // no matching name, it toasts that none matched.
        DialActivity empty = dial("Amy");
        assertTrue(ShadowToast.showedToast("Loading contact list is failed"));
        SharedPreferencesUtil.IS.Store(app, new ArrayList<>(Arrays.asList(new IsItem("null", "Amy", "1", "手機", nicknames("x")))));
        DialActivity none = dial("Bob");
        assertEquals("No any matched contact", ShadowToast.getTextOfLatestToast());
        waitFor(() -> empty.isFinishing() && none.isFinishing());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void dialThatCannotStartTheCallToastsAndCloses() {
        // With activity checks on, starting an intent nothing handles throws, so the call cannot
        // start and the activity toasts and finishes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SharedPreferencesUtil.IS.Store(app, new ArrayList<>(Arrays.asList(new IsItem("null", "Amy", "1", "手機", nicknames("x")))));
        DialActivity d = dial("Amy");
        waitFor(() -> "Not support dial service".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(d::isFinishing);
    }
}
