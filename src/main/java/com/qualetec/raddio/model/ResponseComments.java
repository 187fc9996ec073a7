package com.qualetec.raddio.model;

import java.util.List;

/**
 * One page of a radio's comments.
 */
public class ResponseComments {
    private List<Comment> result;

    public List<Comment> getResult() {
        return result;
    }
}
