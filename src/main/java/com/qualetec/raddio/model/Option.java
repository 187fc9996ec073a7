/*
 * Twelve constants naming selectable options, from DETAILS to MY_FAVORITES_LIST.
 */
package com.qualetec.raddio.model;

public enum Option {
    DETAILS, FACEBOOK, TWITTER, FOLLOWERS, COMMENTS, SHARE, ALARM,
    SLEEP, RECORDS, REPORT, SETTINGS, MY_FAVORITES_LIST
}
