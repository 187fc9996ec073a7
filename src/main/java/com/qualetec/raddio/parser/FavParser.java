/*
 * Reads the "favorite" boolean from a response object, printing the stack trace and returning
 * false when the key is missing or not a boolean.
 */
package com.qualetec.raddio.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class FavParser {

    public static boolean parse( JSONObject resultJson) {

        try{
            return resultJson.getBoolean("favorite");
        }catch (JSONException e){
            e.printStackTrace();
            return false;
        }
    }
}
