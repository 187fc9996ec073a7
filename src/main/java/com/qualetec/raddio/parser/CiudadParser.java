/*
 * Builds a Ciudad from a JSON object's "id" and "nombre", returning null when either key is
 * missing or mistyped, or when the name is the literal text "null".
 */
package com.qualetec.raddio.parser;

import android.util.Log;

import com.qualetec.raddio.model.Ciudad;

import org.json.JSONException;
import org.json.JSONObject;

public class CiudadParser {
	
	public static Ciudad parse( JSONObject object ) {
		int id;
		String nombre;
		try {
			id = object.getInt( "id" );
			nombre = object.getString( "nombre" );

            Log.i( "nombre ciudad", nombre );

            // A JSON null read with getString comes back as the text "null", so this check drops
            // cities that have no real name.
            if("null".equals(nombre))
                return null;

		} catch ( JSONException e ){
			return null;
		}
		
		return new Ciudad( id, nombre );
    }
	
}
