/*
 * Turns a JSON array into a list of provinces through ProvinciaParser.parse, skipping elements
 * that are not objects or parse to null; an empty array yields an empty list.
 */
package com.qualetec.raddio.parser;

import com.qualetec.raddio.model.Provincia;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ProvinciasParser {

	public static ArrayList<Provincia> parse( JSONArray provincias ) {
		ArrayList<Provincia> listado = new ArrayList<Provincia>();
		for ( int i = 0; i < provincias.length(); i++ ) {			
			try {
				Provincia provincia = ProvinciaParser.parse( provincias.getJSONObject( i ) );
				if ( provincia != null )
					listado.add( provincia );
			} catch ( JSONException e ) {
			}
		}
		return listado;
	}
	
}
