/*
 * Performs a blocking HTTP GET for the given URL and sends the outcome to a handler. A 200
 * response body is read whole into a string and parsed as a JSONObject, which goes to onSuccess. A
 * transport failure, a non-200 status or a parse failure goes to onError with the exception
 * message. Each call creates its own client and shuts it down before parsing.
 */
package com.qualetec.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequest {
	
    /**
     * Runs on the calling thread, so it must not be called where network access is forbidden.
     */
    public static void execute( String url, JSONRequestTaskHandler handler ){
    	HttpClient client = new DefaultHttpClient();

    	String responseJSON = null;
    	try {
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = client.execute(httpget);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
			    HttpEntity entity = response.getEntity();
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
			    entity.writeTo(out);
			    out.close();
			    // Decodes the bytes with the platform default charset.
			    responseJSON = out.toString();
			} else{
			    // Closes the unread body, if any, so the connection is released, then reports the
			    // status reason phrase through the IOException handler below.
			    if (response.getEntity() != null) response.getEntity().getContent().close();
			    throw new IOException(statusLine.getReasonPhrase());
			}
		} catch (ClientProtocolException e) {
			handler.onError(e.getMessage());
		} catch (IOException e) {
			handler.onError(e.getMessage());
		} finally {
			// Runs on success and on failure, so the client's connections are always released.
			client.getConnectionManager().shutdown();
		}
    	
    	// the error has already been reported to the handler
    	if (responseJSON == null) return;
    	
    	try {
    		// A body whose top level is an array or a bare value fails here and is reported
    		// through onError.
    		JSONObject responseJSONObj = new JSONObject(responseJSON);
    		handler.onSuccess(responseJSONObj);
		} catch (JSONException e) {
			handler.onError(e.getMessage());
		}
    }
}
