/*
 * Lists stations as a ranking, prefixing each name with its 1-based position and showing its dial
 * or ONLINE. Below that it shows a "city, province, country" line built only from parts that are
 * present.
 */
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

public class RankingAdapter extends ArrayAdapter<Radio> {

    public RankingAdapter(Context context, int resource, ArrayList<Radio> objects) {
        super(context, resource, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row needs resetting.
        View rowView = inflater.inflate(R.layout.adapter_radio_rankingitem, parent, false);

        Radio current = getItem(position);

        String dial = current.getDial();
        if("".equals(dial)){
            dial = "ONLINE";
        }

        TextView nombre = rowView.findViewById(R.id.simplelistRadioName);
        String nombreRadio = current.getNombre();
        // The rank comes from position + 1, so the first item shows "#1". The number is colored
        // and joined to the name and dial with non-breaking spaces.
        nombre.setText(Html.fromHtml("<font color=\"#2D83C1\">#" + String.valueOf(position + 1) + "</font>&nbsp;" + nombreRadio + "&nbsp;-&nbsp;" + "<small>" + dial + "</small>"));

        String provincia = "";

        if (current.getProvincia() != null && !current.getProvincia().equalsIgnoreCase("null")) {
            provincia += current.getProvincia() + ", ";
        }

        String ciudad = "";

        if (current.getCiudad() != null && !current.getCiudad().equalsIgnoreCase("null")) {
            ciudad += current.getCiudad() + ", ";
        }

        TextView pais = rowView.findViewById(R.id.txtCiudad);
        pais.setText(ciudad + provincia + current.getPais());

        return rowView;
    }



    /**
     * Appends the given stations one by one at the end, in list order.
     */
    public void addAll(ArrayList<Radio> radios){
        for(int i=0;i<radios.size();i++) {
            Radio item = radios.get(i);
            this.insert(item, this.getCount());
        }
    }
}
