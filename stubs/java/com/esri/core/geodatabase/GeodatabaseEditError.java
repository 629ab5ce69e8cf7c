// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): one edit a sync could not apply,
// read from a JSON object {"layerId":..,"isAttachment":..}.
package com.esri.core.geodatabase;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;

public class GeodatabaseEditError {
    private int layerId;
    private boolean attachment;

    public static GeodatabaseEditError fromJson(JsonParser parser) throws IOException {
        GeodatabaseEditError error = new GeodatabaseEditError();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            parser.nextToken();
            if ("layerId".equals(name)) {
                error.layerId = parser.getIntValue();
            } else if ("isAttachment".equals(name)) {
                error.attachment = parser.getBooleanValue();
            } else {
                parser.skipChildren();
            }
        }
        return error;
    }

    public Integer getLayerId() {
        return layerId;
    }

    public boolean isAttachment() {
        return attachment;
    }
}
