package com.qualetec.raddio.model;

/**
 * Sort orders for radio listings; getKey is the value sent as the "order" query parameter.
 */
public enum Order {
    RANKING("ranking");

    private final String key;

    Order(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
