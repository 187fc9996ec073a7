/*
 * Spinner adapter that shows only each Radio's name. It keeps its own reference to the same list
 * it passes to ArrayAdapter and reads items from it directly. Dropdown rows reuse convertView and
 * force black text, while the closed spinner view is inflated fresh on every call.
 */
package com.qualetec.raddio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldatro.R;
import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;

public class RadiosRecientesAdapter extends ArrayAdapter<Radio> {

    /**
     * An Activity is required because its layout inflater is used directly.
     */
    private Activity context;
    ArrayList<Radio> data = null;

    public RadiosRecientesAdapter(Activity context, int layoutResourceId, ArrayList data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {

        if (cnvtView == null)
        {
            final LayoutInflater inflater = context.getLayoutInflater();
            cnvtView = inflater.inflate(R.layout.spinner_layout,prnt, false);
        }
        // A null entry leaves a reused row showing whatever text it had before.
        Radio radio = data.get(position);
        if (radio != null)
        {
            TextView rowText = cnvtView.findViewById(R.id.rowText);
            rowText.setTextColor(Color.BLACK);
            rowText.setText(radio.getNombre());
        }
        return cnvtView;
    }
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        // cnvtView is not reused here; every call inflates a new view and sets only the name.
        final LayoutInflater inflater = context.getLayoutInflater();
        View mySpinner = inflater.inflate(R.layout.spinner_layout, prnt, false);
        TextView main_text = mySpinner.findViewById(R.id.rowText);
        main_text.setText(data.get(pos).getNombre());
        return mySpinner;
    }
}
