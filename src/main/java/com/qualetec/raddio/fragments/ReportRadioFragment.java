/*
 * Lets the user send a free-text report about a radio. The radio sits in a static field set by
 * newInstance, so it is shared across instances and not kept in fragment arguments. When that
 * field is null at view creation, the last radio from the database is used. Empty text triggers a
 * toast; otherwise the report is sent, the inputs are hidden, the keyboard closes and the host
 * activity finishes. If no radio is found, the button gets no listener.
 */
package com.qualetec.raddio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.controller.DatabaseController;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.KeyboardUtils;
import com.qualetec.utils.Utils;

public class ReportRadioFragment extends BaseFragment {
	
	private View fragmentView;
	private EditText reporte_cont;
	private Button reportar;
	/**
	 * This is static, so the most recent newInstance call decides which radio every instance
	 * reports.
	 */
	private static Radio _radio;
	
	public static ReportRadioFragment newInstance(Radio newRadio) {
		ReportRadioFragment fragment = new ReportRadioFragment();
		_radio = newRadio;
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		fragmentView = inflater.inflate(R.layout.fragment_opciones, null);


		// This falls back to the last radio stored in the database when none was supplied.
		if ( _radio == null ) {
			DatabaseController dataController = new DatabaseController();
			_radio = dataController.getLastRadio();
		}
		
		
		reportar = fragmentView.findViewById(R.id.reportarBtt);
		reporte_cont = fragmentView.findViewById(R.id.contReporte);

		if( _radio != null ) {

			reportar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String reporte = reporte_cont.getText().toString();
					// Only zero length is refused, so text made of spaces is still sent.
					if ( reporte.length() == 0 ) {
						Utils.Toast( getActivity(), R.string.should_write_msg);
					}
					else {
						RaddioApplication.getAPIController().reportarRadio( _radio, reporte);
						
						reporte_cont.setVisibility(View.GONE);
						reportar.setVisibility(View.GONE);
						
						KeyboardUtils.hideSoftKeyboard(getActivity(), fragmentView);
						// Finishing the host activity closes the report screen after sending.
						getActivity().finish();
					}
				}});
		}
		
		return fragmentView;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		setBackButtonEnabled(true);
	}


}
