/*
 * Holds one contact's name, its nicknames, and contacts_pos, its index into the complete contact
 * list.
 */
package com.velroto.voicecallerlite2;

class NicknameItem {
    public String name;
    public String[] nicknames;
    public int contacts_pos;

    public NicknameItem(String _name, String[] _nicknames, int _contacts_pos) {
        name = _name;
        nicknames = _nicknames;
        contacts_pos = _contacts_pos;
    }
}
