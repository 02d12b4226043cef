/*
 * Shows the introduction layout and waits on its one confirm button; a tap announces the
 * confirmation by broadcast and closes the screen.
 */
package com.dialog.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velroto.voicecallerlite2.DialogTemplate;
import com.velroto.voicecallerlite2.R;

/**
 * How the app is used; its confirm button reports DIALOG_INTRO_BROADCAST_YES and closes it.
 */
public class Introduction extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduction);
        findViewById(R.id.intro_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the action is set, so any receiver registered for that action gets it; it goes out
        // before the screen closes.
        sendBroadcast(new Intent(DialogTemplate.DIALOG_INTRO_BROADCAST_YES));
        finish();
    }
}
