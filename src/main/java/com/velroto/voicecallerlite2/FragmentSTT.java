/*
 * Speech-to-text screen: the button starts a speech recognition activity, and each successful
 * result is appended as a row to a list. Every row gets the recognized text, the "from_type"
 * argument and one shared FragmentSTT_Dialog, built once in onCreateView, and the list scrolls to
 * the newest row.
 */
package com.velroto.voicecallerlite2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class FragmentSTT extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context mcontext;

    private String fromType;
    private ListView slistview;
    private ImageButton btnStt;
    private static final int RQS_VOICE_RECOGNITION = 1;
    private BaseAdapter_Stt sBaseAdapter;
    private FragmentSTT_Dialog dialog;

    public FragmentSTT() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //setup views
        mcontext = MainActivity.mcontext;
        rootView = inflater.inflate(R.layout.fragment_stt, container, false);
        // One dialog instance is created per view and shared by every result row added later.
        dialog = new FragmentSTT_Dialog(mcontext, R.layout.fragment_stt_dialog);
        fromType = getArguments().getString("from_type");
        //findViews
        findViews();
        //setup listeners
        setListeners();

        return rootView;
    }

    private void findViews() {
        slistview = (ListView) rootView.findViewById(R.id.fragment_stt_list);
        btnStt = (ImageButton) rootView.findViewById(R.id.fragment_stt_btn);
    }

    private void setListeners() {
        btnStt.setOnClickListener(this);
        sBaseAdapter = new BaseAdapter_Stt(mcontext);
        slistview.setAdapter(sBaseAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.fragment_stt_btn:

                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Start Speech");
                    // If no activity can handle the speech intent, the exception is caught and a
                    // toast is shown instead.
                    startActivityForResult(intent, RQS_VOICE_RECOGNITION);
                } catch (Exception e) {
                    Toast.makeText(mcontext, "Unfortunately, your phone doesn't support Google voice service.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this fragment's request code with a successful result adds a row, using the top
        // recognition candidate only.
        if (requestCode == RQS_VOICE_RECOGNITION && resultCode == Activity.RESULT_OK) {
            ArrayList<String> result =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            sBaseAdapter.add(new CustomSttClass(result.get(0), fromType, dialog));
            sBaseAdapter.notifyDataSetChanged();
            //自動跳至尾項
            slistview.setSelection(sBaseAdapter.getCount() - 1);
        }
    }

}
