package com.velroto.voicecallerlite2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the phone's launcher, with Robolectric as the host: starts MainActivity with the
 * contacts stand-in serving stubs/contacts.txt, prints the first screen and saves its picture as
 * target/start.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** Starts MainActivity as a phone starts a new process of the app: its static state begins anew. */
    public static MainActivity start(Intent intent) {
        // Only these fields are reset here, while a new process on a phone starts all of the app's
        // static state anew.
        PhoneContacts.Get.ContactsList = new ArrayList<>();
        MainActivity.drawerContactsList = new ArrayList<>();
        MainActivity.mNicknameList = new ArrayList<>();
        MainActivity.mUserchosList = new ArrayList<>();
        MainActivity.CALL_KEYWORD = "";
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        // An activity that finishes in onCreate goes no further, as on a phone
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        return controller.get();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        System.out.println("Action bar: " + activity.getActionBar().getTitle());
        System.out.println("Keyword button: " + ((Button) activity.findViewById(R.id.drawer_btn_keyword)).getText());
        System.out.println("Drawer (" + activity.mBaseAdapter.getCount() + " rows):");
        for (int i = 0; i < activity.mBaseAdapter.getCount(); i++) {
            CustomDrawerClass row = (CustomDrawerClass) activity.mBaseAdapter.getItem(i);
            System.out.println("  " + row.name + "  " + String.join(" ", row.nicknames));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
