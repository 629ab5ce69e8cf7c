// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): what to export into a tile cache. Nothing in the project
// sets any of it, so it holds nothing and is written as (and read from) an empty JSON object.
package com.esri.core.tasks.tilecache;

import org.codehaus.jackson.JsonParser;

import java.io.IOException;

public class ExportTileCacheParameters {
    public String toJson() throws IOException {
        return "{}";
    }

    public static ExportTileCacheParameters fromJson(JsonParser parser) throws IOException {
        parser.nextToken();
        parser.skipChildren();
        return new ExportTileCacheParameters();
    }
}
