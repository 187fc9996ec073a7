package com.qualetec.raddio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldatro.R;
import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;

/**
 * Adapter for locally stored radios. Every row's delete button shares the one listener passed in.
 */
public class RadiosLocalAdapter extends ArrayAdapter<Radio> {

    static public class ViewHolder {
        public TextView nombre;
        public TextView city;
        public Radio radio;
        public View btnDelete;
    }
    private Context mContext;
    private final View.OnClickListener onClickOnDelete;

    public RadiosLocalAdapter(Context context, int textViewResourceId,
                              ArrayList<Radio> radios,
                              View.OnClickListener onClickOnDelete) {
        super(context, textViewResourceId, radios);
        mContext = context;
        this.onClickOnDelete= onClickOnDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.adapter_radio_local, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nombre = v.findViewById(R.id.radio_local_name);
            viewHolder.city = v.findViewById(R.id.radio_local_city);
            viewHolder.btnDelete = v.findViewById(R.id.radio_local_more);
            v.setTag(viewHolder);
        }

        // object item based on the position
        Radio radio = getItem(position);

        // get the holder and then set the item values and the delete button's tag
        ViewHolder holder = (ViewHolder)v.getTag();
        String nombre = radio.getNombre();
        // The dial must not be null. An empty dial marks a stream-only radio.
        String dial = radio.getDial();

        // si tiene frecuencia
        if (!dial.equals(""))
            holder.nombre.setText(Html.fromHtml(nombre + " - <small>" + dial + "</small>"));
        else // si no tiene frecuencia tiene streaming
            holder.nombre.setText(Html.fromHtml(nombre + " - <small>ONLINE</small>"));

        holder.city.setText(radio.getCiudad());
        holder.btnDelete.setOnClickListener(onClickOnDelete);
        // The Radio is stored as the button's tag so the shared listener can tell which radio to
        // delete. It is reset on every bind because recycled rows move to other radios.
        holder.btnDelete.setTag(radio);
        // the view must be returned to our activity
        return v;
    }

    /**
     * Appends the items in order at the end of the list.
     */
    public void addAll(ArrayList<Radio> items) {
        for (int i = 0; i < items.size(); i++) {
            this.insert(items.get(i), this.getCount());
        }
    }
}
