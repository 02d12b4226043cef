/*
 * Plays the device around the app under Robolectric: launching MainActivity from a fixed contacts
 * file, simulating taps on views, dialog buttons and list rows, reading what is shown, and
 * registering other packages. Each simulated action runs the main looper's queued work before
 * returning, so a test can check the result on the next line.
 */
package com.velroto.voicecallerlite2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** The host's parts that the tests play: starting the app, the user's taps, the companion app. */
class Host {

    static MainActivity launch() {
        // Sets the contacts source before starting, so every launch reads the same fixed contacts;
        // JobsTest counts three of them.
        ContactsProvider.file = "stubs/contacts.txt";
        return Launcher.start(new Intent(Intent.ACTION_MAIN));
    }

    /** Runs what the main thread has queued, until done holds or ten seconds pass. */
    static void waitFor(BooleanSupplier done) {
        // Each round first runs the main looper's pending work, then gives background threads time
        // to post more. If done never becomes true, the assertion after the loop fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static android.app.Fragment shown(MainActivity a) {
        return a.getFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog shown last. */
    static void answer(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    static void tapRow(ListView list, int position) {
        // No row view is passed; the id given equals the position, matching what the adapters
        // return from getItemId.
        list.performItemClick(null, position, position);
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity a, int id) {
        // INVISIBLE and GONE both count as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void installCompanion() {
        // Registers a launcher activity for the companion package, so a launch intent for that
        // package resolves as it would with the app installed.
        ComponentName main = new ComponentName(ReadSdcard.PACKAGENAME_IRONSEARCHER, "Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(main);
        packages.addIntentFilterForActivity(main, filter);
    }

    /** Another app on the phone, signed by someone else. */
    static Context otherApp() throws Exception {
        // Only a package name is set; the returned context lets a test send a broadcast from that
        // package.
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        return RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0);
    }
}
