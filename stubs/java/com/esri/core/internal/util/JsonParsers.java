// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): Jackson 1.x parsers over bytes,
// streams and strings.
package com.esri.core.internal.util;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;

import java.io.IOException;
import java.io.InputStream;

public final class JsonParsers {
    public static final JsonFactory jsonFactory = new JsonFactory();

    private JsonParsers() {
    }

    public static JsonParser parserForBytes(byte[] bytes) throws IOException {
        return jsonFactory.createJsonParser(bytes);
    }

    public static JsonParser parserForStream(InputStream in) throws IOException {
        return jsonFactory.createJsonParser(in);
    }

    public static JsonParser createParser(InputStream in) throws IOException {
        return jsonFactory.createJsonParser(in);
    }

    public static JsonParser fromStream(InputStream in) throws IOException {
        return jsonFactory.createJsonParser(in);
    }

    public static JsonParser createParserFromJson(String json) throws IOException {
        return jsonFactory.createJsonParser(json);
    }

    public static JsonParser fromString(String json) throws IOException {
        return jsonFactory.createJsonParser(json);
    }
}
