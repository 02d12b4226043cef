/*
 * Builds the app's custom dialogs from inflated layouts and reports the user's choice by sending a
 * broadcast whose action is one of the constants below. Callers therefore learn the result only
 * through a receiver registered for those actions. Create.EditText collects free text,
 * Create.TextView shows a message with yes/no or, in speech mode, yes/no/retry buttons, and
 * Create.Update offers two choices; Create.Introduction just opens another screen. Every dialog
 * built here is cancelable, and cancelling it by back or an outside tap sends no broadcast. Each
 * button sends at most one broadcast and then dismisses its dialog.
 */
package com.velroto.voicecallerlite2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dialog.template.Introduction;

public class DialogTemplate {

    /**
     * Text type dialog broadcast constants
     */
    public static final String DIALOG_TEXT_BROADCAST_YES = "dialog_norm_yes";
    /**
     * The text-dialog actions: YES carries mode-specific extras, while RETRY and NO are sent with
     * no extras.
     */
    public static final String DIALOG_TEXT_BROADCAST_RETRY = "dialog_norm_retry";
    public static final String DIALOG_TEXT_BROADCAST_NO = "dialog_norm_no";

    /**
     * Text type dialog key constants
     */
    public static String YES_TYPE = "dialog_norm_yes_mode";
    /**
     * These four strings serve both as the _input_mode argument of Create.TextView and as the
     * value stored under the YES_TYPE extra key, so a receiver can tell which mode was confirmed;
     * CHOS's value is "position".
     */
    public static final String CHOS = "position";
    public static final String KEYWORD = "keyword";
    public static final String STT = "stt";
    public static final String ACTIONBAR = "actionbar";

    public static final int MODE_REGISTER = 1;
    public static final int MODE_NICKNAME  = 2;

    /**
     * Edit type dialog broadcast constants
     */
    public static final String DIALOG_EDIT_BROADCAST_YES = "dialog_edit_yes";
    /**
     * Create.EditText sends the YES action with feedback_name, feedback_contacts_pos and
     * feedback_editname, while its no button only dismisses without broadcasting.
     */
    public static final String DIALOG_EDIT_BROADCAST_NO = "dialog_edit_no";

    /**
     * Update type dialog broadcast constants
     */
    public static final String DIALOG_UPDATE_BROADCAST_VC = "dialog_update_vc";
    /**
     * Sent by the two buttons of Create.Update, with no extras.
     */
    public static final String DIALOG_UPDATE_BROADCAST_LDD = "dialog_update_ldd";

    /**
     * Introduction type dialog broadcast constants
     */
    public static final String DIALOG_INTRO_BROADCAST_YES = "dialog_intro_yes";

    /**
     * Each method builds and shows its dialog immediately and returns nothing, so results arrive
     * only as broadcasts.
     */
    static class Create {
        /**
         * Shows a title and an edit box prefilled with _dialog_edittext when that is not null.
         * name and contacts_pos are not displayed; they are echoed back in the yes broadcast so
         * the receiver knows which contact the entered text belongs to.
         */
        static void EditText(final Context context, String _dialog_title, String _dialog_edittext, final String name, final int contacts_pos) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialog_subview = inflater.inflate(R.layout.dialog_edit_layout, null);

            TextView dialog_title = (TextView) dialog_subview.findViewById(R.id.dialog_edit_title);
            dialog_title.setText(_dialog_title);

            final EditText dialog_et = (EditText) dialog_subview.findViewById(R.id.dialog_edit_edittext);

            Button dialog_yes = (Button) dialog_subview.findViewById(R.id.dialog_edit_yes);
            Button dialog_no = (Button) dialog_subview.findViewById(R.id.dialog_edit_no);

            if (_dialog_edittext != null) {
                dialog_et.setText(_dialog_edittext);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialog_subview);
            builder.setCancelable(true);

