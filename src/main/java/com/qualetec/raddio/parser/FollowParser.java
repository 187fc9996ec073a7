package com.qualetec.raddio.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsea objeto obtenido en el json
 * Field "following"
 */
public class FollowParser {

    /**
     * A missing or non-boolean "following" key reads as false, and nothing is logged.
     */
    public static boolean parse(JSONObject object){
        try {
            return object.getBoolean("following");
        } catch (JSONException e) {
            return false;
        }
    }
}
