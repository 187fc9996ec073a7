/*
 * Shows a paged, pull-to-refresh list of radios fetched through ApiClient, using the app-wide
 * filter and the ranking order. onCreateView sets up the InfinitePlaceHolderView and calls
 * updateRadios, which fetches only when forced or when the filter differs from the last copy it
 * saved. getAllRadios loads page one and replaces the list, while the load-more item increments
 * CURRENT_PAGE and updateDataNewPage appends the next page. Both paths hand their results to
 * BaseFragment.loadRadios, which adds rows and decides whether a new load-more item is installed.
 */
package com.qualetec.raddio.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.item.ItemLoadMore;
import com.qualetec.raddio.listeners.LoadMoreListener;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Order;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.ResponseRadios;
import com.qualetec.utils.OnItemClickListenerPlus;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllRadiosFragment extends BaseFragment{

    /**
     * Argument key; when present, its boolean replaces the default true of mShowAlerts.
     */
    public final static String
            ARG_SHOW_ALERTS = "showAlerts";

    /**
     * Static, so it is shared by every instance. It is reset to 1 in onCreateView and on swipe
     * refresh and incremented before each next-page request, so page n asks for items (n-1)*30 to
     * n*30.
     */
    public static int
            CURRENT_PAGE = 1;

    private static Order
            CURRENT_ORDER = Order.RANKING;

    /**
     * Static flag read in onResume; when true the list reloads through updateRadios(false), which
     * still fetches only if the filter changed.
     */
    private static boolean
            refreshList = false;

    /**
     * filter is the filter last read in updateRadios and is reused by updateDataNewPage;
     * mLastFilter is a copy, so later changes to the shared filter object still compare as
     * different.
     */
    private Filter
            filter,
            mLastFilter;

    private List<Object>
            mRadiosWithAds = new ArrayList<>();

    private List<Radio>
            mRadios = new ArrayList<>();

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.empty_list)
    View mEmptyView;

    private View view;

    private InfinitePlaceHolderView
            mPlaceHolder;

    /**
     * mInitializedForShowAlerts becomes true one second after a page-one load starts, so later
     * loads show the filter toast even when mShowAlerts is false.
     */
    boolean
            mShowAlerts = true,
            mInitializedForShowAlerts = false;

    /**
     * Passed to loadRadios, which runs it once the rows are added.
     */
    Runnable hideProgressRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    /**
     * Opens RadioActivity with the tapped Radio as the "radio" extra; if a RadioActivity is
     * already in the task, the flags bring it back rather than stacking another. The result comes
     * back under request code 10.
     */
    OnItemClickListenerPlus mOnClickOnRadio = new OnItemClickListenerPlus() {
        @Override
        public void onClick(View v, Object object) {
            Intent i = new Intent(getActivity(), RadioActivity.class);
            Radio radio = (Radio) object;
            i.putExtra("radio", radio);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            );
            startActivityForResult(i, 10);
        }
    };

    /**
     * The page is advanced before the request because updateDataNewPage builds its offsets from
     * CURRENT_PAGE.
     */
    private LoadMoreListener mOnLoadNextPage = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            CURRENT_PAGE++;
            updateDataNewPage();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getArguments() != null && getArguments().containsKey(ARG_SHOW_ALERTS)){
            mShowAlerts = getArguments().getBoolean(ARG_SHOW_ALERTS);
        }

        // Each new view starts from the first page, since the static CURRENT_PAGE may hold a value
        // left by an earlier instance.
        CURRENT_PAGE = 1;
        view = inflater.inflate(R.layout.fragment_all_radios, container, false);
        ButterKnife.bind(this, view);

        onConfigurationChanged(null);

        // The listener uses mPlaceHolder, which is assigned below; this works because a swipe can
        // only happen after onCreateView returns. A fresh load-more item is installed because an
        // earlier loadRadios may have called noMoreToLoad.
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        CURRENT_PAGE = 1;
                        loadMoreItem = new ItemLoadMore(mOnLoadNextPage);
                        mPlaceHolder.setLoadMoreResolver(loadMoreItem);
                        updateRadios(true);
                    }
                }
        );

        mPlaceHolder = view.findViewById(R.id.allRadiosListView);

        mPlaceHolder.addItemDecoration(new DividerItemDecoration
                (getActivity(), DividerItemDecoration.VERTICAL));
        mPlaceHolder.getBuilder().setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        // Installed before the first fetch, so reaching the end can request page two.
        loadMoreItem = new ItemLoadMore(mOnLoadNextPage);
        mPlaceHolder.setLoadMoreResolver(loadMoreItem);

        updateRadios(false);
        return view;
    }

    /**
     * Requests page CURRENT_PAGE only when forced, on the first call, or when RaddioApplication's
     * filter no longer equals the saved copy. Any exception stops the spinner instead of
     * propagating.
     */
    public void updateRadios(boolean forceRefresh) {
        try {
            mInitialized = false;
            filter = RaddioApplication.getFilters();
            if (forceRefresh || mLastFilter == null || !filter.equals(mLastFilter)) {
                // The request needs a live activity, both for getServiceClient and for the
                // callbacks.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshList = false;
                mLastFilter = filter.copy();
                getAllRadios(CURRENT_ORDER, CURRENT_PAGE, filter);
            }
        } catch (Exception e) {
            hideProgress();
        }
    }

    /*
    * Called with null from onCreateView; only a real configuration
    * is passed on to the superclass.
    * */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null) {
            super.onConfigurationChanged(newConfig);
        }
    }

    private void getAllRadios(Order order, int page, Filter filter) {
        mInitialized = false;
        showProgress();
        // The toast appears only when the raw query is non-empty and alerts are enabled by
        // argument, or a previous load has passed its one-second mark.
        if (!filter.getRawQuery().equals("") && (mShowAlerts || mInitializedForShowAlerts)) {
            Utils.Toast(getActivity(), "Filtro: Ranking - " + filter.getRawQuery(),
                    Toast.LENGTH_SHORT);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    mInitializedForShowAlerts = true;
                }
            }
        }, 1000);

        // Zero ids are treated as unset: a zero getPais falls back to getPaisLocation().getId(),
        // and the other ids are sent as null. Offsets follow the page, so page 1 gives 0 and 30,
        // and page 3 gives 60 and 90.
        ApiClient.getServiceClient(getActivity()).getRadios(
                filter.getPais() != 0 ? filter.getPais() : RaddioApplication.getPaisLocation().getId(),
                filter.getProvincia() != 0 ? filter.getProvincia() : null,
                filter.getCiudad()!=0 ? filter.getCiudad() : null,
                filter.getGenero()!=0 ? String.valueOf(filter.getGenero()) : null,
                order.getKey(), (page - 1) * PAGE_SIZE, (page) * PAGE_SIZE,
                RaddioApplication.getLocale()).enqueue(new Callback<ResponseRadios>() {
            @Override
            public void onResponse(Call<ResponseRadios> call, Response<ResponseRadios> response) {
                if (getActivity() == null || getActivity().isFinishing()) { return; }
                // A successful body replaces the list. An error code is logged to Crashlytics and
                // an empty list is loaded instead, which shows the empty view.
                if (response.isSuccessful() && response.body() != null) {
                    loadRadios(true, CURRENT_PAGE, response.body().getResult(), mPlaceHolder,
                            mRadiosWithAds, mRadios, mEmptyView, mOnClickOnRadio, hideProgressRunnable,
                            mOnLoadNextPage);
                } else {
                    FirebaseCrashlytics.getInstance().log("onResponse getRadios not successful: " + response.code());
                    loadRadios(true, CURRENT_PAGE, new ArrayList<Radio>(), mPlaceHolder,
                                mRadiosWithAds, mRadios, mEmptyView, mOnClickOnRadio, hideProgressRunnable,
                                mOnLoadNextPage);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseRadios> call, Throwable t) {
                // A network failure is handled like an empty result, so the empty view shows.
                hideProgress();
                loadRadios(true, CURRENT_PAGE, new ArrayList<Radio>(), mPlaceHolder,
                        mRadiosWithAds, mRadios, mEmptyView, mOnClickOnRadio, hideProgressRunnable,
                        mOnLoadNextPage);
            }
        });
    }

    /**
     * Appends page CURRENT_PAGE using the filter saved by the last updateRadios; it never calls
     * showProgress, so each hideProgress here only clears a spinner that is already showing.
     */
    private void updateDataNewPage() {
        // As in getAllRadios, a zero country falls back to the location's country.
        ApiClient.getServiceClient(getActivity()).getRadios(
                filter.getPais() != 0 ? filter.getPais() : RaddioApplication.getPaisLocation().getId(),
                filter.getProvincia() != 0 ? filter.getProvincia() : null,
                filter.getCiudad()!=0 ? filter.getCiudad() : null,
                filter.getGenero()!=0 ? String.valueOf(filter.getGenero()) : null,
                CURRENT_ORDER.getKey(),
            (CURRENT_PAGE - 1) * PAGE_SIZE, (CURRENT_PAGE) * PAGE_SIZE,
            RaddioApplication.getLocale()).enqueue(new Callback<ResponseRadios>() {
            @Override
            public void onResponse(Call<ResponseRadios> call, Response<ResponseRadios> response) {
                if (getActivity() == null || getActivity().isFinishing()) { return; }
                if (response.isSuccessful() && response.body() != null) {
                    hideProgress();
                    List<Radio> radios = response.body().getResult();
                    // A null or empty page shows R.string.nohaymas and skips loadRadios, so the
                    // existing rows stay as they are.
                    if (radios != null && radios.size() > 0) {
                        loadRadios(false, CURRENT_PAGE, radios, mPlaceHolder,
                                mRadiosWithAds, mRadios, mEmptyView, mOnClickOnRadio, hideProgressRunnable,
                                mOnLoadNextPage);
                    } else {
                        Utils.Toast(getActivity(), R.string.nohaymas);
                    }
                } else {
                    hideProgress();
                    Utils.Toast(getActivity(), R.string.nohaymas);
                }
            }

            @Override
            public void onFailure(Call<ResponseRadios> call, Throwable t) {
                hideProgress();
                Utils.Toast(getActivity(), R.string.nohaymas);
            }
        });
    }

    /**
     * Reloads only when refreshList is set, and even then only if the filter changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (refreshList) {
            updateRadios(false);
        }
        setTitle(getString(R.string.screen_title_all_radios));
        setBackButtonEnabled(true);
    }

    /**
     * Posts to the current thread's looper after 100 ms, while hideProgress waits 200 ms, so a
     * hide requested after a show always runs after it: a show at 0 lands at 100, and a hide at 10
     * lands at 210.
     */
    private void showProgress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        }, 100);
    }

    private void hideProgress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mRefreshLayout is null once the bindings are cleared, so a late post does
                // nothing.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, 200);
    }

}
