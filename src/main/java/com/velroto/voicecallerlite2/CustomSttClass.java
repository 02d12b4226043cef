/*
 * Wraps one speech-recognition result string as a list row. getViewFromCustom inflates a row the
 * first time and caches its text view and button in an ItemObject stored as the view's tag. When a
 * row is reused, it reads that holder back instead. Each bind rewrites the text and points the
 * button at this object. Tapping the button passes the result to the shared FragmentSTT_Dialog and
 * shows it.
 */
package com.velroto.voicecallerlite2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class CustomSttClass implements ListContent, View.OnClickListener{

    String result, fromType;

    FragmentSTT_Dialog dialog;

    class ItemObject {
        TextView tvkeyname;
        ImageButton btnNick;

        public ItemObject(TextView _tvkeyname, ImageButton _btnnick) {
            tvkeyname = _tvkeyname;
            btnNick = _btnnick;
        }

        public void set(String result) {
            tvkeyname.setText(result);
        }
    }

    public CustomSttClass(String _result, String _fromType,FragmentSTT_Dialog _dialog){
        result = _result;
        fromType = _fromType;
        dialog = _dialog;
    }

    public String getInputString() { return result; }

    public int ItemType(){
        return 0;
    }

    public View getViewFromCustom(int position, View convertView, ViewGroup parent, LayoutInflater inflater){

        ItemObject itemObject;
        if(convertView==null){
            convertView = inflater.inflate(R.layout.list_content_stt,null);
            TextView tvResult = (TextView) convertView.findViewById(R.id.stt_list_content_textview_result);
            ImageButton btnNick = (ImageButton) convertView.findViewById(R.id.stt_list_content_btn_nick);
            itemObject= new ItemObject(tvResult,btnNick);
            convertView.setTag(itemObject);
        }else {
            itemObject = (ItemObject)convertView.getTag();
        }
        // Reassigned on every bind, because a recycled row may still point at whichever object
        // used it last.
        itemObject.btnNick.setOnClickListener(this);
        itemObject.set( "\n" + result + "\n");

        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stt_list_content_btn_nick:
                // The result is set before show so the dialog opens with this row's text.
                dialog.setResult(result);
                dialog.show();
                break;
        }
    }

}
