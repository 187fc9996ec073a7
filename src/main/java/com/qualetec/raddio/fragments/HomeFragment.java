/*
 * Inflates the home layout into the container without attaching it. No listeners or data are set
 * up.
 */
package com.qualetec.raddio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldatro.R;

public class HomeFragment extends BaseFragment {

	public HomeFragment() {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_home, container, false);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// state is intentionally not saved
	}
}
