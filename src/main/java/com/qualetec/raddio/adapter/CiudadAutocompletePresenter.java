/*
 * Drives a city autocomplete: each typed query is sent to the location search API, the result is
 * narrowed to cities, and a RecyclerView shows them under a sticky section header. The presenter
 * owns the visibility of the progress indicator, the list and its container, while the inner
 * Adapter supplies both the rows and the headers. Each successful search swaps in a new header
 * decoration bound to the same adapter, then rebinds the data. Picking a row hands the city back
 * through dispatchClick.
 */
package com.qualetec.raddio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.callbacks.UbicacionesCallback;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Pais;
import com.qualetec.raddio.model.Provincia;
import com.qualetec.raddio.model.Ubicacion;
import com.qualetec.utils.autocomplete.AutocompletePresenter;
import com.qualetec.utils.autocomplete.RecyclerViewPresenter;

import java.util.ArrayList;
import java.util.List;

public class CiudadAutocompletePresenter extends RecyclerViewPresenter<Ciudad> {

    /**
     * Replaced on every successful search and kept so that the previous decoration can be removed
     * first.
     */
    private StickyHeaderDecoration mHeaderDecoration;

    private RecyclerView recyclerView;
    private final View recyclerContainer;
    private View mProgress;
    private final Context mContext;

    public CiudadAutocompletePresenter(Context context, RecyclerView recyclerView, View progressBar, View recyclerContainer) {
        super(context, recyclerView);
        mContext = context;
        this.recyclerView = recyclerView;
        mProgress = progressBar;
        this.recyclerContainer = recyclerContainer;
    }

    @Override
    protected AutocompletePresenter.PopupDimensions getPopupDimensions() {
        AutocompletePresenter.PopupDimensions dims = new AutocompletePresenter.PopupDimensions();
        dims.width = recyclerView.getWidth();
        // The popup is as wide as the list and three times its current height, e.g. 600 px for a
        // 200 px list.
        dims.height = recyclerView.getHeight() * 3;
        return dims;
    }

    protected Adapter adapter;

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        // Kept in a field so that onQuery's callback can feed it the search results.
        adapter = new Adapter();
        return adapter;
    }

    @Override
    protected void onQuery(CharSequence query) {
        // The progress indicator stays visible until the callback answers, on success or on error.
        mProgress.setVisibility(View.VISIBLE);
        RaddioApplication.getAPIController().searchLocations(query.toString().trim(),new UbicacionesCallback() {
            @Override
            public void onSuccess(List<Ubicacion> result) {
                try {
                    mProgress.setVisibility(View.INVISIBLE);
                    List<Object> items = new ArrayList<>();
                    for (Ubicacion u : result) {
                        // Only Ciudad results are kept, so every row gets header id 2 and the rows
                        // share one cities header.
                        if (u instanceof Ciudad) items.add(u);
                    }
                    // Without removing the old decoration, each search would stack another header
                    // decoration on the list.
                    if (mHeaderDecoration != null) {
                        recyclerView.removeItemDecoration(mHeaderDecoration);
                    }
                    mHeaderDecoration = new StickyHeaderDecoration(adapter);
                    // Setting the adapter again after setData makes the list rebind from the new
                    // data, because setData itself sends no change notice.
                    adapter.setData(items);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(mHeaderDecoration);
                } catch (Exception e) {
                }

            }

            @Override
            public void onError() {
                try {
                    mProgress.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onViewShown() {
        // The list and its container are shown and hidden together.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewHidden() {
        super.onViewHidden();
        recyclerView.setVisibility(View.GONE);
        recyclerContainer.setVisibility(View.GONE);
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder> implements StickyHeaderAdapter<Adapter.HeaderHolder>{
        private List<Object> data;

        @Override
        public long getHeaderId(int pos) {
            if (pos < 0 || pos >= data.size()) {
                return RecyclerView.NO_ID;
            }
            Object item = data.get(pos);
            if (item instanceof Pais) return 0;
            else if (item instanceof Provincia) return 1;
            else if (item instanceof Ciudad) return 2;

            return RecyclerView.NO_ID;
        }

        @Override
        public Adapter.HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new HeaderHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_autocomplete_header, parent, false));
        }

        @Override
        public void onBindHeaderViewHolder(HeaderHolder viewholder, int pos) {
            if (isEmpty()) {
                viewholder.name.setText("");
                return;
            }
            Object item = data.get(pos);
            // The header text starts as the item itself when it is a String, then each location
            // type overrides it with its section title; any other item gets an empty header.
            String headerName = item instanceof String ? (String) item : "";

            headerName = item instanceof Pais ? mContext.getString(R.string.filters_countries) : headerName;
            headerName = item instanceof Provincia ? mContext.getString(R.string.filters_states) : headerName;
            headerName = item instanceof Ciudad ? mContext.getString(R.string.filters_cities) : headerName;


            viewholder.name.setText(headerName);
            // Header rows carry no click action.
            viewholder.root.setOnClickListener(null);
        }

        public void setData(List<Object> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so an empty search result shows no rows.
            return data != null ? data.size() : 0;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(getContext()).inflate(R.layout.item_autocomplete, parent, false));
        }

        private boolean isEmpty() {
            return (data == null || data.isEmpty());
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (isEmpty()) {
                holder.name.setText(R.string.no_data_found);
                holder.root.setOnClickListener(null);
                return;
            }
            Object item = data.get(position);
            // Items that are not cities are still bound, but their rows are set to GONE.
            if (item instanceof Ciudad) {
                holder.root.setVisibility(View.VISIBLE);
                final Ciudad ubicacion = (Ciudad) item;
                // The row shows the city's raw query text, and the listener captures this city so
                // that a click dispatches it.
                holder.name.setText(ubicacion.getRawQuery());
                holder.root.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dispatchClick(ubicacion);
                    }
                });
            } else {
                holder.root.setVisibility(View.GONE);
            }
        }

        public class Holder extends RecyclerView.ViewHolder {
            private View root;
            private TextView name;

            public Holder(View view) {
                super(view);
                root = view;
                name = view.findViewById(R.id.item_autocomplete_name);
            }

        }
        /**
         * Header rows use their own layout but look up the same name view id as item rows.
         */
        public class HeaderHolder extends RecyclerView.ViewHolder {
            private View root;
            private TextView name;

            public HeaderHolder(View view) {
                super(view);
                root = view;
                name = view.findViewById(R.id.item_autocomplete_name);
            }

        }
    }
}
