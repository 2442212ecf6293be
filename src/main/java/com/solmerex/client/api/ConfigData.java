package com.solmerex.client.api;

import java.util.Date;

import org.json.JSONObject;

/**
 * A configuration's JSON text, when it was last modified, and its parsed form.
 */
public interface ConfigData {
    /**
     * sync compares this text with the fetched body to decide whether the configuration changed.
     */
    public String getJson();

    public Date getLastModified();

    public JSONObject getJsonObject();
}
