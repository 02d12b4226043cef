/*
 * Copies a contact's fields for one drawer row. The arrays are shared with the contact rather than
 * copied, so in-place edits to its numbers or nicknames show here, while chos_pos and contacts_pos
 * keep their values from creation.
 */
package com.velroto.voicecallerlite2;

/**
 * One row of the drawer's list: a contact that has nicknames.
 */
class CustomDrawerClass {
    public String portrait_uri;
    public String name;
    public String[] phones, phone_types;
    public String[] nicknames;
    public int chos_pos;
    public int contacts_pos;

    public CustomDrawerClass(CustomContactsClass _contact) {
        portrait_uri = _contact.portrait_uri;
        name = _contact.name;
        phones = _contact.phones;
        phone_types = _contact.phone_types;
        nicknames = _contact.nicknames;
        chos_pos = _contact.chos_pos;
        contacts_pos = _contact.contacts_pos;
    }
}
