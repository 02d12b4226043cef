/*
 * Start screen with one button that opens MainActivity's drawer. When the view is created it pops
 * any back-stack entries down to and including the one named after this class, if the back stack
 * is not empty.
 */
package com.velroto.voicecallerlite2;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FragmentMain extends Fragment implements View.OnClickListener {

    private static final String TAG = FragmentMain.class.getSimpleName();

    private View rootView;
    private Button btnOpenDrawer;
    private Context mcontext;


    public FragmentMain() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        mcontext = MainActivity.mcontext;
        findViews();
        setListeners();
        //把返回堆疊中的fragment彈出
        poppingBackStack();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void findViews() {
        btnOpenDrawer = (Button) rootView.findViewById(R.id.fragment_main_btn);
    }

    private void setListeners() {
        btnOpenDrawer.setOnClickListener(this);
    }

    private void poppingBackStack(){
        int count = ((MainActivity)mcontext).getFragmentManager().getBackStackEntryCount();
        // Pops only when the back stack has entries; any exception from popping is printed and
        // otherwise ignored.
        if (count > 0) {
            try {
                ((MainActivity) mcontext).getFragmentManager().popBackStack(FragmentMain.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.fragment_main_btn:
                ((MainActivity)mcontext).openDrawer();
                break;
            default:
                break;

        }
    }
}
