/*
 * Shows a radio's profile page. newInstance stores the radio, and onCreateView shows a loader,
 * falls back to the last saved radio if none was given, and requests the full radio from the API
 * controller. On success, updateRadioData updates the player's favorite button and
 * CommentsFragment.isOwner. It then fills each info row, hiding rows whose value is null or empty,
 * and finally swaps the loader for the content. An API error only shows a toast and leaves the
 * loader visible.
 */
package com.qualetec.raddio.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.callbacks.RadioCallback;
import com.qualetec.raddio.controller.DatabaseController;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.User;
import com.qualetec.utils.Utils;

public class PerfilFragment extends BaseFragment {

    /**
     * Set by newInstance on each instance.
     */
    private Radio _radio;

    private View view, loader;
    private ScrollView perfilView;


    /**
     * The radio is kept in the instance's field, not in the fragment arguments.
     */
    public static PerfilFragment newInstance(Radio radio) {

        // A fragment recreated by the system is built without this method, so _radio starts null
        // and onCreateView falls back to the last saved radio.
        PerfilFragment fragment= new PerfilFragment();
        fragment._radio= radio;
        return fragment;
    }
    




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_perfil, null);

        loader= view.findViewById(R.id.loading);
        // The loader shows and the content stays hidden until updateRadioData reaches its end.
        loader.setVisibility(View.VISIBLE);

        perfilView= view.findViewById(R.id.perfilContent);
        perfilView.setVisibility(View.GONE);

        if (_radio==null) {
            _radio = new DatabaseController().getLastRadio();
        }

        // If there is still no radio, nothing is requested and the loader stays on screen.
        if (_radio!=null) {

            RadioCallback radioCallback = new RadioCallback() {
                @Override
                public void onSuccess(final Radio radio) {
					try {
						// The response can arrive after the screen is gone; it is then ignored.
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// The server's copy replaces the field, and most rows below read _radio
						// rather than the parameter.
						_radio = radio;
						updateRadioData(_radio);
					} catch (Exception ignored) {}
                }
    
                @Override
                public void onError(String message) {
					try {
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return;
						}
						Utils.Toast(getActivity(), R.string.error_load_radio);
					} catch (Exception ignored) {}
                }
            };

            RaddioApplication.getAPIController().getRadio(_radio.getId(), radioCallback);

        }
        
        return view;
        
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackButtonEnabled(true);
    }

    private void updateRadioData(Radio radio) {
        try {
            PlayerFragment.updateFavoriteButton(radio.isFavorite());
        } catch (Exception ignored) {}

		try {
			User user = RaddioApplication.getDBController().getUser(getActivity());
			// True only when the radio's owner id matches the stored user's id; with no user, the
			// resulting exception leaves it false.
			CommentsFragment.isOwner = radio.getOwnerId() == user.getId();
		} catch (Exception e) {
			CommentsFragment.isOwner = false;
		}
		try {
			String desc  = getString(R.string.description);
			String generos = getResources().getString(R.string.generos);
			String web = getResources().getString(R.string.web);
			String wranking = getResources().getString(R.string.wranking);
			String location = getString(R.string.location);
			String domicilio = getResources().getString(R.string.domicilio);
			String tel = getResources().getString(R.string.telefono);

			TextView txtDesc= view.findViewById(R.id.FP_descripcion);
			if (_radio.getDescription() == null || radio.getDescription().isEmpty()) {
				txtDesc.setVisibility(View.GONE);
			} else {
				txtDesc.setText(Html.fromHtml("<small>" + desc + ": " + "<font color=\"#2D83C1\"><bold>" + _radio.getDescription() + "</bold></font></small>"));
				txtDesc.setVisibility(View.VISIBLE);
			}
			String genero = _radio.getGenero();
			TextView txtGeneros= view.findViewById(R.id.FP_generos);
			if (genero == null || genero.isEmpty()) {
				txtGeneros.setVisibility(View.GONE);
			} else {
				txtGeneros.setText(Html.fromHtml("<small>" + generos + ": " + "<font color=\"#2D83C1\"><bold>" + _radio.getGenero() + "</bold></font></small>"));
				txtGeneros.setVisibility(View.VISIBLE);
			}

			TextView txtDireccion= view.findViewById(R.id.FP_domicilio);
			if (_radio.getDireccion() == null || _radio.getDireccion().isEmpty()) {
				txtDireccion.setVisibility(View.GONE);
			} else {
				txtDireccion.setText(Html.fromHtml("<small>" + domicilio + ": " + "<font color=\"#2D83C1\"><bold>" + _radio.getDireccion() + "</bold></font></small>"));
				txtDireccion.setVisibility(View.VISIBLE);
			}

			String locationString = _radio.getLocation();
			TextView txtLocation= view.findViewById(R.id.FP_Location);
			if (locationString == null || locationString.isEmpty()) {
				txtLocation.setVisibility(View.GONE);
			} else {
				txtLocation.setText(Html.fromHtml("<small>" + location + ": " + "<font color=\"#2D83C1\"><bold>" + _radio.getLocation() + "</bold></font></small>"));
				txtLocation.setVisibility(View.VISIBLE);
			}

			TextView txtWeb= view.findViewById(R.id.FP_web);

			final String webUrl;
			// A null web value counts as empty, as do getFb, getGp and getTw below.
			if (_radio.getWeb() == null || _radio.getWeb().equals(""))
				webUrl = "";
			else
				webUrl= "http://"+ _radio.getWeb();

			// webUrl is assigned a non-null value on both branches, so only emptiness hides the
			// row.
			if (webUrl == null || webUrl.isEmpty()) {
				txtWeb.setVisibility(View.GONE);
			} else {
				txtWeb.setText(Html.fromHtml("<small>" + web + ": " + "<font color=\"#2D83C1\"><bold>" + webUrl + "</bold></font></small>"));
				txtWeb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.openLink(webUrl);
					}
				});
				txtWeb.setVisibility(View.VISIBLE);
			}

			TextView txtWRanking= view.findViewById(R.id.FP_wranking);
			// Unlike the other rows, the country ranking is always filled and never hidden.
			txtWRanking.setText(Html.fromHtml("<bold>" + wranking + " " + _radio.getPais() + ": " + "<font color=\"#2D83C1\"><bold>#" + _radio.getPaisRanking() + "</bold></font>"));

			TextView txtTel= view.findViewById(R.id.FP_tel);
			if (_radio.getTelefono() == null || _radio.getTelefono().isEmpty()) {
				txtTel.setVisibility(View.GONE);
			} else {
				txtTel.setText(Html.fromHtml("<small>" + tel + ": " + "<font color=\"#2D83C1\"><bold>" + _radio.getTelefono() + "</bold></font></small>"));
				txtTel.setVisibility(View.VISIBLE);
			}

			TextView txtFb= view.findViewById(R.id.FP_fb);

			final String fb;
			// The stored handle is appended to the Facebook base address for both the label and
			// the tap target.
			if (_radio.getFb() == null || _radio.getFb().equals("")){fb= "";}else {
				fb= "http://www.facebook.com/"+_radio.getFb();
			}
			if (fb == null || fb.isEmpty()) {
				txtFb.setVisibility(View.GONE);
			} else {
				txtFb.setText(Html.fromHtml("<small>Facebook: " + "<font color=\"#2D83C1\"><bold>" + fb + "</bold></font></small>"));
				txtFb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.openLink(fb);
					}
				});
				txtFb.setVisibility(View.VISIBLE);
			}

			TextView txtInstagram = view.findViewById(R.id.FP_instagram);
			final String instagram;
			// The value from getGp is used as the Instagram handle.
			if (_radio.getGp() == null || _radio.getGp().equals(""))
				instagram = "";
			else
				instagram = "https://www.instagram.com/" + _radio.getGp();
			if (instagram == null || instagram.isEmpty()) {
				txtInstagram.setVisibility(View.GONE);
			} else {
				txtInstagram.setText(Html.fromHtml("<small>Instagram: " + "<font color=\"#2D83C1\"><bold>" + instagram + "</bold></font></small>"));
				txtInstagram.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.openLink(instagram);
					}
				});
				txtInstagram.setVisibility(View.VISIBLE);
			}

			TextView txtTw= view.findViewById(R.id.FP_tw);

			final String tw;
			if (_radio.getTw() == null || _radio.getTw().equals(""))
				tw= "";
			else
				tw = "http://www.twitter.com/" + _radio.getTw();

			if (tw == null || tw.isEmpty()) {
				txtTw.setVisibility(View.GONE);
			} else {
				txtTw.setText(Html.fromHtml("<small>Twitter: " + "<font color=\"#2D83C1\"><bold>" + tw + "</bold></font></small>"));
				txtTw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.openLink(tw);
					}
				});
				txtTw.setVisibility(View.VISIBLE);
			}

			// Reached only if no step above threw; after any exception the loader stays and the
			// content stays hidden.
			loader.setVisibility(View.GONE);
			perfilView.setVisibility(View.VISIBLE);
		} catch (Exception ignored) {
		}
    }
    
}
