package com.qualetec.raddio.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, as the server sends it and as UserDataSource keeps it in the users table.
 * token goes in the Authorization header of every request; country, province and city are ids.
 */
public class User {
    private int id;
    private String nombre;
    private String username;
    private String email;
    private String avatar;
    private String token;
    @SerializedName("pais_id")
    private int countryId;
    @SerializedName("provincia_id")
    private int stateId;
    @SerializedName("ciudad_id")
    private int cityId;
    /**
     * Never sent by the server; only the local users table has a column for it.
     */
    private String pass;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Picture URL or a path relative to the media host (SeguidoresAdapter completes it).
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }
}
