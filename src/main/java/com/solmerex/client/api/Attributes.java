package com.solmerex.client.api;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The attributes that each sync sends to the configuration server, such as the device's versions.
 */
public class Attributes {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    /**
     * Synchronized because the sync thread reads the attributes while the app may add more; a
     * repeated name replaces its value.
     */
    public synchronized void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public synchronized JSONObject getAllAttributes() {
        return new JSONObject(attributes);
    }
}
