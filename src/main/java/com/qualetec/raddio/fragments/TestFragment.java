package com.qualetec.raddio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldatro.R;

/**
 * Simple testing fragment that displays the page number.
 */
public class TestFragment extends BaseFragment {
    /**
     * The argument key for the page number this fragment represents.
     */
    private static final String KEY_TAB_NUM = "2";

     /**
     * The fragment's page number, which is set to the argument value for {@link #KEY_TAB_NUM}.
     */
    private String mContent = "???";

    /**
     * The page number travels in the arguments Bundle, which the framework restores when it
     * recreates the fragment.
     */
    public static TestFragment newInstance(String num) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TAB_NUM, num);
        fragment.setArguments(args);
        return fragment;
    }

    public TestFragment() {
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the title shows "???".
        mContent = getArguments() != null ? getArguments().getString(KEY_TAB_NUM) : "???";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout

    	View rootView = inflater.inflate(R.layout.activity_radio, null);

    	// Set the title view to show the page number.
        String title = getString(R.string.tab_page_num) + mContent;
        
        ((TextView) rootView.findViewById(R.id.text)).setText(title);

        return rootView;
    }


}
