package com.qualetec.raddio.model;

/**
 * An entry of the recent-activity feed: a Comment plus the radio it belongs to. Only entries
 * whose tipo is "comentario" are comments; the feed may carry other kinds.
 */
public class GlobalComment extends Comment {
    public static final String TIPO_COMENTARIO = "comentario";

    private String tipo;
    private Radio radio;

    public boolean isComment() {
        return TIPO_COMENTARIO.equals(tipo);
    }

    public Radio getRadio() {
        return radio;
    }
}
