// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): an error reported by an ArcGIS REST
// service, read from its {"error":{"code":..,"message":..}} reply.
package com.esri.core.io;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;

public class EsriServiceException extends Exception {
    private final int code;

    public EsriServiceException(String message) {
        this(message, 0);
    }

    public EsriServiceException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Reads the object the parser stands on; null when it holds no "error" member. */
    public static EsriServiceException fromJson(JsonParser parser) throws IOException {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            return null;
        }
        EsriServiceException result = null;
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            parser.nextToken();
            if ("error".equals(name) && parser.getCurrentToken() == JsonToken.START_OBJECT) {
                int code = 0;
                String message = "";
                while (parser.nextToken() == JsonToken.FIELD_NAME) {
                    String field = parser.getCurrentName();
                    parser.nextToken();
                    if ("code".equals(field)) {
                        code = parser.getIntValue();
                    } else if ("message".equals(field)) {
                        message = parser.getText();
                    } else {
                        parser.skipChildren();
                    }
                }
                result = new EsriServiceException(message, code);
            } else {
                parser.skipChildren();
            }
        }
        return result;
    }
}
