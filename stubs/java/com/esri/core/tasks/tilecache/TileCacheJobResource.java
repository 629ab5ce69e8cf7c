// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the job resource of a tile-cache export.
package com.esri.core.tasks.tilecache;

import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPMessage;

public class TileCacheJobResource extends GPJobResource {
    public TileCacheJobResource(JobStatus jobStatus, GPMessage[] messages) {
        super(jobStatus, messages);
    }
}
