/*
 * Reads an XML settings stream into a two-level map, from a lowercased namespace to a map of
 * setting name to value. Only setting elements that sit directly under the root element are read.
 * Any other element, and anything nested inside one, is skipped whole. loadSettings wraps parse,
 * closes the stream whether parsing succeeds or fails, and returns null when the stream is null or
 * cannot be parsed or read.
 */
package com.amazon.whisperlink.port.platform;

import android.content.Context;
import android.util.Xml;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginSettingsParser {
    /**
     * Namespace processing is turned off, so null here makes require and getAttributeValue match
     * on the plain element and attribute names.
     */
    private static final String NAME_SPACE = null;
    private static final String TAG = "PluginSettingsParser";
    private static final String TAG_ROOT = "whisperplay-component-settings";
    private static final String TAG_SETTING = "setting";
    private static final String ATTR_NAMESPACE = "namespace";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_VALUE = "value";

    public PluginSettingsParser() {
    }

    /**
     * Returns null, not an empty map, for a null stream or on any failure. A document whose root
     * holds no settings gives an empty map instead.
     */
    public static Map<String, Map<String, String>> loadSettings(Context ctx, InputStream is) {
        if (is == null) {
            return null;
        } else {
            try {
                return parse(is);
            } catch (XmlPullParserException parseException) {
                Log.error(TAG, "Fail to parse settings file.", parseException);
            } catch (IOException readException) {
                Log.error(TAG, "Error reading settings file", readException);
            } finally {
                try {
                    // The close runs on success and on failure, and any error from closing is
                    // ignored.
                    is.close();
                } catch (IOException closeException) {
                }

            }

            return null;
        }
    }

    private static Map<String, Map<String, String>> parse(InputStream is) throws XmlPullParserException, IOException {
        Map<String, Map<String, String>> namespacedData = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(is, null);
        parser.nextTag();
        // The first element must be the root tag, or an XmlPullParserException is thrown, which
        // loadSettings turns into null.
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, TAG_ROOT);

        // Loops until the END_TAG that closes the root element; every nested element, settings
        // included, is consumed by skip, so this END_TAG always belongs to the root.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getName().equals(TAG_SETTING)) {
                    String namespace = parser.getAttributeValue(NAME_SPACE, ATTR_NAMESPACE);
                    // A setting with no namespace attribute, or an empty one, goes into the
                    // default local namespace.
                    if (StringUtil.isEmpty(namespace)) {
                        namespace = "applocal";
                    }

                    namespace = namespace.toLowerCase();
                    Map<String, String> namespaceData = namespacedData.get(namespace);
                    if (namespaceData == null) {
                        namespaceData = new HashMap<>();
                        namespacedData.put(namespace, namespaceData);
                    }

                    // When the same name appears twice in one namespace, the later value replaces
                    // the earlier one.
                    namespaceData.put(parser.getAttributeValue(NAME_SPACE, ATTR_NAME), parser.getAttributeValue(NAME_SPACE, ATTR_VALUE));
                    // Consumes the setting's own END_TAG, so the loop goes on to the next setting.
                    skip(parser);
                } else {
                    skip(parser);
                }
            }
        }

        return namespacedData;
    }

    /**
     * Must be called on a START_TAG, or it throws IllegalStateException. It consumes events up to
     * the matching END_TAG. For example, for <a><b/></a> the depth goes 1, then 2 at b's start, 1
     * at b's end, and 0 at a's end.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        } else {
            for (int depth = 1; depth != 0; ) {
                switch (parser.next()) {
                    case XmlPullParser.START_TAG:
                        ++depth;
                        break;
                    case XmlPullParser.END_TAG:
                        --depth;
                        break;
                }
            }

        }
    }
}
