// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): state of a tile-cache export job, with download progress
// (files and bytes) once the cache is being fetched; written to and read from a JSON recovery record.
package com.esri.core.tasks.tilecache;

import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPMessage;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class ExportTileCacheStatus {
    private final TileCacheJobResource jobResource;
    final String serviceUrl;
    private long filesDownloaded;
    private long totalFiles;
    private String currentFile;
    private long bytesDownloaded;
    private long totalBytes;

    public ExportTileCacheStatus(TileCacheJobResource jobResource, String serviceUrl) {
        this.jobResource = jobResource;
        this.serviceUrl = serviceUrl;
    }

    public ExportTileCacheStatus(TileCacheJobResource jobResource, long filesDownloaded, long totalFiles,
            String currentFile, long bytesDownloaded, long totalBytes) {
        this(jobResource, (String) null);
        this.filesDownloaded = filesDownloaded;
        this.totalFiles = totalFiles;
        this.currentFile = currentFile;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
    }

    public GPJobResource.JobStatus getStatus() {
        return jobResource.getJobStatus();
    }

    public GPJobResource getJobResource() {
        return jobResource;
    }

    public TileCacheJobResource getTileCacheJobResource() {
        return jobResource;
    }

    public String toJson() throws IOException {
        StringWriter out = new StringWriter();
        JsonGenerator g = new JsonFactory().createJsonGenerator(out);
        g.writeStartObject();
        g.writeStringField("serviceUrl", serviceUrl);
        g.writeStringField("jobStatus", jobResource.getJobStatus().name());
        g.writeArrayFieldStart("messages");
        for (GPMessage m : jobResource.getMessages()) {
            g.writeString(m.getDescription());
        }
        g.writeEndArray();
        g.writeEndObject();
        g.close();
        return out.toString();
    }

    /** Reads a record written by toJson. */
    public static ExportTileCacheStatus fromJson(JsonParser parser) throws IOException {
        String serviceUrl = null;
        GPJobResource.JobStatus status = null;
        List<GPMessage> messages = new ArrayList<GPMessage>();
        parser.nextToken();
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            parser.nextToken();
            if ("serviceUrl".equals(name)) {
                serviceUrl = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
            } else if ("jobStatus".equals(name)) {
                status = GPJobResource.JobStatus.valueOf(parser.getText());
            } else if ("messages".equals(name)) {
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    messages.add(new GPMessage(parser.getText()));
                }
            } else {
                parser.skipChildren();
            }
        }
        return new ExportTileCacheStatus(new TileCacheJobResource(status, messages.toArray(new GPMessage[0])), serviceUrl);
    }
}
