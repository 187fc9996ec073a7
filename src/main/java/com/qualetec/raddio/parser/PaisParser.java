/*
 * Builds a Pais from "id" and "nombre", returning null for a missing or mistyped key or for a name
 * equal to the text "null", as CiudadParser does.
 */
package com.qualetec.raddio.parser;

import com.qualetec.raddio.model.Pais;

import org.json.JSONException;
import org.json.JSONObject;

public class PaisParser {
	
	public static Pais parse( JSONObject object ) {
		int id;
		String nombre;
		try {
			id = object.getInt( "id" );
			nombre = object.getString( "nombre" );

            if("null".equals(nombre))
                return null;

		} catch ( JSONException e ){
			return null;
		}
		
		return new Pais( id, nombre );
	}
	
}
