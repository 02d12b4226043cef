/*
 * Keeps MainActivity's static contact lists in step. Nickname.update and UserChos.update edit the
 * nickname and chosen-number records, matched by exact contact name. CompleteTable.Update copies
 * those records onto every contact, and DrawerTable.Update and IsTable.Create read what it wrote,
 * so it has to run first for their output to reflect the latest edits. When two records share a
 * name, only the first one found is used.
 */
package com.velroto.voicecallerlite2;

import java.util.ArrayList;

/**
 * Builds the tables derived from MainActivity's contacts, nicknames and chosen numbers.
 */
public class ArrayItemUtil {

    /*
     * Puts each contact's position, stored nicknames and chosen number on the complete list
     */
    static class CompleteTable {
        /**
         * Each pass resets a contact's nicknames and chos_pos first, so a contact whose record was
         * removed falls back to three empty slots and its first number.
         */
        public static void Update() {
            for (int i = 0; i < MainActivity.mCompleteContactsList.size(); i++) {
                CustomContactsClass contact = MainActivity.mCompleteContactsList.get(i);
                contact.contacts_pos = i;
                contact.nicknames = new String[] { "null", "null", "null" };
                for (NicknameItem item : MainActivity.mNicknameList) {
                    if (item.name.equals(contact.name)) {
                        // The contact now shares the record's array. A slot filled in place by
                        // Nickname.update shows on the contact at once, while a rotated array
                        // reaches it only on the next Update.
                        contact.nicknames = item.nicknames;
                        break;
                    }
                }
                contact.chos_pos = 0;
                for (UserchosItem item : MainActivity.mUserchosList) {
                    if (item.name.equals(contact.name)) {
                        contact.chos_pos = item.chos_pos;
                        break;
                    }
                }
            }
        }
    }

    /*
     * The drawer lists the contacts that have at least one nickname
     */
    static class DrawerTable {
        /**
         * Rebuilds the list from nothing on each call. The break adds a contact once even when it
         * has several nicknames, and nicknames must hold no null, which CompleteTable.Update
         * ensures.
         */
        public static void Update() {
            MainActivity.drawerContactsList = new ArrayList<>();
            for (CustomContactsClass contact : MainActivity.mCompleteContactsList) {
                for (String nickname : contact.nicknames) {
                    if (!nickname.equals("null")) {
                        MainActivity.drawerContactsList.add(new CustomDrawerClass(contact));
                        break;
                    }
                }
            }
        }
    }

    /*
     * The dialing table: each contact with its chosen number and its nicknames
     */
    static class IsTable {
        public static ArrayList<IsItem> Create() {
            ArrayList<IsItem> IS_table = new ArrayList<>();
            for (CustomContactsClass contact : MainActivity.mCompleteContactsList) {
                // The chosen index picks the number and its type together, e.g. chos_pos 1 takes
                // phones[1] and phone_types[1]; rows keep the complete list's order.
                IS_table.add(new IsItem(contact.portrait_uri,
                        contact.name,
                        contact.phones[contact.chos_pos],
                        contact.phone_types[contact.chos_pos],
                        contact.nicknames));
            }
            return IS_table;
        }
    }

    static class IsLiteTable {
        public static ArrayList<IsItem> Create() {
            return IsTable.Create();
        }
    }

    static class Nickname {
        /**
         * Puts editname into the first free slot of the name's record, or a new record; when all
         * three slots are taken, the oldest nickname gives way.
         */
        public static ArrayList<NicknameItem> update(String name, String editname, int contacts_pos) {
            // For a record holding a, null, null, editname goes into slot 1; for n1, n2, n3,
            // adding n4 yields n2, n3, n4.
            for (NicknameItem item : MainActivity.mNicknameList) {
                if (item.name.equals(name)) {
                    for (int i = 0; i < item.nicknames.length; i++) {
                        if (item.nicknames[i].equals("null")) {
                            item.nicknames[i] = editname;
                            return MainActivity.mNicknameList;
                        }
                    }
                    item.nicknames = new String[] { item.nicknames[1], item.nicknames[2], editname };
                    return MainActivity.mNicknameList;
                }
            }
            // contacts_pos is stored only when the record is created; later updates leave it as it
            // was.
            MainActivity.mNicknameList.add(new NicknameItem(name, new String[] { editname, "null", "null" }, contacts_pos));
            return MainActivity.mNicknameList;
        }
    }

    static class UserChos {
        public static ArrayList<UserchosItem> update(String name, int chos_pos) {
            // Keeps one record per name: update("A", 0) then update("A", 1) leaves a single record
            // holding 1.
            for (UserchosItem item : MainActivity.mUserchosList) {
                if (item.name.equals(name)) {
                    item.chos_pos = chos_pos;
                    return MainActivity.mUserchosList;
                }
            }
            MainActivity.mUserchosList.add(new UserchosItem(name, chos_pos));
            return MainActivity.mUserchosList;
        }
    }
}
