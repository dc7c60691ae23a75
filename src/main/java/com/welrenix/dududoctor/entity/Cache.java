/*
 * Pairs a string key with a map of values of any type. The constructor starts data as an empty
 * map.
 */
package com.welrenix.dududoctor.entity;

import java.util.HashMap;

public class Cache {

    public String key;
    public HashMap<String, Object> data;

    public Cache() {
        data = new HashMap<>();
    }
}
