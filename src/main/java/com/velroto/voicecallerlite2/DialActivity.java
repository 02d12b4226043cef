/*
 * Screen that turns a spoken contact name into a phone call after a short countdown. onCreate
 * loads the stored contact table and finds the first entry whose name or one of three nicknames
 * appears inside the spoken text. It then fills the views from that entry and starts a MyCount
 * thread. That thread counts 3, 2, 1 on screen and then dials the matched number. A tap on the
 * screen, or pausing the activity, sets the shared isInterruptCountDown flag, which ends the count
 * without dialling; failures show a toast and close the screen about one second later.
 */
package com.velroto.voicecallerlite2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class DialActivity extends Activity {

    private static final String TAG = "DialActivity";

    String ContactName;
    Context mcontext;
    ArrayList<IsItem> IS_table;
    /**
     * Index into IS_table of the matched entry, or -1; MyCount reads it when the countdown
     * completes.
     */
    int MatchedPos;

    ImageView portrait;
    TextView countdown, result, name, phoneType, phone;
    LinearLayout dialview;

    MyCount myCount;
    /**
     * Written on the UI thread by taps, onPause and onDestroy, and polled by the MyCount loop on
     * its own thread.
     */
    boolean isInterruptCountDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);

        mcontext = this;
        ContactName = getIntent().getStringExtra("contactname");

        //Get user defined Intelligenet Search table
        IS_table = SharedPreferencesUtil.IS.Retrieve(mcontext);
        if (IS_table.isEmpty()) {
            Toast.makeText(mcontext, "Loading contact list is failed", Toast.LENGTH_SHORT).show();
            // delayClose returns at once, so onCreate keeps running; with an empty table Match
            // then returns -1 and the no-match branch runs as well.
            delayClose();
        }

        findviews();

        //Find matched index in Intelligent Search
        MatchedPos = Match();
        if (MatchedPos == -1) {
            Toast.makeText(mcontext, "No any matched contact", Toast.LENGTH_SHORT).show();
            delayClose();
        } else {
            //set portrait
            if (!IS_table.get(MatchedPos).potrait_uri.equals("null")) {
                portrait.setImageURI(Uri.parse(IS_table.get(MatchedPos).potrait_uri));
            } else {
                portrait.setImageResource(R.drawable.portrait);
            }
            result.setText(ContactName);
            name.setText(IS_table.get(MatchedPos).name);
            phone.setText(IS_table.get(MatchedPos).phone);
            phoneType.setText(IS_table.get(MatchedPos).phone_type);

            // 3000 ms in steps of 1000 ms shows 3, 2 and 1 before the number is dialled.
            myCount = new MyCount(3000, 1000);
            myCount.start();
        }
    }

    /**
     * Returns the first index, in table order, whose name or nicknames[0] to nicknames[2],
     * lowercased, occur anywhere in the lowercased spoken text. For example, "call amy please"
     * matches an entry named "Amy". Each entry needs at least three nicknames for the array reads
     * to succeed.
     */
    private int Match() {
        for (int i = 0; i < IS_table.size(); i++) {

            if (ContactName.toLowerCase().contains(IS_table.get(i).name.toLowerCase())
                    || ContactName.toLowerCase().contains(IS_table.get(i).nicknames[0].toLowerCase())
                    || ContactName.toLowerCase().contains(IS_table.get(i).nicknames[1].toLowerCase())
                    || ContactName.toLowerCase().contains(IS_table.get(i).nicknames[2].toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    private void findviews() {
        dialview = (LinearLayout) findViewById(R.id.dial_main);
        portrait = (ImageView)findViewById(R.id.dial_img);
        result = (TextView) findViewById(R.id.dial_result);
        name = (TextView) findViewById(R.id.dial_name);
        phone = (TextView) findViewById(R.id.dial_phone);
        phoneType = (TextView) findViewById(R.id.dial_phonetype);
        countdown = (TextView) findViewById(R.id.dial_countdown);

        // Any tap on the main layout cancels the pending call.
        dialview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInterruptCountDown=true;
            }
        });
    }

    /**
     * Called from the MyCount thread, so the failure toast is posted to the UI thread. ACTION_CALL
     * places the call directly. An empty number is skipped, and any exception from startActivity
     * shows a toast and closes the screen.
     */
    private void performDial(String numberString){
        try {

            if (!numberString.equals("")) {

                Uri number = Uri.parse("tel:" + numberString);
                Intent dial = new Intent(Intent.ACTION_CALL,
                        number);
                startActivity(dial);

            }
        } catch (Exception ex) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mcontext, "Not support dial service", Toast.LENGTH_SHORT).show();
                }
            });
            delayClose();
        }
    }

    /**
     * Sleeps on a new thread so the caller returns at once, then finishes the activity about one
     * second later.
     */
    private void delayClose(){
        Thread delay = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        delay.start();
    }

    //background timer
    public class MyCount extends Thread implements Runnable {

        long total,interval;

        public MyCount(long millisInFuture, long countDownInterval) {

            total = millisInFuture;
            interval = countDownInterval;
        }

        /**
         * Each pass shows the remaining whole seconds, sleeps one interval and subtracts it; an
         * InterruptedException skips the subtraction, so that pass repeats.
         */
        public void run() {

            // stops early when the user taps the screen or the activity pauses
            while( total > 0 &&
                    !isInterruptCountDown) {

                try {
                    updateUI(total);
                    sleep(interval);
                    total -= interval;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // total ends at exactly 0 only when the loop was not interrupted and millisInFuture is
            // a multiple of interval. With 3000 and 1000 it goes 3000, 2000, 1000, 0; any other
            // ending takes the else branch.
            if (total == 0){
                performDial(IS_table.get(MatchedPos).phone);
            }
            else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 99000 ms renders as "99" in the countdown view.
                        updateUI(99000);
                        Toast.makeText(mcontext, "停止撥號", Toast.LENGTH_SHORT).show();
                        delayClose();
                    }
                });
            }
        }

        private void updateUI( final long total) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String sec = String.valueOf(total / 1000);
                    countdown.setText(sec);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        isInterruptCountDown=true;
        super.onPause();
        // Pausing ends the countdown and then goes straight into onDestroy, which terminates the
        // whole process, not just this screen.
        onDestroy();
    }

    @Override
    protected void onDestroy() {
        isInterruptCountDown=true;
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
