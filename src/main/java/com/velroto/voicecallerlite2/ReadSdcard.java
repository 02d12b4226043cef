/*
 * Sets MainActivity.CALL_KEYWORD from a three-field text record kept in VoiceCaller/init.txt on
 * external storage. start branches on whether the package named in PACKAGENAME_IRONSEARCHER is
 * installed and on the FirstInstall flag. On first run it seeds the file with an all-"null" record
 * before reading it. read joins the file's lines, and parser turns fields separated by "@!#" into
 * a bracketed keyword or one of the fixed KEYWORD_ strings.
 */
package com.velroto.voicecallerlite2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ReadSdcard {

	/**
	 * Both paths are computed once at class load from the external storage root.
	 */
	public static final String WRITE_SDCARD_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/VoiceCaller/";
	public static final String WRITE_SDCARD_TXT = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/VoiceCaller/init.txt";

	public static final String PACKAGENAME_IRONSEARCHER = "com.velroto.ironsearcher";
	public static final String PACKAGENAME_VOICECALLER = "com.velroto.voicecaller";
	public static final String PACKAGENAME_VOICECALLER_LITE = "com.velroto.voicecallerlite2";

	public static final String KEYWORD_NORMAL = "一般狀況";
	public static final String KEYWORD_ADD = "新增";
	public static final String KEYWORD_UNINSTALL = "尚未安裝 Iron Searcher";
	public static final String KEYWORD_ERROR = "非有效字元";

	private Context mcontext = null;

	public ReadSdcard(Context context) {
		mcontext = context;
	}

	public void start() {
		if (isIronSearcherInstalled() == true) {
			// retrieve defaults to true, so this branch is taken only after a previous run has
			// stored false.
			if (SharedPreferencesUtil.FirstInstall.retrieve(mcontext) == false) {
				read();
			} else {
				// The all-"null" record makes parser return KEYWORD_ADD.
				write("null@!#null@!#null");
				read();
				SharedPreferencesUtil.FirstInstall.store(mcontext, false);
			}
		} else {
			// Without the package the file is still seeded, but it is not read, so the keyword
			// stays at the uninstalled message.
			MainActivity.CALL_KEYWORD = KEYWORD_UNINSTALL;
			write("null@!#null@!#null");
			SharedPreferencesUtil.FirstInstall.store(mcontext, false);
		}
	}

	public void read() {
		try {
			FileReader fileReader = new FileReader(WRITE_SDCARD_TXT);
			BufferedReader bufferedReader = new BufferedReader(fileReader);

			String readData = "";

			String temp = null;
			try {
				temp = bufferedReader.readLine();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			while (temp != null) {
				// Lines are joined with no separator, so "a@!#b" followed by "@!#c" parses as one
				// three-field record.
				readData += temp;

				try {
					temp = bufferedReader.readLine();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			MainActivity.CALL_KEYWORD = parser(readData);

			try {
				fileReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();

			// A missing file also yields KEYWORD_ADD, the same as an all-"null" record.
			MainActivity.CALL_KEYWORD = KEYWORD_ADD;
		}

	}

	public void write(String input) {
		try {
			// mkdir creates only the last directory level, and its result is ignored; the
			// FileWriter below then fails if the folder is absent.
			makeSDcardFolder(WRITE_SDCARD_DIR);
			// FileWriter without append truncates, so each write replaces the whole record.
			FileWriter fw = new FileWriter(WRITE_SDCARD_TXT);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(input);
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void makeSDcardFolder(String DIR) {
		File folder = new File(DIR);
		folder.mkdir();
	}

	private boolean isIronSearcherInstalled() {
		PackageManager packageManager = mcontext.getPackageManager();
		boolean app_installed = false;
		try {
			// Throws NameNotFoundException when the package is absent, which the catch turns into
			// false.
			packageManager.getPackageInfo(
					PACKAGENAME_IRONSEARCHER, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (Exception e) {
			e.printStackTrace();
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Example: "a@!#null@!#c" gives "[ a ][ c ]", and "x@!#y" gives KEYWORD_ERROR. split drops
	 * trailing empty fields, so "a@!#b@!#" has only two parts and is also an error.
	 */
	private String parser(String input) {
		String[] InputArray = input.split("@!#");
		if (InputArray.length == 3) {
			String result = "";
			for (int i = 0; i < InputArray.length; i++) {
				if (!(InputArray[i].equals("null"))) {
					result += ("[ " + InputArray[i] + " ]");
				}
			}
			if (result.equals("")) {
				result = KEYWORD_ADD;
			}
			return result;
		} else {
			return KEYWORD_ERROR;
		}
	}
}
