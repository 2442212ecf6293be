/*
 * Checks JsonConfig and DefaultApplicationConfig: a config built from JSON text keeps its values,
 * id, origin and flag, while bad JSON, a null id and out-of-range origins are rejected.
 */
package com.solmerex.client.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.json.JSONException;
import org.junit.Test;

import com.solmerex.client.api.internal.model.ApplicationConfig;
import com.solmerex.client.api.internal.model.DefaultApplicationConfig;

public class ConfigModelTest {
    @Test
    public void buildsAnApplicationConfigFromJson() throws Exception {
        Date modified = new Date(1000L);
        JsonConfig json = new JsonConfig("{\"volume\":7}", modified);
        ApplicationConfig config = new DefaultApplicationConfig(json, "player", ApplicationConfig.ORIGIN_REMOTE, "Player", true);
        assertEquals(7, config.getSource().getJsonObject().getInt("volume"));
        // Each getJsonObject call returns a distinct JSONObject instance, not one shared object.
        assertNotSame(json.getJsonObject(), json.getJsonObject());
        // The last-modified Date is handed back as the same instance that was passed in.
        assertSame(modified, config.getSource().getLastModified());
        assertEquals("player", config.getConfigId());
        assertEquals(ApplicationConfig.ORIGIN_REMOTE, config.getOrigin());
        assertTrue(config.isEnabled());
    }

    @Test
    public void rejectsBadInput() {
        try {
            new JsonConfig("{not json").getJsonObject();
            fail();
        } catch (IllegalStateException e) {
            // Bad JSON surfaces as an IllegalStateException whose cause is the JSONException.
            assertTrue(e.getCause() instanceof JSONException);
        }
        try {
            // A null config id is rejected with NullPointerException.
            new DefaultApplicationConfig(null, null, ApplicationConfig.ORIGIN_DEFAULT, null, false);
            fail();
        } catch (NullPointerException expected) {
        }
        // Origins 0 and 4 are outside the accepted range and throw IllegalArgumentException.
        for (int origin : new int[] {0, 4}) {
            try {
                new DefaultApplicationConfig(null, "id", origin, null, false);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
