/*
 * Shows recently played radios from the local database and pages the whole list in memory. On
 * every resume, updateRadiosAll reads the filtered recents, splits them into 30-item pages keyed
 * from one, shows page one and writes the same list back to RecentRadiosManager. Later pages come
 * from the map through updateRadios when the base class advances CURRENT_PAGE. A page number with
 * no entry ends loading.
 */
package com.qualetec.raddio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.RecentRadiosManager;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.RadiosList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecientesFragment extends RadiosListBaseFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.empty_list)
    View emptyView;
    @BindView(R.id.allRadiosListView)
    InfinitePlaceHolderView placeHolderView;

    /**
     * This maps page number to radios and is rebuilt from scratch by each updateRadiosAll.
     */
    private HashMap<Integer, ArrayList<Radio>> mRadiosPages = new HashMap<>();


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recientes, container, false);
        ButterKnife.bind(this, view);


        trackScreenName(this.getString(R.string.analytics_screen_currents));


        init(refreshLayout, placeHolderView, emptyView);

        return view;
	}

	@Override
	public void onResume() {
		super.onResume();


		setTitle(getString(R.string.screen_title_currently));
		setBackButtonEnabled(true);

        // The list is rebuilt from the database each time the fragment resumes.
        updateRadiosAll();
	}


    @Override
    public void updateRadiosAll() {
        CURRENT_PAGE = 1;
        mRadiosPages.clear();

        // A null result is treated as an empty list, which leads loadRadios to show the empty
        // view.
        ArrayList<Radio> pageOneRadios = RaddioApplication.getDBController().getRecentsFiltered();

        if (pageOneRadios == null) {
            pageOneRadios = new ArrayList<>();
        }

        loadRadiosListInPages(pageOneRadios);

        // The filtered list is stored back into the manager's RadiosList, replacing its radios.
        RadiosList radiosList = RecentRadiosManager.getInstance(getActivity()).getRadios();
        radiosList.setRadios(pageOneRadios);
        RecentRadiosManager.getInstance(getActivity()).setRadios(radiosList);
    }


    @Override
    public void updateRadios() {
        if(CURRENT_PAGE == 1) {
            updateRadiosAll();
            return;
        }

        if( mRadiosPages.containsKey(CURRENT_PAGE) ) {
            ArrayList<Radio> radios = mRadiosPages.get(CURRENT_PAGE);
            // Page one returned earlier, so reset is false here and the page is appended.
            loadRadios( radios, CURRENT_PAGE == 1);
            return;
        }

        // There is no page with this number, so loading stops and the spinner is hidden.
        mPlaceHolder.noMoreToLoad();
        mPlaceHolder.loadingDone();
        hideProgress();

    }


    private void loadRadiosListInPages(List<Radio> radios) {
        // For example, 65 radios give 65/30 = 2 with remainder 5, so 3 pages holding items 1–30,
        // 31–60 and 61–65; an empty list gives 0 pages, page one is null and the empty view shows.
        int pages = radios.size() / PAGE_SIZE;
        if( radios.size() % PAGE_SIZE > 0 ) {
            pages ++;
        }
        for(int p = 0; p < pages; p++) {
            int start = p * PAGE_SIZE;
            int end = start + PAGE_SIZE;
            ArrayList<Radio> pageRadios = new ArrayList<>();
            mRadiosPages.put(p + 1, pageRadios);

            for (int i = start; i < end; i++) {
                if(i < radios.size()) {
                    pageRadios.add(radios.get(i));
                }
            }
        }
        // set initial page
        loadRadios(mRadiosPages.get(CURRENT_PAGE), CURRENT_PAGE == 1);
    }

}
