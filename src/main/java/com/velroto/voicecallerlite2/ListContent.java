/*
 * Contract for list rows: each row reports a type code, builds its own view for a position, and
 * returns its input string.
 */
package com.velroto.voicecallerlite2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ListContent {
	//type
	int ItemType();
	//get view
	View getViewFromCustom(int position, View convertview, ViewGroup parent, LayoutInflater inflater);
	// get input string
	String getInputString();
}
