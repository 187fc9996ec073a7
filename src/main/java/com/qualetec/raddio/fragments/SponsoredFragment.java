/*
 * Lists the sponsored radios for the app's locale, fetched in one request and then split into
 * pages locally. updateRadiosAll fills mRadiosPages and passes the current page to loadRadios.
 * updateRadios serves later pages from that map without another request. Analytics tracking and
 * the screen title are set only when the host activity is not a RadioActivity.
 */
package com.qualetec.raddio.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.Connectivity;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsoredFragment extends RadiosListBaseFragment {

    @BindView(R.id.allRadiosListView)
    InfinitePlaceHolderView placeHolderView;

    @BindView(R.id.empty_list)
    View emptyView;

    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;

    private View view;

    /**
     * Maps a page number, starting at 1, to that page's radios; it is rebuilt from scratch on each
     * full reload.
     */
    private HashMap<Integer, ArrayList<Radio>> mRadiosPages = new HashMap<>();

    public SponsoredFragment() {
        super();
    }

    public static SponsoredFragment newInstance() {
        return new SponsoredFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sponsored, container, false);
        ButterKnife.bind(this, view);

        // Inside a RadioActivity the screen is not tracked from here.
        if (!(getActivity() instanceof RadioActivity)) {
            trackScreenName(getString(R.string.analytics_screen_sponsored));
        }

        init(refreshLayout, placeHolderView, emptyView);
        updateRadiosAll();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!(getActivity() instanceof RadioActivity)) {
            setTitle(getString(R.string.screen_title_sponsored));
        }
        setBackButtonEnabled(true);
    }

    public void updateRadiosAll() {
        // The map is cleared before the connectivity check, so when offline the cached pages are
        // lost and updateRadios finds no later pages.
        this.mRadiosPages.clear();
        if (!Connectivity.isConnected(getActivity())) {
            Utils.Toast(RaddioApplication.getInstance(), R.string.no_connection);
            return;
        }
        showProgress();
        ApiClient.getServiceClient(getActivity()).getRadiosSponsored(RaddioApplication.getLocale()).enqueue(new Callback<List<Radio>>() {
            @Override
            public void onResponse(Call<List<Radio>> call, Response<List<Radio>> response) {
                if (!isAlive()) return;
                // An error status or a null body is handled like a failure: the progress is hidden
                // and the empty view is shown.
                if (!response.isSuccessful() || response.body() == null) {
                    hideProgress();
                    placeHolderView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    return;
                }

                List<Radio> radios = response.body();
                // The page count is rounded up. With 45 radios and a page size of 20, 45/20 = 2,
                // plus 1 for the remainder, gives 3 pages, and page 3 holds radios 40 to 44.
                int numOfPages = radios.size()/PAGE_SIZE;
                if (radios.size()%PAGE_SIZE > 0) numOfPages++;

                for (int i = 0; i < numOfPages; i++) {
                    ArrayList<Radio> pageRadios = new ArrayList<>();
                    // Pages are keyed from 1 so they match CURRENT_PAGE.
                    mRadiosPages.put(i+1, pageRadios);
                    int start = i*PAGE_SIZE;
                    for (int z = start; z < start + PAGE_SIZE && z < radios.size(); z++) {
                        pageRadios.add(radios.get(z));
                    }
                }

                // The second argument is true only for page 1.
                loadRadios(mRadiosPages.get(CURRENT_PAGE), CURRENT_PAGE == 1);
            }

            @Override
            public void onFailure(Call<List<Radio>> call, Throwable t) {
                if (!isAlive()) return;
                hideProgress();
                placeHolderView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void updateRadios() {
        // Page 1 always starts a fresh request, which also rebuilds every later page.
        if (CURRENT_PAGE == 1) {
            updateRadiosAll();
        } else {
            if (mRadiosPages.containsKey(CURRENT_PAGE)) {
                loadRadios(mRadiosPages.get(CURRENT_PAGE), CURRENT_PAGE == 1);
            } else {
                // A page number past the last stored page ends the infinite list.
                mPlaceHolder.noMoreToLoad();
                mPlaceHolder.loadingDone();
                hideProgress();
            }
        }
    }
}
