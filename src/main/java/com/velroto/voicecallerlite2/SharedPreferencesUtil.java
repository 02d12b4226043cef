/*
 * Persists three user lists and a first-install flag, each in its own private SharedPreferences
 * file. Each list's Store flattens the list into one string, with records ended by "@" and fields
 * joined by ",". It saves that string as the only element of a string set, and an empty list
 * clears the file instead. Retrieve reads the first set element and splits it back into item
 * objects. Missing data, or a failure opening the preferences, yields an empty list. FirstInstall
 * stores a plain boolean that reads as true until something stores a value.
 */
package com.velroto.voicecallerlite2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesUtil {

	/**
	 * Each *_SP names a preferences file and the matching *_SET_KEY is the single key used inside
	 * it.
	 */
	static final String IS_SP = "is_sp";
	static final String IS_SET_KEY = "SharedPreferencesUtil_is";
	static final String N_SP = "n_sp";
	static final String N_SET_KEY = "SharedPreferencesUtil_n";
	static final String C_SP = "c_sp";
	static final String C_SET_KEY = "SharedPreferencesUtil_c";
	static final String FI_SP = "fi_sp";
	static final String FI_SET_KEY = "SharedPreferencesUtil_fi";

	private static final String TAG = SharedPreferencesUtil.class
			.getSimpleName();

	/*
	 * Store & Retrieve the User Contacts list 儲存、提取用戶建立的的聯絡人
	 */
	static class IS {

		public static void Store(Context mcontext,
				ArrayList<IsItem> IS_table) {

			// Each field is encoded, so a comma or at sign inside it cannot split the record; an
			// empty table clears the file, as Nickname and UserChoosed do.
			if (!IS_table.isEmpty()) {
				String ALLinOneString = "";
				SharedPreferences prefs = mcontext.getSharedPreferences(
						IS_SP, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				Set<String> set = new HashSet<String>();

				for (int i = 0; i < IS_table.size(); i++) {
					// Uri.encode escapes "," and "@" in the fields, so the separators below stay
					// unambiguous.
					ALLinOneString += Uri.encode(IS_table.get(i).potrait_uri) + ","
							+ Uri.encode(IS_table.get(i).name) + ","
							+ Uri.encode(IS_table.get(i).phone) + ","
							+ Uri.encode(IS_table.get(i).phone_type) + ","
							+ Uri.encode(IS_table.get(i).nicknames[0]) + ","
							+ Uri.encode(IS_table.get(i).nicknames[1]) + ","
							+ Uri.encode(IS_table.get(i).nicknames[2]) + "@";
				}

				// The whole table becomes a single set element, so ordering is kept inside the
				// string rather than by the set.
				set.add(ALLinOneString);
				
				editor.putStringSet(IS_SET_KEY, set);
				// commit writes synchronously and returns only after the file is saved.
				editor.commit();
			} else {
				mcontext.getSharedPreferences(IS_SP,Context.MODE_PRIVATE).edit().clear().commit();
			}
		}

		public static ArrayList<IsItem> Retrieve(Context mcontext) {
			ArrayList<IsItem> IS_table = new ArrayList<IsItem>();

			Set<String> set;
			try {
				SharedPreferences prefs = mcontext.getSharedPreferences(IS_SP,
						Context.MODE_PRIVATE);
				set = prefs.getStringSet(IS_SET_KEY, new HashSet<String>());
			} catch (Exception e) {
				return IS_table;
			}
			
			if(!set.isEmpty()){
				// Only the first set element is used; Store always writes exactly one. split drops
				// the empty text after the final "@".
				String UserArray[] = set.toArray()[0].toString().split("@");
				
				for (int i = 0; i < UserArray.length; i++) {
					// The limit -1 keeps trailing empty fields, so a record always has 7 items.
					String items[] = UserArray[i].split(",", -1);
					IsItem usercontactsitem = new IsItem(Uri.decode(items[0]), // potrait_uri
							Uri.decode(items[1]), // name
							Uri.decode(items[2]), // phone_num
							Uri.decode(items[3]), // phone_type
							new String[] { Uri.decode(items[4]), Uri.decode(items[5]), Uri.decode(items[6]) }
							); // nicknames
					IS_table.add(usercontactsitem);
				}	
			}
			return IS_table;
		}
	}

	/*
	 * Store & Retrieve the User Nickname list 儲存、提取用戶建立的人名的綽號
	 */
	static class Nickname {

		public static void Store(Context mcontext,
				ArrayList<NicknameItem> NicknameList) {

			if (!NicknameList.isEmpty()) {
				String ALLinOneString = "";
				SharedPreferences prefs = mcontext.getSharedPreferences(
						N_SP, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				Set<String> set = new HashSet<String>();

				for (int i = 0; i < NicknameList.size(); i++) {

					// contacts_pos is written as a plain integer, so it needs no encoding.
					ALLinOneString += Uri.encode(NicknameList.get(i).name) + ","
							+ Uri.encode(NicknameList.get(i).nicknames[0]) + ","
							+ Uri.encode(NicknameList.get(i).nicknames[1]) + ","
							+ Uri.encode(NicknameList.get(i).nicknames[2]) + ","
							+ NicknameList.get(i).contacts_pos + "@";

				}

				set.add(ALLinOneString);
				
				editor.putStringSet(N_SET_KEY, set);
				editor.commit();
			} else {
				mcontext.getSharedPreferences(N_SP,Context.MODE_PRIVATE).edit().clear().commit();
			}
		}

		public static ArrayList<NicknameItem> Retrieve(Context mcontext) {
			ArrayList<NicknameItem> N_table = new ArrayList<NicknameItem>();

			Set<String> set;
			try {
				SharedPreferences prefs = mcontext.getSharedPreferences(N_SP, Context.MODE_PRIVATE);
				
				set = prefs.getStringSet(N_SET_KEY, new HashSet<String>());
			} catch (Exception e) {
				return N_table;
			}

			if (set.isEmpty() == false) {
				String UserArray[] = set.toArray()[0].toString().split("@");

				for (int i = 0; i < UserArray.length; i++) {
					// No -1 limit is needed here: the last field is always the integer, so
					// interior empty nicknames survive and each record splits into five items.
					String items[] = UserArray[i].split(",");

					NicknameItem usernickitem = new NicknameItem(Uri.decode(items[0]),
							new String[] { Uri.decode(items[1]), Uri.decode(items[2]), Uri.decode(items[3]) },
							Integer.parseInt(items[4]));
					N_table.add(usernickitem);
				}
			}

			return N_table;
		}
	}

	/*
	 * Store & Retrieve the User Choosed list 儲存、提取用戶選取的人名
	 */
	static class UserChoosed {

		public static void Store(Context mcontext,
				ArrayList<UserchosItem> UserchosList) {

			if (!UserchosList.isEmpty()) {
				String ALLinOneString = "";
				SharedPreferences prefs = mcontext.getSharedPreferences(
						C_SP, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				Set<String> set = new HashSet<String>();

				for (int i = 0; i < UserchosList.size(); i++) {
					// Each record is "encodedName,position@", for example "Amy,2@".
					ALLinOneString += Uri.encode(UserchosList.get(i).name) + ","
							+ UserchosList.get(i).chos_pos + "@";
				}

				set.add(ALLinOneString);

				editor.putStringSet(C_SET_KEY, set);
				editor.commit();
			} else {
				mcontext.getSharedPreferences(C_SP,Context.MODE_PRIVATE).edit().clear().commit();
			}
		}

		public static ArrayList<UserchosItem> Retrieve(Context mcontext) {
			ArrayList<UserchosItem> C_table = new ArrayList<UserchosItem>();

			Set<String> set;
			try {
				SharedPreferences prefs = mcontext.getSharedPreferences(C_SP, Context.MODE_PRIVATE);

				set = prefs.getStringSet(C_SET_KEY, new HashSet<String>());
			} catch (Exception e) {
				return C_table;
			}
			if (set.isEmpty() == false) {
				String UserArray[] = set.toArray()[0].toString().split("@");

				for (int i = 0; i < UserArray.length; i++) {
					String items[] = UserArray[i].split(",");

					// items[1] is the raw integer written by Store.
					UserchosItem userchositem = new UserchosItem(Uri.decode(items[0]),Integer.parseInt(items[1]));
					C_table.add(userchositem);
				}
			}
			
			return C_table;
		}
	}

	/*
	 * Store & Retrieve whether this is the first launch after install 儲存、提取是否為首次安裝
	 */
	static class FirstInstall {

		public static void store(Context mcontext, boolean isFirst) {

			SharedPreferences prefs = mcontext.getSharedPreferences(FI_SP, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			editor.putBoolean(FI_SET_KEY, isFirst);
			editor.commit();
		}

		public static boolean retrieve(Context mcontext) {
			final SharedPreferences FI = mcontext.getSharedPreferences(FI_SP,Context.MODE_PRIVATE);
			
			// Defaults to true when nothing has been stored, which is how start detects the first
			// launch.
			return FI.getBoolean(FI_SET_KEY, true);
		}
	}

}
