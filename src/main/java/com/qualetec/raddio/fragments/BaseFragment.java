/*
 * Common base for the app's fragments: each fragment is registered with BusManager while started,
 * and title, back-button and drawer calls are forwarded to a hosting BaseActivity. loadRadios
 * turns a page of Radio results into ItemRadio rows, either resetting the list for a first load or
 * appending. It then uses the page's size after ad spaces are inserted to decide whether another
 * load-more item is added.
 */
package com.qualetec.raddio.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.mindorks.placeholderview.PlaceHolderView;
import com.jalnetro.RaddioApplication;
import com.qualetec.manager.AdsManager;
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.raddio.activities.BaseActivity;
import com.qualetec.raddio.item.ItemLoadMore;
import com.qualetec.raddio.item.ItemRadio;
import com.qualetec.raddio.listeners.LoadMoreListener;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.BusManager;
import com.qualetec.utils.OnItemClickListenerPlus;

import java.util.List;

/**
 * Base class for all fragments
 */
public abstract class BaseFragment extends Fragment {
    /**
     * A request page holds 30 radios, and loadRadios offers another page only when that page plus
     * its ad spaces reaches 32.
     */
    protected static final int
            PAGE_SIZE_WITH_ADS = 32,
            PAGE_SIZE = 30;

    protected ItemLoadMore loadMoreItem;
    protected boolean mInitialized = false;

    protected boolean isAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Registering in onStart and unregistering in onStop means bus events are received only while
     * the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Register event bus
        BusManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregister event bus
        BusManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Null or empty names are ignored rather than sent to analytics.
     */
    protected void trackScreenName(String screenName) {
        if(screenName == null || screenName.isEmpty()) return;

        AnalyticsManager.getInstance(getActivity()).trackScreen(screenName);
    }

    /**
     * Does nothing when there is no host or the host is not a BaseActivity, since instanceof is
     * false for null; the forwarders below use the same guard.
     */
    public void setTitle(String title) {

        if (getActivity() instanceof  BaseActivity)
            ((BaseActivity) getActivity()).setTitle(title);
    }

    public void setBackButtonEnabled(boolean enabled) {

        if (getActivity() instanceof  BaseActivity)
            ((BaseActivity) getActivity()).setBackButtonEnabled(enabled);
    }

    public void mostrar_datos_alarma() {

        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).mostrar_datos_alarma();
    }

    public void sleep(BaseActivity.SleepListener sl) {

        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).function_sleep(sl);
    }

    public void toggleDrawerMenu() {

        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).toggleDrawerMenu();
    }

    /**
     * A first load clears the rows and both lists and switches between the empty view and the
     * list; otherwise rows are appended. The mRadiosWithAds parameter is reassigned locally, so
     * only the new page's entries become rows and the caller's field is not replaced.
     */
    protected void loadRadios(
            boolean isFirstLoadRadios,
            int CURRENT_PAGE,
            List<Radio> radios,
            PlaceHolderView mPlaceHolder,
            List<Object> mRadiosWithAds,
            List<Radio> mRadios,
            View mEmptyView,
            OnItemClickListenerPlus mOnClickOnRadio,
            Runnable hideProgressRunnable,
            LoadMoreListener mOnLoadNextPage) {

        boolean isPlaceHolderInfinite = mPlaceHolder instanceof InfinitePlaceHolderView;
        InfinitePlaceHolderView mInfinitePlaceHolder = null;

        if (isPlaceHolderInfinite) {
            mInfinitePlaceHolder = (InfinitePlaceHolderView) mPlaceHolder;
        }

        if(isFirstLoadRadios){
            mInitialized = true;
            mPlaceHolder.removeAllViews();
            mRadiosWithAds.clear();
            mRadios.clear();

            if(radios == null || radios.isEmpty()){

                mEmptyView.setVisibility(View.VISIBLE);
                mPlaceHolder.setVisibility(View.GONE);

            }else{
                mPlaceHolder.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }

        if (radios != null && !radios.isEmpty()) {

            mRadios.addAll(radios);

            // Built from this page only, not from the accumulated mRadios.
            mRadiosWithAds = AdsManager.getInstance(getActivity())
                    .populateRadiosListWithSpacesForNativeAds(radios);

        }

        for (Object o : mRadiosWithAds) {
            boolean isByCountry = false;
            // Read for every entry; only AllRadiosFragment passes the filter's isByCountry to its
            // rows, and other fragments pass false.
            Filter filter = RaddioApplication.getFilters();
            if (this instanceof AllRadiosFragment && filter != null) {
                isByCountry = filter.isByCountry();
            }

            // Entries that are not Radio, such as the ad spaces, get no row here.
            if (o instanceof Radio) {
                mPlaceHolder.addView(new ItemRadio(getActivity(), (Radio) o,
                        mOnClickOnRadio, isByCountry));
            }
        }

        hideProgressRunnable.run();

        // The old load-more item is removed, and a page whose list with ad spaces reaches 32
        // entries gets a new one; a shorter page calls noMoreToLoad instead.
        if (isPlaceHolderInfinite) {
            mInfinitePlaceHolder.loadingDone();

            if (loadMoreItem != null) {
                mInfinitePlaceHolder.removeView(loadMoreItem);
            }
            if (mRadiosWithAds != null && mRadiosWithAds.size() >= PAGE_SIZE_WITH_ADS) {
                loadMoreItem = new ItemLoadMore(mOnLoadNextPage);
                mInfinitePlaceHolder.setLoadMoreResolver(loadMoreItem);
            } else {
                mInfinitePlaceHolder.noMoreToLoad();
            }
        }
    }
}
