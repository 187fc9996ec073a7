/*
 * Models one radio station, filled from JSON by Gson through its @SerializedName keys or built
 * with its constructors, and derives display values from fields that overlap. Location names
 * prefer the Ciudad, Provincia and Pais objects and fall back to plain name strings. The genre
 * text prefers the genres list over the single genero string. The stream URL prefers streaming1
 * over streaming. Two stations are equal when their ids match.
 */
package com.qualetec.raddio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Radio implements Serializable {
    private int id;
    private String nombre, dial;
    /**
     * Gson reads the JSON key filename into streaming, and filename1 and filename2 below into
     * streaming1 and streaming2.
     */
    @SerializedName("filename")
    private String streaming;
    private String genero;
    private String direccion = "";
    private int repro = 0;
    private String fb = "";
    private String tw = "";
    private String gp = "";
    private String telefono = "";
    /**
     * Null means the online state was never set; getOnline then reports 1.
     */
    private Integer online = null;

    /**
     * showCurrentSong is false only for the value 2.
     */
    private int currentsong = 1;

    /**
     * Plain city, province and country names, used only when the matching Ciudad, Provincia or
     * Pais object is null.
     */
    @SerializedName("ciudad")
    private String cityName;
    @SerializedName("provincia")
    private String stateName;
    @SerializedName("pais")
    private String countryName;
    @SerializedName("filename1")
    private String streaming1;
    @SerializedName("filename2")
    private String streaming2;
    @SerializedName("descripcion")
    private String description;
    private String web = "";

    private Ciudad city;
    private Provincia state;
    private Pais country;
    @SerializedName("fav")
    private boolean isFavorite = false;

    private String actualizacion = "";

    private int ranking = 1;
    /**
     * The country ranking defaults to -1, while the world ranking above defaults to 1.
     */
    private int ranking_pais = -1;

    private int duenio_id = 1;

    private List<Genero> genres;
    private RadioVotes votes;
    private int local = 0;

    public Radio(int idRadio, String name, String dial, String streaming) {
        this.id = idRadio;
        this.nombre = name;
        this.streaming = streaming;
        this.dial = dial;
    }

    /**
     * Parses online, repro and currentsong in that order inside one try. The first value that
     * fails to parse stops the rest, so the later fields keep their defaults. Example: online "1"
     * and repro "x" give online 1, repro 0 and currentsong 1.
     */
    public Radio(int id, String nombre, String dial, String streaming, String online, String repro,
                 String currentsong) {
        this.id = id;
        this.nombre = nombre;
        this.dial = dial;
        this.streaming = streaming;
        try {
            this.online = Integer.parseInt(online);
            this.repro = Integer.parseInt(repro);
            this.currentsong = Integer.parseInt(currentsong);
        } catch (Exception ignored) {

        }
    }

    public Radio(int id, String name, String dial, String streaming, boolean local) {
        this.id = id;
        this.nombre = name;
        this.streaming = streaming;
        this.dial = dial;
        this.setLocal(local);
    }

    public int getId() {
        return id;
    }

    /**
     * Builds the thumbnail URL from the id and adds actualizacion after the "?"; a null or empty
     * value leaves the URL ending in "?".
     */
    public String getImagen() {
        return "http://api.example:3001/api/radios/" + getId() + "/image/miniaturamovil?"
                + ((actualizacion == null || actualizacion.isEmpty()) ? "" : actualizacion);
    }

    /**
     * Takes a non-empty streaming1 first, then streaming even if it is empty, and returns ""
     * instead of null, which supportRecord depends on.
     */
    public String getStreaming() {
        if (this.streaming1 != null && !this.streaming1.isEmpty())
            return this.streaming1;

        if (this.streaming != null)
            return streaming;

        return "";
    }

    public String getNombre() {
        return nombre;
    }

    public String getDial() {
        return dial;
    }

    /**
     * The Ciudad object's name takes precedence over cityName. Returns "" when both are null, so
     * getLocation can call isEmpty without a null check.
     */
    public String getCiudad() {
        return this.city != null ? this.city.getNombre() : (cityName != null ? cityName : "");
    }

    /**
     * When genres is set, joins the non-null names with ", " and skips null entries; an empty list
     * gives "". Only a null genres returns the plain genero string, which may itself be null.
     */
    public String getGenero() {
        if (genres != null) {

            String gens = "";

            for (Genero gen : genres) {
                if (gen == null || gen.getNombre() == null) continue;
                if (!gens.isEmpty()) gens += ", ";

                gens += gen.getNombre();
            }

            return gens;
        }

        return genero;
    }

    public String getDireccion() {
        return direccion;
    }


    public String getWeb() {
        return web;
    }

    public String getFb() {
        return fb;
    }

    public String getTw() {
        return tw;
    }

    public int getWorldRanking() {
        return ranking;
    }

    public String getPais() {
        return this.country != null ? this.country.getNombre() : (countryName != null ? countryName : "");
    }

    public int getPaisRanking() {
        return  ranking_pais;
    }

    public int getVotos() {
        return this.votes != null ? this.votes.getPositives() : 0;
    }

    public String getProvincia() {
        return this.state != null ? this.state.getNombre() : (stateName != null ? stateName : "");
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telef) {
        this.telefono = telef;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getOwnerId() {
        return duenio_id;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * An online value that was never set counts as 1, so isOnline is true by default.
     */
    public int getOnline() {
        return online != null ? online : 1;
    }

    public boolean isOnline() {
        return getOnline() == 1;
    }

    /**
     * True for repro codes 1, 4 or 5 only when streaming1 is present and exactly empty; a null
     * streaming1 gives false.
     */
    public boolean isOnlyWeb() {
        return (repro == 1 || repro == 4 || repro == 5) && (streaming1 != null && streaming1.equals(""));
    }

    public int getRepro() {
        return repro;
    }

    public boolean supportRecord() {
        return !getStreaming().isEmpty();
    }

    public boolean isLocal() {
        return this.local == 1; //radios.local es un int
    }

    public int getLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local ? 1 : 0;
    }

    /**
     * Joins city, province and country with ", ", skipping empty parts and dropping the province
     * when it equals the city; the country is always added when present. Example: city "Quito",
     * province "Quito" and country "Ecuador" give "Quito, Ecuador"; no city with province "Azuay"
     * gives "Azuay, Ecuador".
     */
    public String getLocation() {
        String complete = "";

        if (!getCiudad().isEmpty())
            complete = getCiudad();

        // The else belongs to the inner isEmpty test, so the province is added without a separator
        // only when no city was set.
        if (!getProvincia().isEmpty())
            if (!complete.isEmpty()) {
                if (!getProvincia().equals(getCiudad())) {
                    complete += ", " + getProvincia();
                }
            } else
                complete += getProvincia();

        if (!getPais().isEmpty())
            if (!complete.isEmpty()) {
                complete += ", " + getPais();
            } else
                complete += getPais();

        return complete;
    }

    /**
     * Same city and province rule as getLocation, without the country.
     */
    public String getCityState() {
        String complete = "";

        if (!getCiudad().isEmpty())
            complete = getCiudad();

        if (!getProvincia().isEmpty())
            if (!complete.isEmpty()) {
                if (!getProvincia().equals(getCiudad())) {
                    complete += ", " + getProvincia();
                }
            } else
                complete += getProvincia();

        return complete;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setDial(String dial) {
        this.dial = dial;
    }

    public int getCurrentsong() {
        return currentsong;
    }

    public boolean showCurrentSong() {
        return currentsong != 2;
    }

    public String getActualizacion() {
        return actualizacion;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setCity(Ciudad city) {
        this.city = city;
    }

    public void setState(Provincia state) {
        this.state = state;
    }

    public void setCountry(Pais country) {
        this.country = country;
    }

    public void setGenres(List<Genero> genres) {
        this.genres = genres;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public List<Genero> getGenres() {
        return this.genres;
    }

    public String getGp() {
        return gp;
    }

    /**
     * Never returns null; a missing description reads as "".
     */
    public String getDescription() {
        return this.description == null ? "" : this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Identity is the id alone; name, stream and every other field are ignored.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof Radio && id == ((Radio) o).id);
    }
}
