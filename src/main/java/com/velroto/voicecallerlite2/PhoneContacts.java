/*
 * Builds the app's phone-number list from the Android contacts provider. All reads every phone row
 * and appends one CustomContactsClass per row with a recognised type to the static ContactsList,
 * tagging each with a Chinese type label. CombineMultipleContact then folds rows whose display
 * names match exactly into the first such row's extra phone slots. It removes the folded rows, so
 * callers normally pass All's result through it. Because All never clears ContactsList, calling it
 * twice adds every row twice.
 */
package com.velroto.voicecallerlite2;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

public class PhoneContacts {
	/**
	 * Evaluated when the class is first loaded, so MainActivity.mcontext must already be non-null
	 * at that moment or class initialization fails.
	 */
	private static final String TAG = MainActivity.mcontext.getClass().getSimpleName();
	
	static class Get {
		// 存放聯絡人資訊
		public static ArrayList<CustomContactsClass> ContactsList = new ArrayList<CustomContactsClass>();
		// 抓取所有聯絡人(過濾)
		public static ArrayList<CustomContactsClass> All() {
			// ContactsContract.CommonDataKinds.Phone：內含聯絡人的資料類，
			// CommonDataKinds.Phone顧名思義，除了取得聯絡人的號碼，其他的資料都取不到了，如Email,Group。
			// CONTENT_URI：內含所需資訊的URI.
			Cursor phones = MainActivity.mcontext.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
			// data1：該聯絡人的號碼.
			// data2：該聯絡人號碼的類型.
			while (phones.moveToNext()) {
				// Column indexes are looked up again on every row; the photo URI may be null for
				// contacts without a picture.
				String imageUri = phones.getString(phones.getColumnIndex(Phone.PHOTO_URI));
				String name = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
				String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				int phoneType = phones.getInt(phones.getColumnIndex(Phone.TYPE));	
								
				//決定電話類型
				switch (phoneType) {
				case Phone.TYPE_CUSTOM: //自訂
					ContactsList.add(new CustomContactsClass(imageUri, name, phoneNumber, "自訂", "null"));
					break;
				case Phone.TYPE_HOME: //住家
					ContactsList.add(new CustomContactsClass(imageUri, name, phoneNumber, "住宅", "null"));
					break;
				case Phone.TYPE_MAIN: //主要
					ContactsList.add(new CustomContactsClass(imageUri, name, phoneNumber, "主要", "null"));
					break;
				case Phone.TYPE_MOBILE: //手機
					ContactsList.add(new CustomContactsClass(imageUri, name, phoneNumber, "手機", "null"));
					break;
				case Phone.TYPE_WORK: //工作
					ContactsList.add(new CustomContactsClass(imageUri, name, phoneNumber, "工作", "null"));
					break;
				case Phone.TYPE_OTHER: //其它
					ContactsList.add(new CustomContactsClass(imageUri, name, phoneNumber, "其它", "null"));
					break;
				default:
					break;
				}				
			}
			phones.close();
			
			// Returns the static list itself, not a copy.
			return ContactsList;
		}
		// 抓取所有聯絡人(過濾)(組合一個人有多號碼的情形)
		public static ArrayList<CustomContactsClass> CombineMultipleContact(ArrayList<CustomContactsClass> _ContactsList){
			
			// The bound is re-read each pass because matches are removed from the list while it is
			// scanned.
			for (int main = 0; main < _ContactsList.size(); main++) {
				String ContactName = _ContactsList.get(main).name;
				
				// The last element has nothing after it to compare against.
				if( main < _ContactsList.size()-1 ) {
					//組合該聯絡人 把其它人都判別一次 看看是不是也叫該人名字0.0
					for (int scan = main + 1; scan < _ContactsList.size(); scan++) {
						// Matching is exact string equality on the name; differently spelled
						// duplicates are kept separate.
						if (_ContactsList.get(scan).name.equals(ContactName)) {
							//將名字相同的號碼整合到main要找的人上
							if ( _ContactsList.get(main).phone_types[1].equals("null") 
									&& _ContactsList.get(main).phones[1].equals("null")) {
								_ContactsList.get(main).phone_types[1] = _ContactsList.get(scan).phone_types[0];
								_ContactsList.get(main).phones[1] = _ContactsList.get(scan).phones[0];
							}else if(_ContactsList.get(main).phone_types[2].equals("null") 
									&& _ContactsList.get(main).phones[2].equals("null"))
							{
								_ContactsList.get(main).phone_types[2] = _ContactsList.get(scan).phone_types[0];
								_ContactsList.get(main).phones[2] = _ContactsList.get(scan).phones[0];
							}else if(_ContactsList.get(main).phone_types[3].equals("null") 
									&& _ContactsList.get(main).phones[3].equals("null"))
							{
								_ContactsList.get(main).phone_types[3] = _ContactsList.get(scan).phone_types[0];
								_ContactsList.get(main).phones[3] = _ContactsList.get(scan).phones[0];
							}else if(_ContactsList.get(main).phone_types[4].equals("null") 
									&& _ContactsList.get(main).phones[4].equals("null"))
							{
								_ContactsList.get(main).phone_types[4] = _ContactsList.get(scan).phone_types[0];
								_ContactsList.get(main).phones[4] = _ContactsList.get(scan).phones[0];
							}else if(_ContactsList.get(main).phone_types[5].equals("null") 
									&& _ContactsList.get(main).phones[5].equals("null"))
							{
								_ContactsList.get(main).phone_types[5] = _ContactsList.get(scan).phone_types[0];
								_ContactsList.get(main).phones[5] = _ContactsList.get(scan).phones[0];
							}
							
							// Removing shifts later rows left by one, so without the decrement the
							// row right after a match would be skipped.
							_ContactsList.remove(scan); 
							scan--; //我刪掉了資訊但是沒有順移所以往前退一格	
						}
					}
				}
				
			}

			
			return _ContactsList;
		}
	}
}