            // The dialog is created before the listeners are attached because each listener
            // dismisses it.
            AlertDialog dialog = builder.create();
            dialog.show();

            dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Input made only of spaces counts as empty: "  " becomes "" and is rejected
                    // with a toast and a dismissal, with no broadcast. Non-empty input is sent
                    // unchanged, spaces included, so " Amy " arrives as " Amy ".
                    if (dialog_et.getText().toString().replace(" ", "").equals("")) {

                        Toast.makeText(context, "空的關鍵字", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();

                    } else {
                        String editName = dialog_et.getText().toString();
                        Intent doneIntent = new Intent();
                        doneIntent.setAction(DIALOG_EDIT_BROADCAST_YES);
                        doneIntent.putExtra("feedback_name", name);
                        doneIntent.putExtra("feedback_contacts_pos", contacts_pos);
                        doneIntent.putExtra("feedback_editname", editName);
                        context.sendBroadcast(doneIntent);
                        dialog.dismiss();
                    }
                }
            });

            dialog_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        /**
         * Create standardized dialog for user end parts of program
         *
         * @param context     from where to launch the service
         * @param _dialog_title     dialog title
         * @param _dialog_text     dialog text
         * @param _input_mode      can be built as pos: one more numerical dialog
         *                         it can be built as keyword: one more sentence dialog which also need keyword mode
         * @param name             name associate with sentence
         * @param chos_pos           selected position of numerical dialog
         * @param contacts_pos       which pos of Intelligent search we perform on
         * @param keyword_mode           keyword on perform register or nickname record
         */
        static void TextView(final Context context, String _dialog_title, String _dialog_text, final String name, final int chos_pos, final int contacts_pos, final String keyword_mode, final String _input_mode) {

            // These start as null and are assigned only for a known mode. _input_mode must be
            // non-null and one of CHOS, KEYWORD, ACTIONBAR or STT, or setting the yes listener
            // below throws.
            Button dialog_yes = null;
            Button dialog_no = null;
            Button dialog_retry = null;

            LayoutInflater inflater = LayoutInflater.from(context);
            View dialog_subview = inflater.inflate(R.layout.dialog_norm_layout, null);

            TextView dialog_title = (TextView) dialog_subview.findViewById(R.id.dialog_norm_title);
            dialog_title.setText(_dialog_title);

            final TextView dialog_text = (TextView) dialog_subview.findViewById(R.id.dialog_norm_text);
            dialog_text.setText(_dialog_text);

            LinearLayout chos_layout =  (LinearLayout) dialog_subview.findViewById(R.id.dialog_norm_pos_layout);
            LinearLayout stt_layout =  (LinearLayout) dialog_subview.findViewById(R.id.dialog_norm_stt_layout);

            // The three choice-style modes share the two-button layout; STT hides it and shows a
            // separate layout that adds a retry button.
            if (_input_mode.equals(CHOS) || _input_mode.equals(KEYWORD) || _input_mode.equals(ACTIONBAR)) {

                chos_layout.setVisibility(View.VISIBLE);
                stt_layout.setVisibility(View.GONE);

                dialog_yes = (Button) dialog_subview.findViewById(R.id.dialog_norm_pos_yes);
                dialog_no = (Button) dialog_subview.findViewById(R.id.dialog_norm_pos_no);

            } else if (_input_mode.equals(STT)) {

                chos_layout.setVisibility(View.GONE);
                stt_layout.setVisibility(View.VISIBLE);

                dialog_yes = (Button) dialog_subview.findViewById(R.id.dialog_norm_stt_yes);
                dialog_no = (Button) dialog_subview.findViewById(R.id.dialog_norm_stt_no);
                dialog_retry = (Button) dialog_subview.findViewById(R.id.dialog_norm_stt_retry);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialog_subview);
            builder.setCancelable(true);

            AlertDialog dialog = builder.create();
            dialog.show();

            dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent doneIntent = new Intent();
                    doneIntent.setAction(DIALOG_TEXT_BROADCAST_YES);

                    // Example: mode CHOS with chos_pos 2 and name "Amy" sends action
                    // dialog_norm_yes with YES_TYPE "position", feedback_chos_pos 2 and
                    // feedback_name "Amy". STT returns the displayed text as feedback_stt_result
                    // along with the contact position and name. KEYWORD adds only keyword_mode,
                    // and ACTIONBAR adds nothing beyond its mode.
                    if(_input_mode.equals(CHOS)) {

                        doneIntent.putExtra(YES_TYPE, CHOS);
                        doneIntent.putExtra("feedback_chos_pos", chos_pos);
                        doneIntent.putExtra("feedback_name", name);

                    } else if(_input_mode.equals(STT)) {

                        doneIntent.putExtra(YES_TYPE, STT);
                        doneIntent.putExtra("feedback_stt_result", _dialog_text);
                        doneIntent.putExtra("feedback_contacts_pos", contacts_pos);
                        doneIntent.putExtra("feedback_name", name);

                    } else if(_input_mode.equals(KEYWORD)) {

                        doneIntent.putExtra(YES_TYPE, KEYWORD);
                        doneIntent.putExtra("feedback_keyword_mode", keyword_mode);

                    } else if(_input_mode.equals(ACTIONBAR)) {

                        doneIntent.putExtra(YES_TYPE, ACTIONBAR);
                    }

                    context.sendBroadcast(doneIntent);
                    dialog.dismiss();
                }
            });

            // No sends a bare action without the YES_TYPE extra, so a receiver cannot tell from
            // the intent which mode was declined.
            dialog_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent doneIntent = new Intent();
                    doneIntent.setAction(DIALOG_TEXT_BROADCAST_NO);
                    context.sendBroadcast(doneIntent);
                    dialog.dismiss();
                }
            });

            // Only the STT branch looked up the retry button, so in other modes it stays null and
            // gets no listener.
            if(_input_mode.equals(STT)) {

                dialog_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent doneIntent = new Intent();
                        doneIntent.setAction(DIALOG_TEXT_BROADCAST_RETRY);
                        context.sendBroadcast(doneIntent);
                        dialog.dismiss();
                    }
                });

            }

        }

        /**
         * Open the introduction screen
         * @param context from where to launch the activity
         *
         */
        static void Introduction(final Context context) {
            // The introduction screen is started with no extras and no result is expected back.
            context.startActivity(new Intent(context, Introduction.class));
        }

        /**
         * Create standardized update dialog
         * @param context from where to launch the service
         *
         */
        static void Update(final Context context) {

            // The message text is fixed here rather than passed in; the two buttons only report
            // which one was pressed.
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialog_subview = inflater.inflate(R.layout.dialog_update_layout, null);

            Button dialog_vc = (Button) dialog_subview.findViewById(R.id.dialog_update_pos_vc);
            Button dialog_ldd = (Button) dialog_subview.findViewById(R.id.dialog_update_pos_ldd);

            final TextView dialog_text = (TextView) dialog_subview.findViewById(R.id.dialog_update_text);
            dialog_text.setText("移至 Google Play 檢查是否有新版本或新應用可安裝升級");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialog_subview);
            builder.setCancelable(true);

            AlertDialog dialog = builder.create();
            dialog.show();

            // Each button dismisses the dialog after broadcasting, so at most one of VC or LDD is
            // sent per showing.
            dialog_vc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent doneIntent = new Intent();
                    doneIntent.setAction(DIALOG_UPDATE_BROADCAST_VC);
                    context.sendBroadcast(doneIntent);
                    dialog.dismiss();
                }
            });

            dialog_ldd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent doneIntent = new Intent();
                    doneIntent.setAction(DIALOG_UPDATE_BROADCAST_LDD);
                    context.sendBroadcast(doneIntent);
                    dialog.dismiss();
                }
            });
        }
    }

}
