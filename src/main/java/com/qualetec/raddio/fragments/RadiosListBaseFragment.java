/*
 * Provides the base for fragments that show a paged, swipe-to-refresh list of radios in an
 * InfinitePlaceHolderView. Subclasses call init with their views and implement updateRadiosAll to
 * reload from page one and updateRadios to load CURRENT_PAGE, passing each result to loadRadios.
 * The load-more resolver advances CURRENT_PAGE and calls updateRadios, and a swipe refresh resets
 * the page to one. loadRadios renders the Radio rows and decides whether another page may follow.
 * Tapping a row opens RadioActivity with that radio.
 */
package com.qualetec.raddio.fragments;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mindorks.placeholderview.InfinitePlaceHolderView;
import com.qualetec.manager.AdsManager;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.item.ItemLoadMore;
import com.qualetec.raddio.item.ItemRadio;
import com.qualetec.raddio.listeners.LoadMoreListener;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.OnItemClickListenerPlus;

import java.util.ArrayList;
import java.util.List;

public abstract class RadiosListBaseFragment extends BaseFragment {

	protected static final int PAGE_SIZE = 30;
	/**
	 * This is compared with the size of the ad-padded list, and a shorter list ends paging.
	 */
	protected static final int PAGE_SIZE_WITH_ADS = 32;

	/**
	 * This is a one-based page counter that subclasses read and reset.
	 */
	protected int CURRENT_PAGE = 1;

	protected InfinitePlaceHolderView mPlaceHolder;

	protected SwipeRefreshLayout mRefreshLayout;
	
	protected ItemLoadMore mLoadMoreView;

	protected View mEmptyView;

	/**
	 * Each non-empty load replaces mRadiosWithAds with that page's padded list, while mRadios
	 * accumulates every page since the last reset.
	 */
	protected List<Object> mRadiosWithAds = new ArrayList<>();
	protected List<Radio> mRadios = new ArrayList<>();



    public void init(SwipeRefreshLayout refreshLayout, InfinitePlaceHolderView placeholderView, View emptyView) {
    	this.mRefreshLayout = refreshLayout;
        this.mEmptyView = emptyView;
        this.mPlaceHolder = placeholderView;
        this.CURRENT_PAGE = 1;



    	mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh resolver is installed because an earlier noMoreToLoad may have stopped
                // further page requests.
                CURRENT_PAGE = 1;
                mLoadMoreView = new ItemLoadMore(mOnLoadNextPage);
                mPlaceHolder.setLoadMoreResolver(mLoadMoreView);
                updateRadiosAll();
            }
        });

	    mPlaceHolder.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
	    mPlaceHolder.getBuilder().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
	    mLoadMoreView = new ItemLoadMore(mOnLoadNextPage);
	    mPlaceHolder.setLoadMoreResolver(mLoadMoreView);


	}

	public abstract void updateRadiosAll();
	public abstract void updateRadios();

    /**
     * Show and hide both wait 200 ms on the calling thread's looper, so they take effect in the
     * order issued; the null check covers a run before init.
     */
    protected void showProgress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mRefreshLayout != null) {
                	mRefreshLayout.setRefreshing(true);
                }
            }
        }, 200);
    }

    protected void hideProgress() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mRefreshLayout != null)
                	mRefreshLayout.setRefreshing(false);
            }
        }, 200);
    }


	/**
	 * With reset, the list and both caches are cleared and either the list or the empty view is
	 * shown depending on whether the page has radios.
	 */
	protected void loadRadios(List<Radio> list, boolean reset) {

		if (reset) {
			mInitialized = true;
			mPlaceHolder.removeAllViews();
			mRadiosWithAds.clear();
			mRadios.clear();

			if (list != null && !list.isEmpty()) {
				mPlaceHolder.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.VISIBLE);
				mPlaceHolder.setVisibility(View.GONE);
			}
		}

		if (list != null && !list.isEmpty()) {
			mRadios.addAll(list);
			// This replaces the previous page's padded list rather than appending to it.
			mRadiosWithAds = AdsManager.getInstance(getActivity()).populateRadiosListWithSpacesForNativeAds(list);
		}

		// Only Radio entries become rows, and ad placeholders from the padded list are skipped
		// here.
		for (Object object : mRadiosWithAds) {
			if (object instanceof Radio) {
				mPlaceHolder.addView(new ItemRadio(getActivity(), (Radio) object, mOnClickOnRadio));
			}
		}

		hideProgress();

		if (mPlaceHolder instanceof InfinitePlaceHolderView) {
			mPlaceHolder.loadingDone();

			if (loadMoreItem != null) {
				mPlaceHolder.removeView(loadMoreItem);
			}

			// For example, 30 radios padded to 32 entries keep paging, while a padded page with
			// fewer than 32 entries ends it.
			if( mRadiosWithAds == null || mRadiosWithAds.size() < PAGE_SIZE_WITH_ADS ) {
				mPlaceHolder.noMoreToLoad();
			}
			else {
				loadMoreItem = new ItemLoadMore(mOnLoadNextPage);
				mPlaceHolder.setLoadMoreResolver(loadMoreItem);
			}
		}
		
	}




	/**
	 * This runs when the list scrolls to the load-more item and requests the next page from the
	 * subclass.
	 */
	private LoadMoreListener mOnLoadNextPage = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            CURRENT_PAGE++;
	        updateRadios();
        }
    };

	OnItemClickListenerPlus mOnClickOnRadio = new OnItemClickListenerPlus() {
        @Override
        public void onClick(View view, Object item) {
			Intent intent = new Intent(getActivity(), RadioActivity.class);
			intent.putExtra("radio", (Radio) item);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The radio travels as the "radio" extra, and request code 10 marks the result as
			// coming from this list.
			startActivityForResult(intent, 10);
        }
    };

}
