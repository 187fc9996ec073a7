/*
 * Maps a JSON array to genres through GenreParser.parse, keeping input order but dropping elements
 * that are not objects or that parse to null.
 */
package com.qualetec.raddio.parser;

import com.qualetec.raddio.model.Genero;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class GenresParser {

    public static ArrayList<Genero> parse( JSONArray generos ) {
        ArrayList<Genero> listado = new ArrayList<Genero>();
        // An empty array skips the loop and returns an empty list, never null.
        for ( int i = 0; i < generos.length(); i++ ) {
            try {
                Genero genero = GenreParser.parse( generos.getJSONObject( i ) );
                if ( genero != null )
                    listado.add( genero );
            } catch ( JSONException e ) {
            }
        }

        return listado;
    }
}
