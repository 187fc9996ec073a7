/*
 * Turns a JSON array into a list of countries through PaisParser.parse, skipping non-object
 * elements and null results, so an empty array gives an empty list.
 */
package com.qualetec.raddio.parser;

import com.qualetec.raddio.model.Pais;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class PaisesParser {

	public static ArrayList<Pais> parse( JSONArray paises ) {
		ArrayList<Pais> listado = new ArrayList<Pais>();
		for ( int i = 0; i < paises.length(); i++ ) {			
			try {
				Pais pais = PaisParser.parse( paises.getJSONObject( i ) );
				if ( pais != null )
					listado.add( pais );
			} catch ( JSONException e ) {
			}
		}
		return listado;
	}
	
}
