/*
 * Delivers a list of Comment objects, or an error message instead.
 */
package com.qualetec.raddio.callbacks;

import com.qualetec.raddio.model.Comment;

import java.util.ArrayList;

public interface CommentsCallback {
    void onSuccess(ArrayList<Comment> comments);
    void onError(String error);
}
