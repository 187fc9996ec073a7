/*
 * Bottom bar whose logo and name both open the current radio. Each tap reads the radio from
 * RaddioApplication and starts RadioActivity with it as the "radio" extra and request code 10,
 * then slides the new screen up from the bottom. Nothing happens when no radio is set or the
 * fragment is not attached to an activity.
 */
package com.qualetec.raddio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.model.Radio;

/**
 * Footer bar in which tapping the radio logo or the radio name opens RadioActivity for the
 * current radio.
 */
public class FooterFragment extends BaseFragment {

	public FooterFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View v =  inflater.inflate(R.layout.footer, container, false);

		ImageButton radio = v.findViewById(R.id.radio_logo);
		radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//go to player
				Radio radio = RaddioApplication.getRadio();
				// Both conditions are checked before getActivity() is used for the transition
				// below.
				if (radio == null || getActivity() == null) return;
				try {
					Intent i = new Intent(HomeActivity.getInstance(), RadioActivity.class);
					i.putExtra("radio", radio);
					// Started from the fragment itself, so the result comes back to this
					// fragment's onActivityResult with code 10.
					FooterFragment.this.startActivityForResult(i, 10);
					// The transition override comes right after the start call so that it applies
					// to this launch.
					getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
				} catch (Exception e) {
				}
			}
		});

		TextView txt = v.findViewById(R.id.raddio_name);
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//go to player
				openRadio();
			}
		});

		return v;
	}

	/**
	 * Does the same as the logo handler. Any exception while launching is ignored, so a failed tap
	 * has no visible effect.
	 */
	private void openRadio(){
		Radio radio = RaddioApplication.getRadio();
		if (radio == null || getActivity() == null) return;
		try {
			Intent i = new Intent(HomeActivity.getInstance(), RadioActivity.class);
			i.putExtra("radio", radio);
			FooterFragment.this.startActivityForResult(i, 10);
			getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} catch (Exception e) {
		}
	}

}
