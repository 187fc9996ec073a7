/*
 * Turns a JSON array into a list of cities by passing each element to CiudadParser.parse and
 * keeping only non-null results.
 */
package com.qualetec.raddio.parser;

import com.qualetec.raddio.model.Ciudad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CiudadesParser {

	public static ArrayList<Ciudad> parse( JSONArray ciudades ) {
		ArrayList<Ciudad> listado = new ArrayList<Ciudad>();
		// Elements that are not objects or fail to parse are skipped, so the list can be shorter
		// than the array; an empty array gives an empty list.
		for ( int i = 0; i < ciudades.length(); i++ ) {			
			try {
				Ciudad ciudad = CiudadParser.parse( ciudades.getJSONObject( i ) );
				if ( ciudad != null )
					listado.add( ciudad );
			} catch ( JSONException e ) {
			}
		}
		return listado;
	}
	
}
