package com.qualetec.raddio.model;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a radio: its text, its author and whether the author is the radio's official
 * account.
 */
public class Comment {
    private String mensaje;
    private User user;
    @SerializedName("oficial")
    private boolean officialAccount;

    /**
     * The author's name, or "" when the comment came without an author.
     */
    public String getName() {
        return user != null ? user.getNombre() : "";
    }

    public String getMensaje() {
        return mensaje;
    }

    public boolean isOfficialAccount() {
        return officialAccount;
    }
}
