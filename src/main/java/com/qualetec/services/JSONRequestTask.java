/*
 * When the request finishes, this looks at the top-level value of the response text. It passes a
 * JSONObject or a JSONArray to the handler's onSuccess, and sends everything else to onError.
 */
package com.qualetec.services;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONRequestTask extends RequestTask {
	public JSONRequestTask( JSONRequestTaskHandler handler ){
    	super(handler);
    }
	
	@Override
	protected void onPostExecute(String responseJSON) {
		// A null result gets the same message as an unrecognised top-level value.
		if( responseJSON== null ) {
			super.handler.onError("Cant parse JSON");
			return;
		}
		Object jsonObj = null;
		try {
			// Only the first value is read here, to learn its type; the full text is parsed again
			// below.
			jsonObj = new JSONTokener(responseJSON).nextValue();
	        if (jsonObj instanceof JSONObject){
	            JSONObject js = new JSONObject(responseJSON);
	            super.handler.onSuccess(js);
	        } else if (jsonObj instanceof JSONArray){
	            JSONArray js = new JSONArray(responseJSON);
	            super.handler.onSuccess(js);
	        } else {
	            super.handler.onError("Cant parse JSON");
	        }
		} catch (JSONException e) {
			super.handler.onError(e.getMessage());
		}
    }
}
