/*
 * Lists the radio stations the user saved locally through LocalRadiosManager and lets the user
 * add, edit or delete them. The list is rebuilt from the manager on every onResume, so changes
 * made in the add and edit activities show when the user returns. A row's options click opens a
 * popup: edit opens the edit activity with the radio, and delete asks for confirmation, removes
 * the radio by id, saves the list and reloads it. A native ad is loaded into contentAd when the
 * view is created and again on each configuration change.
 */
package com.qualetec.raddio.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beldatro.R;
import com.qualetec.manager.AdsManager;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.manager.LocalRadiosManager;
import com.qualetec.raddio.activities.AddLocalRadioActivity;
import com.qualetec.raddio.activities.EditLocalRadioActivity;
import com.qualetec.raddio.adapter.RadiosLocalAdapter;
import com.qualetec.raddio.interfaces.OnRadioItemClickListener;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.RadiosList;

import java.util.ArrayList;

public class MyRadiosFragment extends BaseFragment {

    @BindView(R.id.my_radios_list)
    ListView _list;

    @BindView(R.id.loContentAd)
    LinearLayout contentAd = null;

    private RadiosLocalAdapter _adapter;
    private View view;

    @BindView(R.id.my_radios_empty_list)
    View emptyView;

    public MyRadiosFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_radios, container, false);
        ButterKnife.bind(this, view);
        trackScreenName(getString(R.string.analytics_screen_my_radios_local));

        contentAd = view.findViewById(R.id.loContentAd);
        // Called with null only to load the native ad the first time; the null check inside keeps
        // super from being called.
        onConfigurationChanged(null);

        // The adapter starts empty and is filled by loadRadios. Its click listener expects the
        // clicked view's tag to hold that row's Radio.
        _adapter = new RadiosLocalAdapter(getActivity().getApplicationContext(), R.layout.adapter_radio_simpleitem, new ArrayList<Radio>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Radio radio = (Radio) v.getTag();
                showMoreOptions(v, radio);
            }
        });

        // Whole-row taps go to OnRadioItemClickListener, separate from the options listener above.
        _list.setOnItemClickListener(new OnRadioItemClickListener(getActivity()));
        _list.setAdapter(_adapter);
        return view;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reloads the native ad on every configuration change and on the first call from
        // onCreateView.
        AdsManager.getInstance(getActivity()).loadNativeAd(getLayoutInflater(), contentAd);
        if (newConfig != null)
            super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(getString(R.string.my_radios));
        setBackButtonEnabled(true);

        // Reloading on every resume refreshes the list after the user returns from the add or edit
        // screens.
        loadRadios();
    }

    @OnClick(R.id.my_radios_btn_add)
    public void onClickOnAddRadio() {
        Intent intent = new Intent(getActivity(), AddLocalRadioActivity.class);
        startActivity(intent);
    }

    private void loadRadios() {
        // Replaces the adapter's contents with the manager's current list, then shows either the
        // list or the empty view.
        _adapter.clear();
        _adapter.addAll(LocalRadiosManager.getInstance(getActivity()).getRadios().getRadios());
        _adapter.notifyDataSetChanged();

        if (LocalRadiosManager.getInstance(getActivity()).getRadios().getRadios().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            _list.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            _list.setVisibility(View.VISIBLE);
        }
    }

    private void showMoreOptions(View anchor, final Radio radio) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.menu_local_radio_more, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Any other item is ignored but still reported as handled by returning true.
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        editRadio(radio);
                        break;
                    case R.id.menu_delete:
                        deleteRadio(radio);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    private void deleteRadio(final Radio r) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.local_radio_delete_message)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Matches by id, not by reference.
                            RadiosList list = LocalRadiosManager.getInstance(getActivity()).getRadios();
                            for (Radio radio : list.getRadios()) {
                                if (radio.getId() == r.getId()) {
                                    AnalyticsManager.getInstance(getActivity()).trackDeleteLocalRadio(r.getNombre(), r.getDial(), r.getStreaming(), r.getCiudad());
                                    // Removing inside the for-each is followed at once by break,
                                    // since iterating further after remove would throw
                                    // ConcurrentModificationException.
                                    list.getRadios().remove(radio);
                                    LocalRadiosManager.getInstance(getActivity()).setRadios(list);
                                    break;
                                }
                            }
                            // Dismisses and reloads even when no radio with that id was found.
                            dialog.dismiss();
                            loadRadios();
                        }catch (Exception ex) {}
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void editRadio(Radio radio) {
        Intent intent = new Intent(getActivity(), EditLocalRadioActivity.class);
        // The radio goes to the edit screen under the extra key "radio".
        intent.putExtra("radio", radio);
        startActivity(intent);
    }


}
