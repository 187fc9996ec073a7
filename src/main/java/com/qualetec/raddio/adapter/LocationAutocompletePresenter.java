/*
 * Drives a location autocomplete popup. Each query shows a progress view, sends the trimmed text
 * to the API controller's location search and records the query with analytics. A successful
 * result is copied into the inner Adapter, which is reattached to the recycler view with a fresh
 * sticky-header decoration that groups rows by header id. Pais, Provincia and Ciudad items get ids
 * 0, 1 and 2. The progress view's visibility is shared state: the empty-state row shows the "no
 * data" text only once loading has ended.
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
import com.qualetec.manager.AnalyticsManager;
import com.qualetec.raddio.callbacks.UbicacionesCallback;
import com.qualetec.raddio.model.Ciudad;
import com.qualetec.raddio.model.Pais;
import com.qualetec.raddio.model.Provincia;
import com.qualetec.raddio.model.Ubicacion;
import com.qualetec.utils.autocomplete.AutocompletePresenter;
import com.qualetec.utils.autocomplete.RecyclerViewPresenter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class LocationAutocompletePresenter extends RecyclerViewPresenter<Ubicacion> {

    private RecyclerView recyclerView;
    protected Adapter adapter;
    private final Context mContext;
    private View mProgress;
    private final View recyclerContainer;
    private StickyHeaderDecoration mHeaderDecoration;

    /**
     * progress is shown and hidden around each query, and recyclerContainer follows the popup's
     * shown and hidden callbacks.
     */
    public LocationAutocompletePresenter(Context context, RecyclerView recyclerView,
                                         View progress,
                                         View recyclerContainer) {
        super(context, recyclerView);
        mContext = context;
        this.recyclerView = recyclerView;
        mProgress = progress;
        this.recyclerContainer = recyclerContainer;
    }
    /**
     * The popup is as wide as the recycler view and three times its current height, so a view 200
     * px tall gives a 600 px popup.
     */
    @Override
    protected AutocompletePresenter.PopupDimensions getPopupDimensions() {
        AutocompletePresenter.PopupDimensions dimensions = new AutocompletePresenter.PopupDimensions();
        dimensions.width = recyclerView.getWidth();
        dimensions.height = recyclerView.getHeight() * 3;
        return dimensions;
    }

    /**
     * The reference is kept so that onQuery can hand new results to this adapter and reattach it.
     */
    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        adapter = new Adapter();
        return adapter;
    }
    @Override
    protected void onQuery(CharSequence sequence) {
        // Progress is shown before the request is sent, and both callbacks hide it again.
        mProgress.setVisibility(View.VISIBLE);
        // Only the trimmed text goes to the search, so "  Lima " is sent as "Lima".
        RaddioApplication.getAPIController().searchLocations(sequence.toString().trim(), new UbicacionesCallback() {
            @Override
            public void onSuccess(List<Ubicacion> ubicaciones) {
                try {
                    mProgress.setVisibility(View.GONE);
                    // The results are copied into a List<Object> because the adapter holds untyped
                    // items and inspects each one by type.
                    List<Object> items = new ArrayList<>();
                    for (Ubicacion u : ubicaciones) {
                        items.add(u);
                    }
                    // The previous decoration is removed first so that only one stays attached;
                    // otherwise each query would add another set of headers.
                    if(mHeaderDecoration != null)
                        recyclerView.removeItemDecoration(mHeaderDecoration);
                    mHeaderDecoration = new StickyHeaderDecoration(adapter);
                    // Data is set before setAdapter so the rebinding triggered by reattaching sees
                    // the new items.
                    adapter.setData(items);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addItemDecoration(mHeaderDecoration);
                } catch(Exception e) {

                }
            }

            @Override
            public void onError() {
                try {
                    mProgress.setVisibility(View.GONE);
                } catch(Exception e) {

                }
            }
        });
        // Analytics gets the untrimmed text and runs as soon as the request is issued, without
        // waiting for its result.
        AnalyticsManager.getInstance(mContext).trackSearchLocation(sequence.toString());
    }

    /**
     * Lowercases the name, splits accented letters into base letter plus mark (NFD), then drops
     * every non-ASCII char, so "Córdoba" becomes "cordoba".
     */
    private String normalize(String name) {
        name = name.toLowerCase();
        name = Normalizer.normalize(name, Normalizer.Form.NFD);
        return name.replaceAll("[^\\p{ASCII}]", "");
    }

    @Override
    protected void onViewShown() {
        recyclerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * After the base class hides the popup, the recycler view is made visible again and only its
     * container is hidden.
     */
    @Override
    protected void onViewHidden() {
        super.onViewHidden();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerContainer.setVisibility(View.GONE);
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder>
            implements StickyHeaderAdapter<Adapter.HeaderHolder> {

        /**
         * Stays null until the first successful search, and isEmpty treats null and an empty list
         * alike.
         */
        private List<Object> data;

        public class Holder extends RecyclerView.ViewHolder {
            private TextView name;
            private View root;
            public Holder(View itemView) {
                super(itemView);
                this.root = itemView;
                this.name = itemView.findViewById(R.id.item_autocomplete_name);
            }
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private View root;
            public HeaderHolder(View itemView) {
                super(itemView);
                this.root = itemView;
                this.name = itemView.findViewById(R.id.item_autocomplete_name);
            }
        }

        /**
         * Returns -1 for out-of-range positions and for items of any other type, so the single
         * empty-state row gets id -1.
         */
        @Override
        public long getHeaderId(int position) {
            if (position >= 0 && position < data.size()) {
                Object ubicacion = data.get(position);
                if(ubicacion instanceof Pais)
                    return 0;
                else if(ubicacion instanceof Provincia)
                    return 1;
                else if(ubicacion instanceof Ciudad)
                    return 2;
            }
            return -1;
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return new HeaderHolder(
                    LayoutInflater.from(getContext()).inflate(R.layout.item_autocomplete_header, parent, false)
            );
        }

        /**
         * Also handles String items by using the string itself as header text. The click listener
         * is cleared so headers never react to taps.
         */
        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
            if(isEmpty()) {
                holder.name.setText("");
                return;
            }
            String text ="";
            Object data = this.data.get(position);
            if (data instanceof String) {
                text = (String)data;
            }
            if (data instanceof Pais) {
                text = mContext.getString(R.string.filters_countries);
            }
            if (data instanceof  Provincia) {
                text = mContext.getString(R.string.filters_states);
            }
            if (data instanceof Ciudad) {
                text = mContext.getString(R.string.filters_cities);
            }
            holder.name.setText(text);
            holder.root.setOnClickListener(null);
        }

        public void setData(List<Object> data) {
            this.data = data;
        }

        /**
         * An empty list still yields one row, which onBindViewHolder turns into the empty-state
         * message.
         */
        @Override
        public int getItemCount() {
            return isEmpty() ? 1 : data.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.item_autocomplete, parent, false)
            );
        }

        private boolean isEmpty() {
            return this.data == null || this.data.isEmpty();
        }

        /**
         * While progress is visible, the placeholder row gets no text, so "no data" only appears
         * after a search has finished.
         */
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if(isEmpty()) {
                if (mProgress.getVisibility() != View.VISIBLE)
                    holder.name.setText(R.string.no_data_found);
                holder.root.setOnClickListener(null);
                return;
            }
            final Object data = this.data.get(position);
            // Visibility is set in both branches because holders are recycled; a row hidden for a
            // non-Ubicacion item must be shown again when reused.
            if(data instanceof Ubicacion) {
                holder.root.setVisibility(View.VISIBLE);
                final Ubicacion ubicacion = (Ubicacion) data;
                holder.name.setText(ubicacion.getRawQuery());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchClick(ubicacion);
                    }
                });
            } else {
                holder.root.setVisibility(View.GONE);
            }
        }
    }
}
