package com.qualetec.raddio.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.model.Radio;

/**
 * Opens the radio screen for the tapped row of a list of radios. Rows that hold no radio, such
 * as a footer view, are ignored.
 */
public class OnRadioItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity mActivity;

    public OnRadioItemClickListener(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for header and footer views and gives null for them.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Radio)) return;
        Intent intent = new Intent(mActivity, RadioActivity.class);
        intent.putExtra(RadioActivity.ARG_RADIO, (Radio) item);
        // Brings an open radio screen to the front instead of stacking another one. Its result
        // comes back under request code 10, as from the other radio lists.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActivity.startActivityForResult(intent, 10);
    }
}
