/*
 * Builds a Provincia from "id", "nombre" and an optional "pais", returning null for a missing or
 * mistyped required key or a name equal to the text "null".
 */
package com.qualetec.raddio.parser;

import com.qualetec.raddio.model.Provincia;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinciaParser {

    public static Provincia parse( JSONObject object ) {
        int id;
        String nombre, pais;
        try {
            id = object.getInt( "id" );
            nombre = object.getString("nombre" );

            // An absent "pais" leaves the country null; an explicit JSON null comes through as the
            // text "null" and, unlike nombre, is kept.
            pais = object.has( "pais" )
                    ? object.getString( "pais" )
                    : null;

            if ( "null".equals( nombre ) )
                return null;

        } catch ( JSONException e ) {
            return null;
        }

        return new Provincia( id, nombre, pais );
    }

}
