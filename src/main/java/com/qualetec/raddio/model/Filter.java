/*
 * Holds search criteria (genre, country, province and city ids, free text, page and order) and
 * renders them as a URL query string. Callers set selectedGenre and selectedLocation, then call
 * prepareFilters, which derives the ids and a readable summary (rawQuery) from those objects and
 * resets the text and the page. incPage then moves through the pages. copy and equals let a caller
 * keep a snapshot of a filter and later tell whether it changed.
 */
package com.qualetec.raddio.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public class Filter {
    /**
     * Ids default to 0, which isEmpty and isByCountry read as unset; pages start at 1.
     */
    private int genero = 0, pais = 0, provincia = 0, ciudad = 0,
            page = 1;
    private String q = "";
    private String rawQuery = "";
    /**
     * Null means no order was chosen; isEmpty counts a non-null order as a constraint.
     */
    private Order order;


    /**
     * The chosen location and genre objects; they do not affect the ids until prepareFilters
     * copies their ids in.
     */
    private Ubicacion selectedLocation;
    private Genero selectedGenre;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean locationInitialized = false;


    public Filter setGenre(int id_genre) {
        this.genero = id_genre;
        return this;
    }

    /**
     * Resets the ids, the text and the page, but leaves order, the selected objects and
     * locationInitialized as they are, so a later prepareFilters call restores the ids from the
     * selections still held.
     */
    public void clear() {
        pais = genero = provincia = ciudad = 0;
        q = rawQuery = "";
        page = 1;
    }

    public int getGenero() {
        return genero;
    }

    /**
     * The text is stored as given and only encoded when toString builds the query.
     */
    public Filter setQuery(String query) {
        this.q = query;
        return this;
    }



    public Filter setPage(int page) {
        this.page = page;
        return this;
    }

    public Filter setPais(int pais) {
        this.pais = pais;
        return this;
    }

    public Filter setProvincia(int provincia) {
        this.provincia = provincia;
        return this;
    }

    public Filter setCiudad(int ciudad) {
        this.ciudad = ciudad;
        return this;
    }

    public int getCiudad() {
        return ciudad;
    }

    public int getProvincia() {
        return provincia;
    }

    public int getPais() {
        return pais;
    }

    public String getQuery() {
        return q;
    }

    @Override
    public String toString() {
        // Builds the request query string, with the text encoded. Example: genre 3, page 2 and no
        // text give ?q=&genero=3&pais=0&provincia=0&ciudad=0&page=2.
        String query = "?q=";

        query += Uri.encode(q);
        query += "&genero=" + this.genero;
        query += "&pais=" + this.pais;
        query += "&provincia=" + this.provincia;
        query += "&ciudad=" + this.ciudad;
        query += "&page=" + this.page;

        return query;
    }

    /**
     * Moves to the next page without touching the other criteria; clear and prepareFilters set it
     * back to 1.
     */
    public void incPage() {
        ++page;
    }

    public int getPage() {
        return page;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getRawQuery() {
        return rawQuery;
    }

    public void setRawQuery(String strQuery[]) {
        ArrayList<String> list = new ArrayList<>();

        for (String item : strQuery) {
            if (!item.isEmpty() && !item.contains("Todos") && !item.contains("Todas"))
                list.add(item);
        }

        if (list.isEmpty())
            rawQuery = "Todas las radios";
        else
            this.rawQuery = TextUtils.join(" - ", list);
    }

    /**
     * Looks only at the ids and the order, so a filter that has only search text or a later page
     * still counts as empty.
     */
    public boolean isEmpty() {
        return pais == 0 && provincia == 0 && ciudad == 0 && genero == 0 && order == null;
    }

    public Ubicacion getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(Ubicacion selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public Genero getSelectedGenre() {
        return selectedGenre;
    }

    public void setSelectedGenre(Genero selectedGenre) {
        this.selectedGenre = selectedGenre;
    }

    /**
     * Rebuilds the criteria from the selections. At most one of pais, provincia or ciudad takes
     * the location's id, picked by its Tipo, and the other two become 0. The genre id comes from
     * selectedGenre or is 0. The text is cleared and the page goes back to 1. Example: a PROVINCIA
     * location with id 7 and a genre with id 3 named Rock give pais 0, provincia 7, ciudad 0,
     * genero 3, and rawQuery "Rock - " followed by the province name.
     */
    public void prepareFilters() {
        // The parts are listed as genre, country, province, city, which fixes their order in
        // rawQuery; slots that do not apply are empty strings, so setRawQuery drops them.
        setRawQuery(new String[]{
                this.selectedGenre != null
                        ? this.selectedGenre.getNombre()
                        : "",
                this.selectedLocation != null && this.selectedLocation.getTipo() == Ubicacion.Tipo.PAIS
                        ? this.selectedLocation.getNombre()
                        : "",
                this.selectedLocation != null  && this.selectedLocation.getTipo() == Ubicacion.Tipo.PROVINCIA
                        ? this.selectedLocation.getNombre()
                        : "",
                this.selectedLocation != null  && this.selectedLocation.getTipo() == Ubicacion.Tipo.CIUDAD
                        ? this.selectedLocation.getNombre()
                        : "",
        });

        setQuery("")
                .setPais(
                    this.selectedLocation != null  && this.selectedLocation.getTipo() == Ubicacion.Tipo.PAIS
                        ? this.selectedLocation.getId()
                        : 0)
                .setCiudad(
                    this.selectedLocation != null  && this.selectedLocation.getTipo() == Ubicacion.Tipo.CIUDAD
                        ? this.selectedLocation.getId()
                        : 0)
                .setProvincia(
                    this.selectedLocation != null  && this.selectedLocation.getTipo() == Ubicacion.Tipo.PROVINCIA
                        ? this.selectedLocation.getId()
                    : 0)
                .setGenre(this.selectedGenre != null
                    ? this.selectedGenre.getId()
                    : 0)
                .setPage(1);
    }

    @Override
    public boolean equals(Object o) {
        try {
            if (o instanceof Filter) {
                Filter filter = (Filter) o;

                // Compares the ids, the page and the order, the text ignoring case, and rawQuery
                // exactly. The selected objects and locationInitialized are not compared. A null q
                // or rawQuery on this side throws inside the try, and the result is then false.
                return this.genero == filter.genero &&
                        this.pais == filter.pais &&
                        this.provincia == filter.provincia &&
                        this.ciudad == filter.ciudad &&
                        this.page == filter.page && this.order == filter.order &&
                        this.q.equalsIgnoreCase(filter.q) && this.rawQuery.equals(filter.rawQuery);
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Copies every field except locationInitialized, which is false in the copy; selectedLocation
     * and selectedGenre are shared references, not duplicated.
     */
    public Filter copy() {
        Filter filter = new Filter();
        filter.genero = this.genero;
        filter.pais = this.pais;
        filter.provincia = this.provincia;
        filter.ciudad = this.ciudad;
        filter.page = this.page;
        filter.order = this.order;
        filter.q = this.q;
        filter.rawQuery = this.rawQuery;
        filter.selectedLocation = this.selectedLocation;
        filter.selectedGenre = this.selectedGenre;

        return filter;
    }

    public boolean isLocationInitialized() {
        return locationInitialized;
    }

    public void setLocationInitialized(boolean locationInitialized) {
        this.locationInitialized = locationInitialized;
    }

    /**
     * True only when a country is set and no province, city or genre is; order and text are
     * ignored.
     */
    public boolean isByCountry() {
        return pais != 0 && provincia == 0 && ciudad == 0 && genero == 0;
    }
}
