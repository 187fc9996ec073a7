/*
 * Shows followers in rows of up to three, one row per follower group. Each of the three slots is
 * filled from its own getter with name, a cleared age field and avatar, and the slot is made
 * visible only when that fill succeeds. Avatar values without an http prefix are treated as
 * relative paths and joined to a fixed base URL before being passed to the application's shared
 * image loader. Every row is freshly inflated.
 */
package com.qualetec.raddio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.GrupoSeguidores;
import com.qualetec.raddio.model.User;

import java.util.ArrayList;

public class SeguidoresAdapter extends ArrayAdapter<GrupoSeguidores> {

    public SeguidoresAdapter(Context context, int resource, ArrayList<GrupoSeguidores> objects) {
        super(context, resource, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated on every call, so each slot starts from the layout's own visibility and never
        // carries an earlier group's follower.
        View rowView = inflater.inflate(R.layout.adapter_seguidores_item, parent, false);

        GrupoSeguidores grupo = getItem(position);
        // Each slot has its own try. A missing follower, such as a null getSeguidor() throwing at
        // getNombre, skips only that slot, including its setVisibility, and the other slots still
        // fill.
        try {
            ImageView seguidor = rowView.findViewById(R.id.seguidor1);
            User usr = grupo.getSeguidor();
            TextView nombre = rowView.findViewById(R.id.name1);
            TextView edad = rowView.findViewById(R.id.edad1);
            nombre.setText(usr.getNombre());

            edad.setText("");

            // The avatar has a separate inner try, so a failed image load still lets the slot be
            // made visible below.
            try {

                String avatarUrl = usr.getAvatar();
                // Only a value containing neither "https" nor "http" is prefixed. Because "https"
                // contains "http", the second check alone decides the result. For example,
                // "avatars/7.jpg" becomes the base URL followed by "avatars/7.jpg", while a full
                // http or https URL is used unchanged.
                if (!avatarUrl.contains("https") && !avatarUrl.contains("http")) {
                    avatarUrl = "http://media-host.example/" + avatarUrl;
                }

                // The shared loader is given the user placeholder drawable immediately before each
                // DisplayImage call.
                RaddioApplication.getImageLoader().SetDefaultImage(R.drawable.placeholder_user);
                RaddioApplication.getImageLoader().DisplayImage(avatarUrl,
                        seguidor);
            } catch (Exception ex) {

            }

            View slotLayout = rowView.findViewById(R.id.seguidorLayout1);
            // Reached only after the name was set without an exception, so only slots backed by a
            // follower become visible.
            slotLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }

        try {

            ImageView seguidor = rowView.findViewById(R.id.seguidor2);
            User usr = grupo.getSeguidor2();
            TextView nombre = rowView.findViewById(R.id.name2);
            TextView edad = rowView.findViewById(R.id.edad2);
            nombre.setText(usr.getNombre());

            edad.setText("");

            try {

                String avatarUrl = usr.getAvatar();
                if (!avatarUrl.contains("https") && !avatarUrl.contains("http")) {
                    avatarUrl = "http://media-host.example/" + avatarUrl;
                }

                RaddioApplication.getImageLoader().SetDefaultImage(R.drawable.placeholder_user);
                RaddioApplication.getImageLoader().DisplayImage(avatarUrl,
                        seguidor);
            } catch (Exception ex) {

            }

            View slotLayout = rowView.findViewById(R.id.seguidorLayout2);
            slotLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }

        try {

            ImageView seguidor = rowView.findViewById(R.id.seguidor3);
            // Third slot, using the same steps and ids as the first two but with the suffix 3.
            User usr = grupo.getSeguidor3();

            TextView nombre = rowView.findViewById(R.id.name3);
            TextView edad = rowView.findViewById(R.id.edad3);
            nombre.setText(usr.getNombre());

            edad.setText("");

            try {

                String avatarUrl = usr.getAvatar();
                if (!avatarUrl.contains("https") && !avatarUrl.contains("http")) {
                    avatarUrl = "http://media-host.example/" + avatarUrl;
                }

                RaddioApplication.getImageLoader().SetDefaultImage(R.drawable.placeholder_user);
                RaddioApplication.getImageLoader().DisplayImage(avatarUrl,
                        seguidor);
            } catch (Exception ex) {

            }

            View slotLayout = rowView.findViewById(R.id.seguidorLayout3);
            slotLayout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }

        return rowView;
    }

    /**
     * Appends each group at the end in list order. An empty list leaves the adapter unchanged.
     */
    public void addAll(ArrayList<GrupoSeguidores> grupos) {
        for (int i = 0; i < grupos.size(); i++) {
            GrupoSeguidores item = grupos.get(i);
            this.insert(item, this.getCount());
        }
    }
}
