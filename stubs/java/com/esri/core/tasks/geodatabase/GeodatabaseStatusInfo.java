// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): state of a generate/sync job or of a download. Job
// replies are never read here (see ServerTask); the state kept is the one set locally or read back
// from a recovery record written by toJson. Without a reply the response type stays EDITS and the
// server generations stay unknown (0, none).
package com.esri.core.tasks.geodatabase;

import com.esri.core.map.ServerError;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Map;

public class GeodatabaseStatusInfo {
    public enum Status {
        PENDING, COMPLETED, COMPLETED_WITH_ERRORS, FAILED
    }

    public enum ResponseType {
        EDITS, NO_EDITS
    }

    private String serviceUrl;
    private String updateUrl;
    private String jobId;
    private String resultUrl;
    private String geodatabaseId;
    private Status status = Status.PENDING;
    private ServerError error;
    private long bytesDownloaded;
    private long totalBytes;

    public GeodatabaseStatusInfo(String serviceUrl, String statusUrl) {
        this.serviceUrl = serviceUrl;
        this.updateUrl = statusUrl;
        this.jobId = statusUrl == null ? null : statusUrl.substring(statusUrl.lastIndexOf('/') + 1);
    }

    /** Progress of a download: bytes done out of total. */
    public GeodatabaseStatusInfo(long bytesDownloaded, long totalBytes, String jobId) {
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.jobId = jobId;
    }

    public static GeodatabaseStatusInfo failed(String statusUrl, Throwable cause) {
        GeodatabaseStatusInfo info = new GeodatabaseStatusInfo(null, statusUrl);
        info.status = Status.FAILED;
        info.error = new ServerError(cause);
        return info;
    }

    public Status getStatus() {
        return status;
    }

    public boolean succeeded() {
        return status == Status.COMPLETED;
    }

    public ServerError getError() {
        return error;
    }

    public String getJobId() {
        return jobId;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getGeodatabaseId() {
        return geodatabaseId;
    }

    public ResponseType getResponseType() {
        return ResponseType.EDITS;
    }

    public long getReplicaServerGen() {
        return 0;
    }

    public Map<Integer, Long> getLayerServerGens() {
        return Collections.emptyMap();
    }

    public String toJson() throws IOException {
        StringWriter out = new StringWriter();
        JsonGenerator g = new JsonFactory().createJsonGenerator(out);
        g.writeStartObject();
        g.writeStringField("serviceUrl", serviceUrl);
        g.writeStringField("updateUrl", updateUrl);
        g.writeStringField("jobId", jobId);
        g.writeStringField("resultUrl", resultUrl);
        g.writeStringField("geodatabaseId", geodatabaseId);
        g.writeStringField("status", status.name());
        g.writeEndObject();
        g.close();
        return out.toString();
    }

    /** Reads a record written by toJson; serviceUrl, when given, replaces the recorded one. */
    public static GeodatabaseStatusInfo fromJson(JsonParser parser, String serviceUrl) throws IOException {
        GeodatabaseStatusInfo info = new GeodatabaseStatusInfo(serviceUrl, null);
        if (parser.nextToken() != JsonToken.START_OBJECT) {
            return info;
        }
        while (parser.nextToken() == JsonToken.FIELD_NAME) {
            String name = parser.getCurrentName();
            parser.nextToken();
            String value = parser.getCurrentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
            if ("serviceUrl".equals(name) && serviceUrl == null) {
                info.serviceUrl = value;
            } else if ("updateUrl".equals(name)) {
                info.updateUrl = value;
            } else if ("jobId".equals(name)) {
                info.jobId = value;
            } else if ("resultUrl".equals(name)) {
                info.resultUrl = value;
            } else if ("geodatabaseId".equals(name)) {
                info.geodatabaseId = value;
            } else if ("status".equals(name)) {
                info.status = Status.valueOf(value);
            } else {
                parser.skipChildren();
            }
        }
        return info;
    }
}
