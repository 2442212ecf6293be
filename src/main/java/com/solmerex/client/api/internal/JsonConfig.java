/*
 * Holds raw JSON text and an optional last-modified date as ConfigData, and parses the text only
 * when a JSONObject is requested.
 */
package com.solmerex.client.api.internal;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.solmerex.client.api.ConfigData;

public class JsonConfig
implements ConfigData {
    private final String json;
    private final Date lastModified;

    public JsonConfig(String json) {
        this(json, null);
    }

    /**
     * Only null text is rejected; the date may be null, and malformed JSON is accepted until it is
     * parsed.
     */
    public JsonConfig(String json, Date lastModified) {
        if (json == null) {
            throw new NullPointerException("The JSON may not be null.");
        }
        this.json = json;
        this.lastModified = lastModified;
    }

    @Override
    public String getJson() {
        return this.json;
    }

    @Override
    public Date getLastModified() {
        return this.lastModified;
    }

    @Override
    public JSONObject getJsonObject() {
        // Each call parses afresh and returns a new object; a syntax error surfaces as
        // IllegalStateException.
        try {
            return new JSONObject(this.json);
        }
        catch (JSONException e) {
            throw new IllegalStateException("The configuration is invalid.", e);
        }
    }
}
