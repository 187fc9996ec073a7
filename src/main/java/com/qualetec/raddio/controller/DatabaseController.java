/*
 * Gives the app one object for the local SQLite stores of recently visited radios and the
 * logged-in user. The radio data source is opened in the constructor with the application context.
 * The user data source is opened lazily by whichever user method runs first, using the context
 * passed to it, and contexts passed to later calls are ignored. Apart from filtering and the login
 * check, the methods pass straight through to the data sources.
 */
package com.qualetec.raddio.controller;

import android.content.Context;

import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Radio;
import com.qualetec.raddio.model.User;
import com.qualetec.raddio.sqlite.RadioDataSource;
import com.qualetec.raddio.sqlite.UserDataSource;

import java.sql.SQLException;
import java.util.ArrayList;

public class DatabaseController {

    private RadioDataSource datasource;
    private UserDataSource userDataSource;

    public DatabaseController() {
        datasource = new RadioDataSource(RaddioApplication.getInstance().getApplicationContext());
        datasource.open();
    }

    /**
     * Inserts the visited radio in the table
     */
    public void saveRadio(Radio radio) {
        datasource.createRadio(radio);
    }

    public int getCantRadios() {
        return datasource.getCantRadios();
    }

    /**
     *
     * Gets a track radio from the database
     */
    public Radio getRadio(Radio radio) {
        return datasource.getRadio(radio.getId());
    }

    public Radio getLastRadio() {
        return datasource.getLastRadio();
    }

    public ArrayList<Radio> getRecents() {
        return datasource.getAllRadios();
    }

    /**
     * Returns the same list as getRecents minus entries whose id is 0, keeping the original order.
     * For ids 5, 0, 7 it returns 5 and 7.
     */
    public ArrayList<Radio> getRecentsFiltered() {
        ArrayList<Radio> recents = datasource.getAllRadios();
        ArrayList<Radio> filtered = new ArrayList<>();
        for (Radio r: recents) {
            if (r.getId() != 0) {
                filtered.add(r);
            }
        }
        return filtered;
    }

    public void deleteRadio(int id) {
        datasource.deleteRadio(id);
    }

    public void logout(Context context) throws SQLException {
        if (userDataSource == null) {
            userDataSource = new UserDataSource(context);
            userDataSource.open();
        }
        userDataSource.deleteUser();
    }

    public User getUser(Context context) throws SQLException {
        if (userDataSource == null) {
            userDataSource = new UserDataSource(context);
            userDataSource.open();
        }
        return userDataSource.getUser();
    }

    public boolean createUser (Context context, User user) throws SQLException {
        if (userDataSource == null) {
            userDataSource = new UserDataSource(context);
            userDataSource.open();
        }
        return userDataSource.createUser(user);
    }

    /**
     * Logged in means a stored user exists. Any exception from opening or reading the user store
     * counts as logged out.
     */
    public boolean isLogged(Context context) {
        try {
            if (getUser(context) == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }




}
