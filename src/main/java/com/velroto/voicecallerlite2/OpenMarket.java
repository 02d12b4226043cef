package com.velroto.voicecallerlite2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store.
 */
public class OpenMarket {

    private Context mcontext;

    public OpenMarket(Context context) {
        mcontext = context;
    }

    public void IronSearcher() {
        open(ReadSdcard.PACKAGENAME_IRONSEARCHER);
    }

    public void VoiceCaller() {
        open(ReadSdcard.PACKAGENAME_VOICECALLER);
    }

    public void VoiceCallerLite() {
        open(ReadSdcard.PACKAGENAME_VOICECALLER_LITE);
    }

    private void open(String packageName) {
        // The package name is appended after "id=" as it is.
        mcontext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
