// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): status and messages of a geoprocessing job.
package com.esri.core.tasks.ags.geoprocessing;

public class GPJobResource {
    /**
     * Only two states exist in this stub, unlike the ArcGIS enum, which also has EXECUTING and
     * CANCELLED.
     */
    public enum JobStatus {
        SUCCEEDED, FAILED
    }

    private final JobStatus jobStatus;
    private final GPMessage[] messages;

    public GPJobResource(JobStatus jobStatus, GPMessage[] messages) {
        this.jobStatus = jobStatus;
        this.messages = messages;
    }

    public JobStatus getJobStatus() {
        return jobStatus;
    }

    public GPMessage[] getMessages() {
        return messages;
    }
}
