/*
 * Builds a request body whose single field, serialized by Gson as "action", holds "add" or
 * "remove" for the favorite action given.
 */
package com.qualetec.raddio.model.request;

import com.google.gson.annotations.SerializedName;
import com.qualetec.raddio.model.Action;

public class RequestFavorite {

    @SerializedName("action")
    String action;

    public RequestFavorite(Action action) {
        // Action values other than the two favorite cases leave action null.
        switch (action){
            case ADD_FAVORITE:
                this.action = "add";
                break;
            case REMOVE_FAVORITE:
                this.action = "remove";
                break;
        }
    }
}
