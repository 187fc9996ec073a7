package com.qualetec.services;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the outcome of a JSON request: the parsed object or array, or an error message.
 */
public interface JSONRequestTaskHandler {

    void onSuccess(JSONObject response);

    void onSuccess(JSONArray response);

    void onError(String error);
}
