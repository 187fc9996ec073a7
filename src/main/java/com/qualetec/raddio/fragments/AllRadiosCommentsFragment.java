/*
 * Shows recent comments across radios for the country in the current filter, one row per radio, in
 * a pull-to-refresh list. updateData decides whether a reload is needed, getComments requests up
 * to 99 entries and filters them, and loadData replaces the rows and switches between the list and
 * the empty view. Tapping a row fetches that radio's details and opens its screen. The inherited
 * mInitialized flag is cleared when a load starts and set once results are shown, which keeps the
 * delayed spinner in showProgress off for loads that finish quickly.
 */
package com.qualetec.raddio.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mindorks.placeholderview.PlaceHolderView;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.network.ApiClient;
import com.qualetec.raddio.activities.BaseActivity;
import com.qualetec.raddio.activities.RadioActivity;
import com.qualetec.raddio.callbacks.RadioCallback;
import com.qualetec.raddio.item.ItemCommentGlobal;
import com.qualetec.raddio.model.Filter;
import com.qualetec.raddio.model.GlobalComment;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.OnItemClickListenerPlus;
import com.qualetec.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllRadiosCommentsFragment extends BaseFragment {

    private View view;
    @BindView(R.id.commentsList) PlaceHolderView mPlaceHolder;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_list) View mEmptyView;

    /**
     * Sent as the page size with offset 0, so at most 99 entries are requested; filtering can
     * leave far fewer rows.
     */
    private static final int PAGE_SIZE = 99;
    /**
     * Filter in effect at the last load; only its country is compared, so changes to other filter
     * fields never trigger a reload here.
     */
    private Filter mLastFilter;

    /**
     * Static, so its value is shared by every instance of this fragment; each load clears it and
     * onResume reloads only while it is set.
     */
    private static boolean refreshList = false;
    private Filter filter;

    /**
     * Comments behind the rows currently shown; a reset in loadData empties it before the new
     * batch is added.
     */
    private List<GlobalComment> comments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allradios_comments, container, false);
        ButterKnife.bind(this, view);

        // A pull gesture passes true, so it reloads even when the country has not changed.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData(true);
            }
        });
        mPlaceHolder.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mPlaceHolder.getBuilder()
                .setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        // On a new instance mLastFilter is still null, so this first call fetches even without
        // forcing.
        updateData(false);
        return view;
    }

    /**
     * We need to be able to reset some of the data for this fragment from the parent controller,
     * so we isolate the data refresh here.
     * @param forceRefresh false will reload if the filters have changed, true will force reload.
     */
    public void updateData(boolean forceRefresh) {
        try {
            mInitialized = false;
            filter = RaddioApplication.getFilters();

            // Example: with force false and a last country of 5, a current country of 5 returns
            // without a request, while 7 starts one.
            if(forceRefresh || mLastFilter==null || (filter.getPais() != mLastFilter.getPais())) {
                // Checked before any state changes, so a detached or closing fragment leaves
                // mLastFilter as it was and a later call still sees the difference.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshList = false;
                showProgress();
                // Recorded before the request goes out, so a second call with the same country
                // arriving before the response does not start another request.
                mLastFilter = filter.copy();
                getComments(filter);
            }
        }
        catch (Exception ex){
            hideProgress();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(newConfig != null)
            super.onConfigurationChanged(newConfig);
    }

    /**
     * Both outcomes end in loadData with reset true, so each request fully replaces the list, with
     * an empty list standing for errors.
     */
    private void getComments(final Filter filter) {
        mInitialized = false;
        showProgress();
        // Country 0 in the filter means none is chosen, so the id of the country from the device
        // location is sent instead.
        ApiClient.getServiceClient(getActivity()).getRecentyActivity(
                (filter.getPais() != 0) ? filter.getPais() : RaddioApplication.getPaisLocation().getId(),
                RaddioApplication.getLocale(),
                0,
                PAGE_SIZE
        ).enqueue(new Callback<List<GlobalComment>>() {
            @Override
            public void onResponse(Call<List<GlobalComment>> call, Response<List<GlobalComment>> response) {
                // Responses arriving while isAlive() is false are dropped before any view is
                // touched.
                if(!isAlive()) return;
                if (response.isSuccessful() && response.body() != null) {
                    // Keeps only entries that are comments with a radio, and only the first entry
                    // per radio id in response order. Example: entries for radios 3, 8, 3 give two
                    // rows, for 3 and 8.
                    List<GlobalComment> filtered = new ArrayList<>();
                    List<Integer> radiosIds = new ArrayList<>();
                    for(GlobalComment c : response.body()) {
                        if(c.isComment() && c.getRadio() != null) {
                            if(!radiosIds.contains(c.getRadio().getId())) {
                                radiosIds.add(c.getRadio().getId());
                                filtered.add(c);
                            }
                        }
                    }
                    loadData(true, filtered);
                } else {
                    // An unsuccessful status is logged and shown as an empty result.
                    FirebaseCrashlytics.getInstance().log("onResponse getRadios not successful: " + response.code());
                    hideProgress();
                    loadData(true, new ArrayList<GlobalComment>());
                }
            }

            @Override
            public void onFailure(Call<List<GlobalComment>> call, Throwable t) {
                // A network failure also shows the empty view, without logging.
                hideProgress();
                loadData(true, new ArrayList<GlobalComment>());
            }
        });
    }

    /**
     * With reset, rows and stored comments are cleared first and the empty view or the list is
     * chosen by whether the new batch has items.
     */
    private void loadData(boolean reset, List<GlobalComment> comments) {
        if(reset) {
            mInitialized = true;
            mPlaceHolder.removeAllViews();
            this.comments.clear();
            if(comments == null || comments.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mPlaceHolder.setVisibility(View.GONE);
            } else {
                mPlaceHolder.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
            }
        }

        if(comments != null && !comments.isEmpty()) {
            this.comments.addAll(comments);
        }

        // Each comment becomes a row sharing the mOnClickOnComment listener.
        for (GlobalComment comment : comments) {
            mPlaceHolder.addView(new ItemCommentGlobal(getActivity(), comment, mOnClickOnComment));
        }

        // mInitialized was set above, so a delayed spinner that has not fired yet stays off.
        hideProgress();
    }

    /**
     * The clicked object is cast to GlobalComment; rows come only from loadData, and after
     * filtering each one carries a radio.
     */
    OnItemClickListenerPlus mOnClickOnComment = new OnItemClickListenerPlus() {
        @Override
        public void onClick(View v, Object o) {
            getRadioDetailsAndOpenIt(((GlobalComment) o).getRadio().getId());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (refreshList) {
            updateData(false);
        }
        setTitle(getString(R.string.screen_title_all_radios));
        setBackButtonEnabled(true);
    }

    /**
     * A blocking progress dialog stays up while full details are fetched by id; success opens the
     * radio screen with request code 10, and an error dismisses the dialog and shows the message
     * as a toast.
     */
    private void getRadioDetailsAndOpenIt(Integer radioId) {
        ((BaseActivity) getActivity()).showProgressDialog();
        RaddioApplication.getAPIController().getRadio(
                radioId,
                new RadioCallback() {
                    @Override
                    public void onSuccess(final Radio radio) {
                        if (!isAlive()){
                            return;
                        }
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                        Intent it = new Intent(getActivity(), RadioActivity.class);
                        it.putExtra("radio", radio);
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivityForResult(it, 10);
                    }

                    @Override
                    public void onError(String errorString) {
                        if (!isAlive()){
                            return;
                        }
                        ((BaseActivity) getActivity()).dismissProgressDialog();
                        Utils.Toast(getActivity(), errorString);
                    }
                }
        );
    }

    private void showProgress() {
        // The spinner turns on 200 ms later, unless the load has finished by then. By then the
        // view may be unbound, hence the null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mRefreshLayout != null && !mInitialized) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        }, 200);
    }

    /**
     * The view field is null after unbind, and callbacks can arrive later than that.
     */
    private void hideProgress() {
        if(mRefreshLayout !=null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
