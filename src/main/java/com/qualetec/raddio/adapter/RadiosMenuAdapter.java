package com.qualetec.raddio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;

/**
 * Menu list adapter showing each radio's name with its dial, and its logo through the
 * application's image loader.
 */
public class RadiosMenuAdapter extends ArrayAdapter<Radio> {

    static class ViewHolder {
        public TextView nombre;
        public ImageView imagen;
    }
    public RadiosMenuAdapter(Context context, int textViewResourceId, ArrayList<Radio> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.adapter_radio_menu, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nombre = v.findViewById(R.id.simplelistRadioName);
            viewHolder.imagen = v.findViewById(R.id.simplelistRadioImage);
            v.setTag(viewHolder);
        }

        // object item based on the position
        Radio radio = getItem(position);

        // get the holder and then set the item values
        if (radio!=null){
            ViewHolder holder = (ViewHolder)v.getTag();
            String nombre = radio.getNombre();
            String dial = radio.getDial();

            // si tiene frecuencia
            if (!dial.equals(""))
                holder.nombre.setText(Html.fromHtml(nombre + " - <small>" + dial + "</small>"));
            else // si no tiene frecuencia tiene streaming
                holder.nombre.setText(Html.fromHtml(nombre + " - <small>ONLINE</small>"));


            try{
                // The default image is set on the shared loader before each request so that it
                // applies to this one. Any exception from the loader is ignored, and the row keeps
                // its current image.
                RaddioApplication.getImageLoader().SetDefaultImage(R.drawable.default_logo_image);
                RaddioApplication.getImageLoader().DisplayImage(radio.getImagen(), holder.imagen);
            }catch(Exception e){

            }
        }
        return v;
    }
}
