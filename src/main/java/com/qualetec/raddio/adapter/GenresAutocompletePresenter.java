/*
 * Offers genre suggestions by filtering an in-memory list of Genero against the typed text, with
 * no network call. onQuery builds the list of matches and hands it to the inner Adapter. The
 * Adapter shows one row per genre, or a single no-data row when there is nothing to show, and a
 * click on a genre row goes back through dispatchClick. Matching ignores case and accents on both
 * sides.
 */
package com.qualetec.raddio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldatro.R;
import com.qualetec.raddio.model.Genero;
import com.qualetec.utils.autocomplete.AutocompletePresenter;
import com.qualetec.utils.autocomplete.RecyclerViewPresenter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class GenresAutocompletePresenter extends RecyclerViewPresenter<Genero> {

    private RecyclerView recyclerView;
    private final Context mContext;
   /**
    * Holds the caller's list itself rather than a copy; it may be null, and then non-empty queries
    * leave the adapter unchanged.
    */
   List<Genero> mGenres;

    public GenresAutocompletePresenter(Context context, RecyclerView recyclerView,List<Genero> genres) {
        super(context, recyclerView);
        mContext = context;
        mGenres = genres;
        this.recyclerView = recyclerView;
    }

    @Override
    protected AutocompletePresenter.PopupDimensions getPopupDimensions() {
        AutocompletePresenter.PopupDimensions dims = new AutocompletePresenter.PopupDimensions();
        dims.width = recyclerView.getWidth();
        dims.height = recyclerView.getHeight() * 3;
        return dims;
    }

    protected Adapter adapter;

    @Override
    protected RecyclerView.Adapter instantiateAdapter() {
        adapter = new Adapter();
        return adapter;
    }

    @Override
    protected void onQuery(CharSequence query) {
        List<Genero> data = new ArrayList<>();
        if (query != null && mGenres != null) {
            // An empty query normalizes to "", which every name contains, so all genres are
            // listed. The else branch is reached only for a null query or a null genre list.
            String strQuery = normalize(query.toString());

            for(Genero g:mGenres){
                if(normalize(g.getNombre()).contains(strQuery)){
                    data.add(g);
                }
            }

            adapter.setData(data);
            // setData sends no change notice, so the list is refreshed here explicitly.
            adapter.notifyDataSetChanged();
        }else if(query == null || query.toString().isEmpty()){
            if(mGenres != null){
                adapter.setData(mGenres);
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Lowercases the text, splits accented letters into a base letter plus a combining mark (NFD)
     * and drops every non-ASCII char, so "Música" becomes "musica".
     */
    private String normalize(String toNorm){
        return Normalizer.normalize(toNorm.toLowerCase(), Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {
        private List<Genero> data;

        public void setData(List<Genero> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            // An empty or null list still reports one row so that the no-data message is shown.
            return isEmpty() ? 1 : data.size();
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
                // A recycled holder may still carry an earlier genre's listener, so it is cleared
                // for the no-data row.
                holder.root.setOnClickListener(null);
                return;
            }
            final Genero genre = data.get(position);
            holder.name.setText(genre.getNombre());
            holder.root.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dispatchClick(genre);
                }
            });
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
    }
}
