/*
 * Binds Radio items into list rows, caching a ViewHolder in each row's tag so recycled rows skip
 * inflation and view lookups. Each row shows the name with the dial frequency or "ONLINE", the
 * genre, a location line, and a logo loaded through Universal Image Loader with shared options.
 * Radios that aren't online are drawn at 70% alpha.
 */
package com.qualetec.raddio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.beldatro.R;
import com.qualetec.raddio.model.Radio;

import java.util.ArrayList;

public class RadiosAdapter extends ArrayAdapter<Radio> {

    static class ViewHolder {
        public TextView nombre;
        public TextView genero;
        public TextView ciudad;
        public ImageView imagen;
        public View container;
    }

    /**
     * The default logo covers loading, empty URI and failure. Images are cached in memory only,
     * and RGB_565 uses 2 bytes per pixel instead of 4. resetViewBeforeLoading clears a recycled
     * ImageView so the previous row's logo doesn't linger.
     */
    protected DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_logo_image)
            .showImageForEmptyUri(R.drawable.default_logo_image)
            .showImageOnFail(R.drawable.default_logo_image)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .resetViewBeforeLoading(true)
            .build();

    public RadiosAdapter(Context context, int textViewResourceId, ArrayList<Radio> objects) {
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
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving attachment to the list.
            v = inflater.inflate(R.layout.adapter_radio_simpleitem, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.container = v.findViewById(R.id.radio_container);
            viewHolder.nombre = v.findViewById(R.id.simplelistRadioName);
            viewHolder.genero = v.findViewById(R.id.txtGenero);
            viewHolder.ciudad = v.findViewById(R.id.txtCiudad);
            viewHolder.imagen = v.findViewById(R.id.simplelistRadioImage);
            v.setTag(viewHolder);
        }

        // object item based on the position
        Radio radio = getItem(position);

        // get the holder and then set the item values
        ViewHolder holder = (ViewHolder)v.getTag();
        String nombre = radio.getNombre();
        // Name "Radio X" with dial "101.5" renders as "Radio X - 101.5" with the dial small; an
        // empty dial shows "ONLINE" instead. The name is parsed as HTML as well.
        String dial = radio.getDial();

        // si tiene frecuencia
        if (!dial.equals(""))
            holder.nombre.setText(Html.fromHtml(nombre + " - <small>" + dial + "</small>"));
        else // si no tiene frecuencia tiene streaming
            holder.nombre.setText(Html.fromHtml(nombre + " - <small>ONLINE</small>"));


        holder.genero.setText(radio.getGenero());

        // Province and city are dropped when null or the literal string "null", and otherwise get
        // a ", " suffix. "Rosario", "Santa Fe", "Argentina" gives "Rosario, Santa Fe, Argentina",
        // and a null city gives "Santa Fe, Argentina".
        String provincia = radio.getProvincia();
        if (provincia == null || provincia.equalsIgnoreCase("null"))
            provincia = "";
        else
            provincia += ", ";
        String ciudad = radio.getCiudad();
        if (ciudad == null || ciudad.equalsIgnoreCase("null"))
            ciudad = "";
        else
            ciudad += ", ";
        holder.ciudad.setText(ciudad + provincia + radio.getPais());

        ImageLoader.getInstance().displayImage(radio.getImagen(), holder.imagen, displayImageOptions);

        // Alpha is set in both branches because recycled rows keep whatever alpha their last radio
        // had.
        if (radio.isOnline()) {
            holder.imagen.setAlpha(1.0f);
            holder.nombre.setAlpha(1.0f);
            holder.genero.setAlpha(1.0f);
            holder.ciudad.setAlpha(1.0f);
        } else {
            holder.imagen.setAlpha(0.7f);
            holder.nombre.setAlpha(0.7f);
            holder.genero.setAlpha(0.7f);
            holder.ciudad.setAlpha(0.7f);
        }

        // the view must be returned to our activity
        return v;
    }

    /**
     * Appends each item at the current end in order. Each insert goes through ArrayAdapter, which
     * by default notifies the list once per item.
     */
    public void addAll(ArrayList<Radio> items) {
        for (int i = 0; i < items.size(); i++) {
            this.insert(items.get(i), this.getCount());
        }
    }
}
