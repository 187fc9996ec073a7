/*
 * Builds one list row per activity entry: the radio's name and logo, followed by up to three user
 * actions on that radio. getView inflates a fresh row on each call, binds the radio header, then
 * fills three fixed sub-layouts from the entry's action list. A sub-layout is shown only if it
 * binds without an exception. Images go through the application-wide image loader, whose default
 * placeholder is reset before each load because the radio logo and the user pictures use different
 * placeholders. addAll appends entries to the adapter's backing list in their given order.
 */
package com.qualetec.raddio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Actividad;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.TipoActividad;
import com.qualetec.utils.Utils;

import java.util.ArrayList;

public class ActivityAdapter extends ArrayAdapter<Actividad> {

	public ActivityAdapter(Context context,  int textViewResourceId, ArrayList<Actividad> actividades) {
		super(context, textViewResourceId, actividades);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.adapter_actividad_item, parent, false);
		
		Actividad actividad = getItem(position);
		
		Radio radio = actividad.getRadio();
		
		TextView nombreRadio = rowView.findViewById(R.id.nombre_radio);
		nombreRadio.setText(radio.getNombre());
		ImageView imagenRadio = rowView.findViewById(R.id.imagen_radio);
		try{
			// The loader is shared, so the radio-logo placeholder must be set right before this
			// load; the user slots below switch it to a different image.
			RaddioApplication.getImageLoader().SetDefaultImage(R.drawable.default_logo_image_min);
			RaddioApplication.getImageLoader().DisplayImage(radio.getImagen(), imagenRadio);
		}catch(Exception e){
		}
		ArrayList<TipoActividad> actividades = actividad.getActividades();
		
		LinearLayout actividad1 = rowView.findViewById(R.id.actividad1);
		LinearLayout actividad2 = rowView.findViewById(R.id.actividad2);
		LinearLayout actividad3 = rowView.findViewById(R.id.actividad3);
		// All three slots start hidden and one becomes visible only at the end of a successful
		// pass. With two actions, get(2) throws, the catch swallows it and actividad3 stays gone.
		actividad1.setVisibility(View.GONE);
		actividad2.setVisibility(View.GONE);
		actividad3.setVisibility(View.GONE);
		for(int i = 0; i < 3; i++){
			try{
				TipoActividad nTipoActividad = actividades.get(i);
				LinearLayout layoutActividad = null;
				if(i == 0){
					layoutActividad = actividad1;
				}else if(i == 1){
					layoutActividad = actividad2;
				}else{
					layoutActividad = actividad3;
				}
				ImageView imagenUsuario = layoutActividad.findViewById(R.id.imagenUsuario);
				TextView nombreUsuario = layoutActividad.findViewById(R.id.nombreUsuario);
				nombreUsuario.setText(nTipoActividad.getUsuario());
				TextView edadUsuario = layoutActividad.findViewById(R.id.edadUsuario);
				// An age of "0", even padded like " 0 ", counts as unknown and hides the age
				// field; otherwise it shows, for example, "25" followed by the years label.
				if(!nTipoActividad.getEdad().replace(" ", "").equals("0")){
					edadUsuario.setText(nTipoActividad.getEdad() + " " + getContext().getResources().getString(R.string.anios));
				}else{
					edadUsuario.setVisibility(View.GONE);
				}
				try{
					RaddioApplication.getImageLoader().SetDefaultImage(R.drawable.logo);
					// A value containing "http" is taken as a full address; anything else is a
					// relative path joined to a fixed base address.
					if(nTipoActividad.getImagen().contains("https") || nTipoActividad.getImagen().contains("http")){
						RaddioApplication.getImageLoader().DisplayImage(nTipoActividad.getImagen(), imagenUsuario);
					}else{
						RaddioApplication.getImageLoader().DisplayImage("http://beldatro.example/"+nTipoActividad.getImagen(), imagenUsuario);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				TextView fechaPost = layoutActividad.findViewById(R.id.timeago);
				try{
					// If the post time can't be formatted, only the time-ago field is hidden and
					// the rest of the slot still binds.
					fechaPost.setText(Utils.timeAgo(getContext(), nTipoActividad.getFechaPost()));
				}catch(Exception e){
					fechaPost.setVisibility(View.GONE);
				}
				TextView mensajeActividad = layoutActividad.findViewById(R.id.mensaje);
				// Accion 1 with tipo 1 or 3, and accion 2 with tipo 1, 2 or 3, choose the
				// sentence; any other pair leaves the message text as inflated. The text is parsed
				// as HTML, so the <br /> puts the posted message on its own line.
				switch (nTipoActividad.getAccion()) {
					case 1:
						switch (nTipoActividad.getTipo()) {
							case 1:
								mensajeActividad.setText(Html.fromHtml(nTipoActividad.getUsuario() + " " + getContext().getResources().getString(R.string.follow_radio) + " " + radio.getNombre()));
								break;

							case 3:
								mensajeActividad.setText(Html.fromHtml(nTipoActividad.getUsuario() + " " + getContext().getResources().getString(R.string.vote_radio) + " " + radio.getNombre()));
								break;
								
							default:
								break;
						}
						break;
					case 2:
						switch (nTipoActividad.getTipo()) {
							case 1:
								mensajeActividad.setText(Html.fromHtml(nTipoActividad.getUsuario() + " " + getContext().getResources().getString(R.string.unfollow_radio) + " " + radio.getNombre()));
								break;
								
							case 2:
								mensajeActividad.setText(Html.fromHtml(nTipoActividad.getUsuario() + " " + getContext().getResources().getString(R.string.new_message_radio) + " " + radio.getNombre() + ": <br />"+nTipoActividad.getMensaje()));
								break;
	
							case 3:
								mensajeActividad.setText(Html.fromHtml(nTipoActividad.getUsuario() + " " + getContext().getResources().getString(R.string.answer_radio) + " " + radio.getNombre() + ": <br />"+nTipoActividad.getMensaje()));
								break;								
		
							default:
								break;
						}
						break;
					default:
						break;
				}
				
				layoutActividad.setVisibility(View.VISIBLE);
			}catch(Exception e){
			}
		}
		
		return rowView;
	}
	/**
	 * Inserts each entry at the current count, so new entries follow the existing ones in input
	 * order.
	 */
	public void addAll(ArrayList<Actividad> lActividad){
		for(int i = 0; i < lActividad.size(); i++){
			insert(lActividad.get(i), getCount());
		}
	}
	
}
