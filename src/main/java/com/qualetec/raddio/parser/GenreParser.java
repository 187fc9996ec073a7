/*
 * Logs the whole object, then builds a Genero from its "id" and "subgenero"; a missing or mistyped
 * key yields null.
 */
package com.qualetec.raddio.parser;

import android.util.Log;

import com.qualetec.raddio.model.Genero;

import org.json.JSONException;
import org.json.JSONObject;

public class GenreParser {

    public static Genero parse(JSONObject object){

        Log.d("RESPONSE-GENEROS", object.toString());

        try {
            int id = object.getInt("id");
            // Unlike the place parsers, this keeps a subgenero read back as the text "null"
            // instead of rejecting it.
            String subgenero = object.getString("subgenero");

            return new Genero( id, subgenero );
        } catch (JSONException e) {
            return null;
        }

    }
}
