package com.velroto.voicecallerlite2;

import java.util.Arrays;

/**
 * One phone contact: up to six numbers with their types, up to three nicknames and the chosen
 * number. Every unused slot holds the text given as empty ("null").
 */
class CustomContactsClass {
    public String portrait_uri;
    public String name;
    public String[] phones = new String[6];
    public String[] phone_types = new String[6];
    public String[] nicknames = new String[3];
    public int chos_pos;
    public int contacts_pos;

    /**
     * Every slot starts as _empty, then slot 0 takes the given number and type. chos_pos and
     * contacts_pos start at 0.
     */
    public CustomContactsClass(String _portrait_uri, String _name, String _phone, String _phone_type, String _empty) {
        portrait_uri = _portrait_uri;
        name = _name;
        Arrays.fill(phones, _empty);
        Arrays.fill(phone_types, _empty);
        Arrays.fill(nicknames, _empty);
        phones[0] = _phone;
        phone_types[0] = _phone_type;
    }
}
