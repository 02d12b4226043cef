/*
 * Holds a selected name and its position, and SharedPreferencesUtil.UserChoosed saves and restores
 * it.
 */
package com.velroto.voicecallerlite2;

class UserchosItem {
	
	public String name;
	public int chos_pos;
	
	public UserchosItem(String _name, int _chos_pos){	
		name = _name;
		chos_pos = _chos_pos;
	}
	
}
