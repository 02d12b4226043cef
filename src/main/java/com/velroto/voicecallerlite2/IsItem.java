/*
 * Plain holder for one contact entry: portrait URI, name, a single phone with its type, and the
 * nickname array, all set once by the constructor.
 */
package com.velroto.voicecallerlite2;

class IsItem {
	public String potrait_uri;
	public String name;
	public String phone;
	public String phone_type;
	public String[] nicknames;
    public IsItem(String _potrait_uri, String _name, String _phone, String _phone_type, String[] _nicknames){
    	potrait_uri = _potrait_uri;
    	name = _name;
    	phone = _phone;
    	phone_type = _phone_type;
    	nicknames = _nicknames;
    }
}
