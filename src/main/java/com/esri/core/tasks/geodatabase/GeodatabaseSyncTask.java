/*
 * Drives the client side of offline geodatabase work against a feature service: generating and
 * downloading a geodatabase, sending local edits and applying server edits in a sync,
 * re-registering and unregistering. Each long operation runs as one task on
 * TaskExecutors.EXECUTOR, chaining a submit step, a polling step through
 * PollAndFetchGeodatabaseTask or PollingHelper, and a download or apply step, and it reports
 * through optional status and response callbacks. Progress is kept in recovery files under a
 * folder named from the parameters' hash code, so a later call with equal parameters can resume.
 * The recovery base folder, service URL and credentials are shared by all calls, and interrupt
 * checks between steps end a chain early with a null result.
 */
package com.esri.core.tasks.geodatabase;

import com.esri.core.ags.FeatureServiceInfo;
import com.esri.core.geodatabase.Geodatabase;
import com.esri.core.geodatabase.GeodatabaseEditError;
import com.esri.core.geodatabase.GeodatabaseFeatureTableEditErrors;
import com.esri.core.internal.tasks.PollingHelper;
import com.esri.core.internal.tasks.TaskExecutors;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ags.UploadResult;
import com.esri.core.internal.tasks.ags.UploadTask;
import com.esri.core.internal.tasks.ags.UploadFile;
import com.esri.core.internal.tasks.ags.FeatureServiceInfoTask;
import com.esri.core.internal.tasks.geodatabase.GeodatabaseStatusTask;
import com.esri.core.internal.tasks.geodatabase.GenerateGeodatabaseTask;
import com.esri.core.internal.tasks.geodatabase.SyncGeodatabaseJobTask;
import com.esri.core.internal.tasks.geodatabase.UnregisterGeodatabaseTask;
import com.esri.core.internal.util.JsonParsers;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerError;
import com.esri.core.map.ServerFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Use the GeodatabaseSyncTask to sync data-changes between a local Geodatabase and an enterprise Geodatabase.
 * </p>
 * The GeodatabaseSyncTask provides a mechanism for generating an off-line Geodatabase from a Feature Service,
 * and for synchronizing that Geodatabase against the Feature Service.
 * </p>
 * A GeodatabaseSyncTask can be compared to a java.io.File in that, upon instantiation, there is no guarantee that
 * the entity having the given URL actually exists on the server. The {@link #fetchFeatureServiceInfo()} method or
 * one of its asynchronous counterparts, is used to determine whether or not the desired Feature Service has been
 * enabled for sync.
 */
public class GeodatabaseSyncTask {

    /**
     * Subdirectory of the recovery base that holds one folder per generate request, each named by
     * generateRecoveryDirectoryName.
     */
    public static final String GENERATE_GDB_REQUEST_RECOVERY_INFO_DIR = "GenerateGdbRequest";
    /**
     * Subdirectory for sync requests; its folders are named by the parameters' hash code alone,
     * without the service URL.
     */
    public static final String SYNC_GDB_REQUEST_RECOVERY_INFO_DIR = "SyncGdbRequest";
    /**
     * File holding the generate job's status as JSON; whether it exists is what
     * generateGeodatabase checks to decide if a job was submitted earlier.
     */
    private static final String GEODATABASE_STATUS_RECOVERY_FILENAME = "GeodatabaseStatus";
    /**
     * File holding the generate parameters as JSON, written beside the status when the job is
     * first submitted.
     */
    private static final String REQUEST_PARAMETERS_RECOVERY_FILENAME = "RequestParameters";
    /**
     * File holding the local geodatabase path; both the generate flow and the sync flow write it.
     */
    private static final String GEODATABASE_PATH_RECOVERY_FILENAME = "GeodatbasePath";
    /**
     * File backing SyncProcessRecoveryInfo, which records how far a sync got; if it is absent when
     * a sync starts, the folder is treated as new.
     */
    private static final String SYNC_PROCESS_RECOVERY_FILENAME = "SyncProcessRecoveryInfo";

    /**
     * Base folder for all recovery data. It is null until the first generate or sync call sets it
     * to the parent folder of that call's target path, and it is never reset, so every later call
     * keeps its recovery data there. Example: a first call writing /data/a.geodatabase fixes it at
     * /data, and a later sync of /other/b.geodatabase still uses /data/SyncGdbRequest.
     */
    private String _recoveryDir;

    /**
     * @param serviceUrl REST end point of feature service
     * @param credentials For secure services.
     */

    public GeodatabaseSyncTask(String serviceUrl, UserCredentials credentials) {
        // The URL and credentials are passed unchanged to every request this task builds; no
        // request is sent here.
        _serviceUrl = serviceUrl;
        _credentials = credentials;
    }

    /**
     * Generates a Geodatabase on the server and downloads it.
     * @param params parameters required to generate a Geodatabase
     * @param fileName expected path after the Geodatabase is downloaded.
     * @param useCachedJob true if a cached Geodatabase should be used if found.
     * @param statusCallback after status can be extracted.
     * @param geodatabaseResponseCallback returns with downloaded Geodatabase path.
     * @return the full path of the downloaded Geodatabase
     */
    public Future<String> generateGeodatabase(final GenerateGeodatabaseParameters params, final String fileName,
            final boolean useCachedJob, final GeodatabaseStatusCallback statusCallback,
            CallbackListener<String> geodatabaseResponseCallback) {
        // Only the first call on this instance sets the recovery base, from the parent folder of
        // fileName.
        if (_recoveryDir == null) {
            _recoveryDir = new File(fileName).getParent();
        }
        // Parameters with equal hash codes on the same service URL map to the same folder, which
        // is how a repeated call finds the earlier job.
        final File recoveryInfoFilesDir = generateRecoveryDirectoryName(params);
        return generateGeodatabase(params, fileName, useCachedJob, statusCallback, geodatabaseResponseCallback,
                recoveryInfoFilesDir);
    }

    /**
     * Runs the whole generate flow as one executor task: resume a recorded job or submit a new
     * one, poll until the server finishes, then download and clear the recovery data, or record
     * the unsuccessful status. The Future yields the downloaded path, or null when the thread is
     * interrupted before polling.
     */
    private Future<String> generateGeodatabase(final GenerateGeodatabaseParameters params, final String fileName, final boolean useCachedJob,
            final GeodatabaseStatusCallback statusCallback, final CallbackListener<String> geodatabaseResponseCallback, final File recoveryInfoFilesDir) {

        return TaskExecutors.EXECUTOR.submit(new Callable<String>() {

            @Override
            public String call() throws Exception {
                // Falls back to computing the folder when none is passed; the public caller always
                // passes a computed one.
                File _recoveryInfoFilesDir = recoveryInfoFilesDir;
                if (_recoveryInfoFilesDir == null) {
                    _recoveryInfoFilesDir = generateRecoveryDirectoryName(params);
                }

                GeodatabaseStatusInfo startGenStatus = null;
                // The existence of this status file is the only sign that a generate job was
                // submitted earlier for these parameters.
                File recoveryGenGdbFile = new File(_recoveryInfoFilesDir, GEODATABASE_STATUS_RECOVERY_FILENAME);
                boolean submitNewGenJob = false;

                if (recoveryGenGdbFile.exists()) {
                    if (useCachedJob) {
                        // no need to submit new job, we can use the current one
                        FileInputStream inputStream = new FileInputStream(recoveryGenGdbFile);
                        JsonParser parser = JsonParsers.createParser(inputStream);
                        // The stored status carries the job's update URL, so polling can pick up
                        // the server job without submitting it again.
                        startGenStatus = GeodatabaseStatusInfo.fromJson(parser, null);
                        inputStream.close();
                        GeodatabaseStatusInfo.Status status = startGenStatus.getStatus();
                        // A recorded job that ended FAILED or COMPLETED_WITH_ERRORS cannot be
                        // resumed, so a fresh job is submitted; any other stored status is polled
                        // again. Example: a stored PENDING status goes straight to polling with
                        // submitNewGenJob still false.
                        if (GeodatabaseStatusInfo.Status.FAILED == status || GeodatabaseStatusInfo.Status.COMPLETED_WITH_ERRORS == status) {
                            submitNewGenJob = true;
                        }
                    } else {
                        // Reuse was not requested, so the recorded files and folder are deleted
                        // before a new job is submitted.
                        cleanupRecoveryInfo(recoveryInfoFilesDir);
                        submitNewGenJob = true;
                    }
                } else {
                    // no job has been recorded yet, so a new one is submitted
                    submitNewGenJob = true;
                }

                if (submitNewGenJob) {
                    final File localRecoveryInfoFilesDir = _recoveryInfoFilesDir;
                    // Submission runs synchronously on this executor thread. Once the server
                    // returns a status URL, the listener writes the status, the parameters and the
                    // target path into the recovery folder, so a later call with useCachedJob can
                    // resume an interrupted run.
                    startGenStatus = submitGenerateGeodatabaseJobInternal(params, new CallbackListener<GeodatabaseStatusInfo>() {

                        @Override
                        public void onCallback(GeodatabaseStatusInfo status) {
                            generateGdbRequestRecoveryInfo(localRecoveryInfoFilesDir, params, status, fileName);

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Submission errors go straight to the response callback; polling
                            // still follows with the status that the submit call returned.
                            if (geodatabaseResponseCallback != null) {
                                geodatabaseResponseCallback.onError(e);
                            }

                        }
                    });
                }

                // Polls the job until it leaves its pending state and returns the result file
                // handle; progress goes to statusCallback and errors to the response callback.
                PollAndFetchGeodatabaseTask pollTask = new PollAndFetchGeodatabaseTask(startGenStatus, _credentials);
                pollTask.setStatusCallback(statusCallback, geodatabaseResponseCallback);
                String returnFileName = null;

                // An interrupt here ends the task with a null result and leaves the recovery files
                // in place for a later resume.
                if (!Thread.currentThread().isInterrupted()) {
                    ServerFile serverFile = pollTask.call();
                    GeodatabaseStatusInfo statusInfo = pollTask.getStatus();
                    if (statusInfo.succeeded()) {
                        // The job id from the starting status tags each download progress report.
                        returnFileName = downloadGeodatabase(fileName, startGenStatus != null ? startGenStatus.getJobId() : null, statusCallback,
                                geodatabaseResponseCallback, serverFile);

                        // Recovery data is deleted only once a file exists at the returned path,
                        // so a failed download leaves the job recorded for another attempt.
                        File downloadedFileDirR = new File(returnFileName);
                        if (downloadedFileDirR.exists()) {
                            cleanupRecoveryInfo(_recoveryInfoFilesDir);
                        }

                    } else {
                        // Overwrites the stored status with the final unsuccessful one. On the
                        // next call with useCachedJob, a stored FAILED or COMPLETED_WITH_ERRORS
                        // status leads to a new job instead of a resume.
                        writeRecoveryFile(recoveryInfoFilesDir, statusInfo.toJson(), GEODATABASE_STATUS_RECOVERY_FILENAME);

                        if (geodatabaseResponseCallback != null) {
                            // The server error's throwable goes to the callback, and the Future
                            // still completes with null.
                            geodatabaseResponseCallback.onError(statusInfo.getError().getThrowable());
                        }

                    }
                }
                return returnFileName;
            }
        });
    }

    /**
     * Synchronizes the given Geodatabase with the Feature Service.
     * @param params required to perform the operation.
     * @param geodatabase the input and output Geodatabase.
     * @param statusCallback after status can be extracted.
     * @param syncResponseCallback returns with server-generated issues
     * @return server-generated issues
     */
    public Future<Map<Integer, GeodatabaseFeatureTableEditErrors>> syncGeodatabase(final SyncGeodatabaseParameters params,
            final Geodatabase geodatabase, final GeodatabaseStatusCallback statusCallback,
            final CallbackListener<Map<Integer, GeodatabaseFeatureTableEditErrors>> syncResponseCallback) {
        // Uses the same one-time choice of recovery base as generate, here taken from the
        // geodatabase file's parent folder.
        if (_recoveryDir == null) {
            _recoveryDir = new File(geodatabase.getPath()).getParent();
        }
        // The sync folder name uses only the parameters' hash code, so syncs with equal parameters
        // share a folder even on different services.
        final File recoveryInfoFilesDir = generateRecoveryDirectoryName(params);

        return submitSyncJobAndApplyResults(params, geodatabase, statusCallback, syncResponseCallback, recoveryInfoFilesDir);
    }

    /**
     * Runs the sync as one executor task in four stages: upload the client delta, submit the sync
     * job, poll it, then download and apply the server delta. SyncProcessRecoveryInfo records each
     * finished stage, so a rerun with equal parameters skips what is already done. The Future
     * yields the per-layer edit errors, or null after an interrupt, a failed upload or a failed
     * job.
     */
    private Future<Map<Integer, GeodatabaseFeatureTableEditErrors>> submitSyncJobAndApplyResults(final SyncGeodatabaseParameters params,
                                                                                                final Geodatabase geodatabase,
                                                                                                final GeodatabaseStatusCallback statusCallback,
                                                                                                final CallbackListener<Map<Integer,
            GeodatabaseFeatureTableEditErrors>> syncResponseCallback, final File recoveryInfoFilesDir) {

        return TaskExecutors.EXECUTOR.submit(new Callable<Map<Integer, GeodatabaseFeatureTableEditErrors>>() {

            @Override
            public Map<Integer, GeodatabaseFeatureTableEditErrors> call() throws Exception {

                File recoveryFilesDir = recoveryInfoFilesDir;
                if (recoveryFilesDir == null) {
                    recoveryFilesDir = generateRecoveryDirectoryName(params);
                }

                // When this file already exists, the folder holds an earlier unfinished sync, and
                // its recorded stages are reused.
                File recoveryFile = new File(recoveryFilesDir, SYNC_PROCESS_RECOVERY_FILENAME);

                if(!recoveryFile.exists()) {
                    // records which geodatabase this recovery directory belongs to
                    generateGdbSyncRecoveryInfo(recoveryFilesDir, params, geodatabase.getPath());
                }
                // Wraps the recovery file; the set methods mark stages done, and the later stage
                // checks read those marks.
                SyncProcessRecoveryInfo syncRecoveryInfo = new SyncProcessRecoveryInfo(recoveryFile);
                String uploadId = null;
                Map<Integer, GeodatabaseFeatureTableEditErrors> retValue = null;

                if (!Thread.currentThread().isInterrupted()) {
                    // Upload is skipped when every direction is DOWNLOAD, since there is nothing
                    // to send.
                    if (isNotDownloadOnly(params)) {
                        // Yields the server's upload id, the id recorded by an earlier run, null
                        // when no delta file was uploaded, or the "Upload Failed" marker.
                        uploadId = submitUploadForSyncJobInternal(geodatabase, params, new CallbackListener<String>() {

                            @Override
                            public void onCallback(String arg) {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (syncResponseCallback != null) {
                                    syncResponseCallback.onError(e);
                                }

                            }
                        }, syncRecoveryInfo);
                        // This is the value set by submitUploadForSyncJobInternal when the client
                        // delta could not be created or the upload task ran but did not succeed.
                        // The sync job is then never submitted.
                        if(uploadId != null && uploadId.equals("Upload Failed")) {
                            return null;
                        }
                    } else {
                        // Marks the upload stage done with no id, so the sync job is submitted
                        // without an upload id.
                        syncRecoveryInfo.setUploadClientDeltaDone(null);
                    }
                } else {
                    // Interrupted before any server request; the recovery data stays for a later
                    // run.
                    return null;
                }

                if (!Thread.currentThread().isInterrupted()) {
                    // Submits the sync job, or rebuilds its status from the recorded status URL
                    // when an earlier run already submitted it, so the job is never sent twice.
                    GeodatabaseStatusInfo syncStatusInfo = sumbitSyncJobInternal(uploadId, params, new CallbackListener<GeodatabaseStatusInfo>() {

                        @Override
                        public void onCallback(GeodatabaseStatusInfo objs) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (syncResponseCallback != null) {
                                syncResponseCallback.onError(e);
                            }

                        }
                    }, syncRecoveryInfo);

                    if (!Thread.currentThread().isInterrupted()) {
                        // Polls the job's update URL while its status stays PENDING, with progress
                        // going to statusCallback and errors to syncResponseCallback.
                        PollingHelper<GeodatabaseStatusInfo> pollingHelper = new PollingHelper<GeodatabaseStatusInfo>();
                        pollingHelper.setCallbacks(statusCallback, syncResponseCallback);
                        GeodatabaseStatusInfo statusInfo = pollingHelper.poll(1000, syncStatusInfo.getUpdateUrl(), _credentials,
                                GeodatabaseStatusInfo.Status.PENDING, new GeodatabaseStatusPollHelper());

                        if (!Thread.currentThread().isInterrupted()) {
                            if (!statusInfo.succeeded()) {
                                // The failure is recorded in the recovery file before it is
                                // reported.
                                syncRecoveryInfo.setSyncFailed();

                                if (syncResponseCallback != null) {
                                    ServerError error = statusInfo.getError();
                                    Throwable throwable = null;
                                    if (error != null) {
                                        throwable = error.getThrowable();
                                    } else {
                                        // A failed status without a server error still reaches the
                                        // callback as an error, so the caller hears about every
                                        // failure.
                                        throwable = new Throwable("Unknown error");
                                    }
                                    syncResponseCallback.onError(throwable);
                                }
                            } else {
                                // Only a successful job leads to fetching the server delta, and
                                // the map it returns becomes the Future's value.
                                retValue = fetchAndSyncServerDelta(params, statusInfo, statusCallback, new CallbackListener<Map<Integer,
                                                GeodatabaseFeatureTableEditErrors>>() {

                                    @Override
                                    public void onCallback(Map<Integer, GeodatabaseFeatureTableEditErrors> objs) {
                                        // After a successful apply, the local client delta file is
                                        // deleted along with the recovery data, so the next sync
                                        // with equal parameters starts from scratch.
                                        String clientDeltaPath = syncRecoveryInfo.getClientDeltaPath();
                                        if (clientDeltaPath != null) {
                                            File clientDeltaFile = new File(clientDeltaPath);
                                            if (clientDeltaFile.exists()) {
                                                clientDeltaFile.delete();
                                            }
                                        }

                                        syncRecoveryInfo.cleanupRecoveryInfo();

                                        if (syncResponseCallback != null) {
                                            syncResponseCallback.onCallback(objs);
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (syncResponseCallback != null) {
                                            syncResponseCallback.onError(e);
                                        }

                                    }
                                }, geodatabase, syncRecoveryInfo);
                            }
                        }
                    }
                }
                // Null unless the server delta was fetched and applied.
                return retValue;
            }
        });
    }

	/**
	 * Using a reference to the Feature Service represented by the url passed to the
	 * constructor of this class, attempts to fetch the representing resource information.
	 * @return A <code>FeatureServiceInfo</code> instance that describes the Feature
	 * Service represented by the url to the constructor of this class.
	 * @throws Exception in case of errors.
	 */

    public FeatureServiceInfo fetchFeatureServiceInfo() throws Exception {
        // Blocking variant: the request runs on the calling thread, and errors propagate as
        // exceptions.
        FeatureServiceInfoTask task = new FeatureServiceInfoTask(_serviceUrl, _credentials);
        return task.fetchInfo();
    }

	/**
	 * Asynchronous call to fetch Feature Service Information as a
	 * <code>FeatureServiceInfo</code> instance from the Feature Service represented
	 * by the url in this class's constructor.
	 * @param callback receives the fetched information or the error.
	 * @return the pending <code>FeatureServiceInfo</code> result.
	 */

    public Future<FeatureServiceInfo> fetchFeatureServiceInfo(final CallbackListener<FeatureServiceInfo> callback) {
        // The listener forwards the result or the error to the optional callback, and the task
        // runs on the shared executor, so the Future and the callback see the same outcome.
        FeatureServiceInfoTask task = new FeatureServiceInfoTask(_serviceUrl, _credentials, new TaskListener<FeatureServiceInfo>() {

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onCompletion(short taskID, FeatureServiceInfo featureServiceInfo) {
                if (callback != null) {
                    callback.onCallback(featureServiceInfo);
                }
            }
        });
        return TaskExecutors.EXECUTOR.submit(task);
    }

    /**
     * @param statusCallback after status can be extracted.
     * @param geodatabase the Geodatabase to register.
     * @param responseCallback returns with download status info.
     * @return {@link GeodatabaseStatusInfo}
     */
    public Future<GeodatabaseStatusInfo> registerGeodatabase(final Geodatabase geodatabase,
            final GeodatabaseStatusCallback statusCallback, final CallbackListener<GeodatabaseStatusInfo> responseCallback) throws IOException,
            Exception {

        // Re-registration runs on the executor. It asks the server to generate with the
        // geodatabase's stored register parameters, waits for that job, then reads the new
        // geodatabase id from the job result.
        return TaskExecutors.EXECUTOR.submit(new Callable<GeodatabaseStatusInfo>() {

            @Override
            public GeodatabaseStatusInfo call() throws Exception {
                GeodatabaseStatusInfo retVal = null;
                // A geodatabase that is not sync enabled is skipped; the Future then yields null
                // and no callback fires.
                if (geodatabase.isSyncEnabled()) {
                    GenerateGeodatabaseParameters params = geodatabase.getRegisterParameters();
                    // Submission errors are ignored here and only status updates are passed on;
                    // failures surface through the polled status.
                    GeodatabaseStatusInfo startGenStatus = submitGenerateGeodatabaseJobInternal(params, new CallbackListener<GeodatabaseStatusInfo>() {

                        @Override
                        public void onCallback(GeodatabaseStatusInfo status) {
                            if (statusCallback != null) {
                                statusCallback.statusUpdated(status);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                    PollAndFetchGeodatabaseTask pollTask = new PollAndFetchGeodatabaseTask(startGenStatus, _credentials);
                    pollTask.setStatusCallback(statusCallback, responseCallback);
                    // The returned server file handle is not used, since nothing is downloaded and
                    // only the final status matters.
                    pollTask.call();
                    GeodatabaseStatusInfo statusInfo = pollTask.getStatus();
                    retVal = statusInfo;
                    if (statusInfo.succeeded()) {
                        // The result URL of a successful job is fetched to obtain the generated
                        // geodatabase id.
                        GeodatabaseStatusTask statusTask = new GeodatabaseStatusTask(statusInfo.getResultUrl(), _credentials);

                        GeodatabaseStatusInfo downloadInfo = statusTask.fetchStatus();
                        retVal = downloadInfo;

                        String GeodatabaseIdGenerated = downloadInfo.getGeodatabaseId();
                        // A missing or empty id counts as failure and is reported with the
                        // result's error.
                        if (GeodatabaseIdGenerated != null && GeodatabaseIdGenerated.length() > 0) {
                            SyncGeodatabaseParameters syncParams = geodatabase.getSyncParameters();
                            // The new id goes into the sync parameters before reRegister, so later
                            // syncs and unregister calls use it.
                            syncParams.setGeodatabaseId(GeodatabaseIdGenerated);
                            geodatabase.setSyncParameters(syncParams);
                            // Without credentials, re-registration gets an empty user name.
                            String username = _credentials == null ? "" : _credentials.getUserName();
                            geodatabase.reRegister(GeodatabaseIdGenerated, username);

                            if (responseCallback != null) {
                                responseCallback.onCallback(downloadInfo);
                            }
                        } else {
                            if (responseCallback != null) {
                                responseCallback.onError(downloadInfo.getError().getThrowable());
                            }
                        }
                    } else {
                        if (responseCallback != null) {
                            responseCallback.onError(statusInfo.getError().getThrowable());
                        }
                    }
                }
                // The final status of the job or of the result fetch, or null when the geodatabase
                // is not sync enabled.
                return retVal;
            }
        });

    }

    /**
     * Unregister the Geodatabase from the enterprise
     * @param geodatabase the Geodatabase to unregister
     * @param completedCallback returns with the task result.
     * @throws Exception
     */
    public Future<GeodatabaseTaskResult> unregisterGeodatabase(final Geodatabase geodatabase, final CallbackListener<GeodatabaseTaskResult> completedCallback)
            throws Exception {
        // Reads the id from the geodatabase's current sync parameters and delegates to the
        // id-based overload.
        String geodatabaseId = geodatabase.getSyncParameters().getGeodatabaseId();
        return unregisterGeodatabase(geodatabaseId, completedCallback);
    }

    /**
     * Unregister the Geodatabase from the enterprise
     * @param geodatabaseId the Geodatabase Id to unregister
     * @param completedCallback returns with the task result.
     */
    public Future<GeodatabaseTaskResult> unregisterGeodatabase(final String geodatabaseId,
            final CallbackListener<GeodatabaseTaskResult> completedCallback) {

        // The unregister request is built and run inside the executor task. Its listener forwards
        // the outcome to the optional callback, and the Future yields the same result.
        Callable<GeodatabaseTaskResult> callable = new Callable<GeodatabaseTaskResult>() {

            @Override
            public GeodatabaseTaskResult call() throws Exception {
                UnregisterGeodatabaseParams taskParams = new UnregisterGeodatabaseParams(geodatabaseId);
                UnregisterGeodatabaseTask unregisterGeodatabaseTask = new UnregisterGeodatabaseTask(taskParams, _serviceUrl, _credentials,
                        new TaskListener<GeodatabaseTaskResult>() {

                            @Override
                            public void onError(Throwable e) {
                                if (completedCallback != null) {
                                    completedCallback.onError(e);
                                }
                            }

                            @Override
                            public void onCompletion(short taskID, GeodatabaseTaskResult objs) {
                                if (completedCallback != null) {
                                    completedCallback.onCallback(objs);
                                }
                            }
                        });
                return (GeodatabaseTaskResult) unregisterGeodatabaseTask.call();
            }
        };

        return TaskExecutors.EXECUTOR.submit(callable);

    }

    /**
     * Sends a generate request on the calling thread and blocks until the server answers with a
     * status URL, which is wrapped with the service URL into a starting status.
     */
    private GeodatabaseStatusInfo submitGenerateGeodatabaseJobInternal(final GenerateGeodatabaseParameters params,
            final CallbackListener<GeodatabaseStatusInfo> statusUrlCallback) {
        final GenerateGeodatabaseTask genTask = new GenerateGeodatabaseTask(params, _serviceUrl, _credentials, new TaskListener<String>() {

            // Set once an error is reported, so a completion that arrives afterwards does not also
            // deliver a status.
            private boolean _errored;

            @Override
            public void onError(Throwable e) {
                _errored = true;
                e.printStackTrace();
                if (statusUrlCallback != null) {
                    statusUrlCallback.onError(e);
                }
            }

            @Override
            public void onCompletion(short taskID, String statusUrl) {
                // Only a completion with task id 1 delivers a status to the callback.
                if (!_errored && taskID == 1) {
                    if (statusUrlCallback != null) {
                        statusUrlCallback.onCallback(new GeodatabaseStatusInfo(_serviceUrl, statusUrl));
                    }
                }
            }
        });

        // The status URL is also taken from the call's return value, so the caller gets a status
        // even when no callback was given.
        String status = (String) genTask.call();

        return new GeodatabaseStatusInfo(_serviceUrl, status);
    }

    /**
     * Produces the upload id for a sync job in two resumable steps: create a client delta file
     * from the geodatabase's local edits, then upload it. Each step is recorded in syncRecovery,
     * so a rerun reuses the existing delta path and upload id. Returns "Upload Failed" when delta
     * creation throws or the upload does not both succeed and complete, and null when interrupted
     * or when no delta file exists.
     */
    private String submitUploadForSyncJobInternal(final Geodatabase geodatabase, final SyncGeodatabaseParameters params,
            final CallbackListener<String> syncUploadJobId, final SyncProcessRecoveryInfo syncRecovery) {

        File geodatabaseDir = new File(geodatabase.getPath());
        File parentDir = geodatabaseDir.getParentFile();
        long time = System.currentTimeMillis();
        // A new timestamped name next to the geodatabase, for example client_delta_123.geodatabase
        // when the clock reads 123; it is used only when no delta was recorded earlier.
        File clientDeltaFile = new File(parentDir, "client_delta_" + time + ".geodatabase");

        if (!Thread.currentThread().isInterrupted()) {
            if (syncRecovery == null || !syncRecovery.createdClientDelta()) {
                // Without local edits no delta file is written, yet the step is still recorded
                // below; the missing file then means no upload and a null upload id.
                if (geodatabase.hasLocalEdits()) {
                    try {
                        // The sync parameters are applied to the geodatabase before the delta is
                        // created from it.
                        geodatabase.setSyncParameters(params);
                        geodatabase.createClientDelta(clientDeltaFile.getAbsolutePath());
                    } catch (RuntimeException e) {
                        if (syncUploadJobId != null) {
                            syncUploadJobId.onError(e);
                        }
                        return "Upload Failed";
                    } catch (IOException e) {
                        if (syncUploadJobId != null) {
                            syncUploadJobId.onError(e);
                        }
                        return "Upload Failed";
                    }
                }
                if (syncRecovery != null) {
                    // The delta path is recorded so that a rerun uploads this file instead of
                    // creating another.
                    syncRecovery.setCreatedClientDelta(clientDeltaFile.getAbsolutePath());
                }
            } else {
                if (syncRecovery != null) {
                    String clientDeltaPath = syncRecovery.getClientDeltaPath();
                    // On resume, the delta file from the earlier run is reused.
                    clientDeltaFile = new File(clientDeltaPath);
                }
            }

            if (!Thread.currentThread().isInterrupted()) {
                UploadTask uploadTask = null;
                if (syncRecovery == null || !syncRecovery.uploadClientDeltaDone()) {
                    // With no delta file no upload task is built, which leads to a null upload id
                    // below.
                    if (clientDeltaFile.exists()) {
                        // The delta is sent as raw binary content.
                        UploadFile uploadFile = new UploadFile(clientDeltaFile, "application/octet-stream");
                        uploadTask = new UploadTask(uploadFile, _serviceUrl, _credentials, new TaskListener<UploadResult>() {

                            private boolean _errored = false;

                            @Override
                            public void onError(Throwable e) {
                                _errored = true;
                                e.printStackTrace();
                                if (syncUploadJobId != null) {
                                    syncUploadJobId.onError(e);
                                }
                            }

                            @Override
                            public void onCompletion(short taskID, UploadResult result) {
                                // A completion after an error does not deliver an upload id.
                                if (!_errored) {
                                    if (syncUploadJobId != null) {
                                        syncUploadJobId.onCallback(result.getUploadId());
                                    }
                                }
                            }
                        });
                    }
                }

                if (!Thread.currentThread().isInterrupted()) {
                    String returnVal = null;
                    // The upload finished in an earlier run, so its recorded id is returned
                    // without uploading again.
                    if (syncRecovery != null && syncRecovery.uploadClientDeltaDone()) {
                        if (syncRecovery != null) {
                            returnVal = syncRecovery.getUploadId();
                        }
                    } else {
                        if (uploadTask != null) {
                            // Starts as the failure marker and is replaced only when the upload
                            // reports both success and completion.
                            returnVal = "Upload Failed";
                            UploadResult uploadResult = uploadTask.call();
                            if (uploadResult != null && uploadResult.isSuccess() && uploadResult.isComplete()) {
                                returnVal = uploadResult.getUploadId();
                            }
                        }
                        // Only a real upload id is recorded, so a failed upload is tried again on
                        // the next run.
                        if (syncRecovery != null && returnVal != null && !returnVal.equals("Upload Failed")) {
                            syncRecovery.setUploadClientDeltaDone(returnVal);
                        }
                    }
                    return returnVal;
                }

            }
        }

        // Reached only when one of the interrupt checks above fires.
        return null;
    }

    /**
     * Downloads the generated geodatabase into fileName's folder and renames it to fileName.
     * Returns fileName on success, and the path the server file was saved under when the old file
     * cannot be deleted or the rename fails with a callback present. After an exception it returns
     * fileName, and the error reaches only the callback.
     */
    private String downloadGeodatabase(final String fileName, final String jobId, final GeodatabaseStatusCallback statusCallback,
            CallbackListener<String> geodatabaseResponseCallback, ServerFile serverFile) {
        String retVal = fileName;
        if (!Thread.currentThread().isInterrupted()) {
            try {
                final File originalFile = new File(fileName);
                if(statusCallback != null) {
                    ServerFile.ProgressListener listener = new ServerFile.ProgressListener() {

                        @Override
                        public void reportProgress(String filename, long progressSize, long totalBytes) {
                            // Each progress report becomes a status with bytes done, bytes total
                            // and the job id, for example 512 of 2048 bytes.
                            statusCallback.statusUpdated(new GeodatabaseStatusInfo(progressSize, totalBytes, jobId));
                        }

                    };
                    serverFile.setProgressListener(listener);
                }
                // The file is saved under the name the server gives it, in the target file's
                // folder.
                serverFile.download(originalFile.getParentFile());
                if (originalFile.exists()) {
                    // An existing file at the target path is deleted first, so the rename can take
                    // its place.
                    if (!originalFile.delete()) {
                        retVal = serverFile.getPath();

                        if(geodatabaseResponseCallback != null) {
                            geodatabaseResponseCallback.onError(new RuntimeException("File " + originalFile.getPath() + " already exists and could not be deleted."));
                        }
                    }
                }
                File downloadedFile = new File(serverFile.getPath());
                // Moves the downloaded file onto the requested name within the same folder.
                if (!downloadedFile.renameTo(originalFile)) {
                    if(geodatabaseResponseCallback != null) {
                        retVal = serverFile.getPath();
                        geodatabaseResponseCallback.onError(new RuntimeException("Failed to rename downloaded geodatabase file (" + serverFile.getPath() + ") to " + originalFile.getPath() + "."));
                    }
                }

                if (geodatabaseResponseCallback != null) {
                    // Called even after an error was reported above, carrying whichever path the
                    // file now has.
                    geodatabaseResponseCallback.onCallback(retVal);
                }

            } catch (IOException e) {
                if (geodatabaseResponseCallback != null) {
                    geodatabaseResponseCallback.onError(e);
                }
            } catch (EsriSecurityException e) {
                if (geodatabaseResponseCallback != null) {
                    geodatabaseResponseCallback.onError(e);
                }
            } catch (Exception e) {
                if (geodatabaseResponseCallback != null) {
                    geodatabaseResponseCallback.onError(e);
                }
            }
        }
        return retVal;
    }

    /**
     * Brings the server's edits into the local geodatabase after a sync job. It polls until the
     * job ends if needed, acknowledges the upload once, then either downloads and applies the
     * server delta or, when the server reports NO_EDITS, only records the new server generations.
     * The callback gets the edit errors map, or null for NO_EDITS, and the return value matches.
     */
    private Map<Integer, GeodatabaseFeatureTableEditErrors> fetchAndSyncServerDelta(final SyncGeodatabaseParameters params,
            final GeodatabaseStatusInfo startGenStatus, final GeodatabaseStatusCallback statusCallback, final CallbackListener<Map<Integer,
                    GeodatabaseFeatureTableEditErrors>> callbackListener, final Geodatabase originatingGeodatabase,
                                                                                                    final SyncProcessRecoveryInfo recoveryInfo) throws Exception {
        GeodatabaseStatusInfo statusInfo = startGenStatus;
        String downloadFileName = null;

        // Polls only when the given status is not already COMPLETED, COMPLETED_WITH_ERRORS or
        // FAILED.
        if (!GeodatabaseStatusInfo.Status.COMPLETED.equals(startGenStatus.getStatus()) && !GeodatabaseStatusInfo.Status.COMPLETED_WITH_ERRORS.equals(
                startGenStatus.getStatus()) && !GeodatabaseStatusInfo.Status.FAILED.equals(startGenStatus.getStatus())) {
            PollingHelper<GeodatabaseStatusInfo> pollingHelper = new PollingHelper<GeodatabaseStatusInfo>();

            if (statusCallback != null) {
                pollingHelper.setCallbacks(statusCallback, callbackListener);
            }
            statusInfo = pollingHelper.poll(1000, startGenStatus.getUpdateUrl(), _credentials, GeodatabaseStatusInfo.Status.PENDING,
                    new GeodatabaseStatusPollHelper());
            // A failed poll is reported, but the steps below still run with that status; the
            // acknowledge step runs only for COMPLETED or COMPLETED_WITH_ERRORS.
            if (!statusInfo.succeeded()) {
                if (callbackListener != null) {
                    callbackListener.onError(statusInfo.getError().getThrowable());
                }
            }
        }

        SyncGeodatabaseParameters syncParameters = originatingGeodatabase.getSyncParameters();

        // The upload is acknowledged at most once per recorded sync: only for a completed job that
        // sent edits, and only if no earlier run recorded an acknowledgement.
        if ((recoveryInfo == null || !recoveryInfo.acknowledgedUpload()) && (GeodatabaseStatusInfo.Status.COMPLETED.equals(statusInfo.getStatus())
                || GeodatabaseStatusInfo.Status.COMPLETED_WITH_ERRORS.equals(statusInfo.getStatus()))
                && isNotDownloadOnly(params)) {

            if (!Thread.currentThread().isInterrupted()) {
                try {
                    if (originatingGeodatabase.hasLocalEdits()) {
                        // Acknowledging changes the geodatabase's sync parameters, so they are
                        // read again for the generation update below.
                        originatingGeodatabase.acknowledgeUpload(syncParameters);
                        syncParameters = originatingGeodatabase.getSyncParameters();
                    }
                    if(recoveryInfo != null) {
                        // Recorded even when there were no local edits, so a rerun does not try
                        // again.
                        recoveryInfo.setAcknowledgedUpdload();
                    }
                } catch (RuntimeException e) {
                    if (callbackListener != null) {
                        callbackListener.onError(e);
                    }
                }
            } else {
                return null;
            }
        }
        if (!Thread.currentThread().isInterrupted()) {
            // Any response type other than NO_EDITS carries a server delta to download.
            if (statusInfo.getResponseType() != GeodatabaseStatusInfo.ResponseType.NO_EDITS) {
                ServerFile handleFile;
                JsonParser parse = null;
                Map<Integer, GeodatabaseFeatureTableEditErrors> editsMap = null;
                try {
                    handleFile = new ServerFile(statusInfo.getResultUrl());
                    handleFile.setCredentials(_credentials);

                    File originatingGdb = new File(originatingGeodatabase.getPath());
                    File downloadFolder = originatingGdb.getParentFile();

                    // createTempFile yields a unique server_delta name in the geodatabase's
                    // folder; the file is then replaced by a directory of the same name.
                    downloadFileName = File.createTempFile("server_delta", "geodatabase", downloadFolder).getAbsolutePath();
                    File f = new File(downloadFileName);
                    f.delete();
                    f.mkdir();

                    if(statusCallback != null) {
                        ServerFile.ProgressListener listener = new ServerFile.ProgressListener() {

                            @Override
                            public void reportProgress(String filename, long progressSize, long totalBytes) {
                                statusCallback.statusUpdated(new GeodatabaseStatusInfo(progressSize, totalBytes, startGenStatus != null
                                        ? startGenStatus.getJobId()
                                        : null));
                            }

                        };
                        handleFile.setProgressListener(listener);
                    }

                    // The server delta is saved in the geodatabase's folder, and the returned
                    // handle names what was saved.
                    File serverDeltaDir = handleFile.download(downloadFolder);

                    // Applying the delta returns the server's per-edit errors as JSON, which are
                    // parsed into the map below.
                    parse = JsonParsers.createParserFromJson(originatingGeodatabase.syncServerDelta(serverDeltaDir.getAbsolutePath()));

                    editsMap = generateEditErrorsMap(parse);

                    // The downloaded delta is removed once it has been applied.
                    if (serverDeltaDir.exists()) {
                        serverDeltaDir.delete();
                    }
                    if (callbackListener != null) {
                        callbackListener.onCallback(editsMap);
                    }

                    return editsMap;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    if (callbackListener != null) {
                        callbackListener.onError(e);
                    }
                } catch (IOException e) {
                    if (callbackListener != null) {
                        e.printStackTrace();
                        callbackListener.onError(e);

                    }
                } catch (Exception e) {
                    if (callbackListener != null) {
                        e.printStackTrace();
                        callbackListener.onError(e);

                    }
                } finally {
                    // The parser is closed on every exit, errors included.
                    if (parse != null) {
                        parse.close();
                    }
                }
                // Reached only after an error; the map is null unless the error came after
                // parsing.
                return editsMap;
            } else {
                try {
                    // With no edits to download, only the server generation moves forward: one
                    // value for the whole geodatabase under SyncModel.GEODATABASE, otherwise one
                    // per layer.
                    if (SyncModel.GEODATABASE.equals(syncParameters.getSyncModel())) {
                        syncParameters.setGeodatabaseServerGen(statusInfo.getReplicaServerGen());
                    } else {
                        Map<Integer, Long> layerServerGens = statusInfo.getLayerServerGens();
                        // Layers missing from the server's map keep their generation. Example:
                        // gens {0: 42} with layers 0 and 1 sets layer 0 to 42 and leaves layer 1
                        // unchanged.
                        for (LayerSyncInfo layerParams : syncParameters.getSyncLayers()) {
                            Integer layerId = new Integer(layerParams.getLayerId());
                            if (layerServerGens.containsKey(layerId)) {
                                layerParams.setServerGen(layerServerGens.get(layerId).longValue());
                            }
                        }
                    }
                    // Writes the updated generations back, so the next sync starts from them.
                    originatingGeodatabase.setSyncParameters(syncParameters);
                } catch (IOException e) {
                    if (callbackListener != null) {
                        callbackListener.onError(e);
                    }
                } catch (Exception e) {
                    if (callbackListener != null) {
                        callbackListener.onError(e);

                    }
                }
                if (callbackListener != null) {
                    // Sent even after an error above; null means there were no server edits.
                    callbackListener.onCallback(null);
                }
            }
        }
        return null;

    }

    /**
     * Groups the edit errors in a JSON array by layer id, splitting each layer's entry into
     * attachment and feature errors. The parser must be positioned inside the array: tokens are
     * read until END_ARRAY, and each object becomes one error. Example: a layer-3 feature error, a
     * layer-3 attachment error and a layer-5 feature error give two keys, 3 with one of each kind
     * and 5 with one feature error. An empty array gives an empty map.
     */
    private Map<Integer, GeodatabaseFeatureTableEditErrors> generateEditErrorsMap(JsonParser parse) throws JsonParseException, IOException, Exception {
        Map<Integer, GeodatabaseFeatureTableEditErrors> editsMap = null;
        editsMap = new HashMap<Integer, GeodatabaseFeatureTableEditErrors>();
        while (parse.nextToken() != JsonToken.END_ARRAY) {
            if (parse.getCurrentToken() == JsonToken.START_OBJECT) {
                GeodatabaseEditError geodatabaseEditError = GeodatabaseEditError.fromJson(parse);
                // Objects that do not parse to an error are skipped.
                if (geodatabaseEditError != null) {
                    Integer layerId = geodatabaseEditError.getLayerId();
                    GeodatabaseFeatureTableEditErrors layerEditErrors = editsMap.get(layerId);
                    if (layerEditErrors == null) {
                        layerEditErrors = new GeodatabaseFeatureTableEditErrors();
                        editsMap.put(layerId, layerEditErrors);
                    }
                    if (geodatabaseEditError.isAttachment()) {
                        layerEditErrors.addAttachmentError(geodatabaseEditError);
                    } else {
                        if (geodatabaseEditError != null) {
                            layerEditErrors.addFeatureError(geodatabaseEditError);
                        }
                    }
                }
            }
        }
        return editsMap;
    }

    /**
     * True when the sync sends anything to the server. Under SyncModel.GEODATABASE the single
     * direction decides; otherwise any layer not set to DOWNLOAD makes it true, and an empty layer
     * list gives false.
     */
    private boolean isNotDownloadOnly(SyncGeodatabaseParameters params) throws Exception {
        if (params.getSyncModel() != SyncModel.GEODATABASE) {
            for (LayerSyncInfo layerParams : params.getSyncLayers()) {
                if (layerParams.getSyncDirection() != SyncDirection.DOWNLOAD) {
                    return true;
                }
            }
            return false;
        } else {
            return params.getSyncDirection() != SyncDirection.DOWNLOAD;
        }

    }

    /**
     * Names the generate recovery folder as base/GenerateGdbRequest/paramsHash_serviceUrlHash.
     * Example: hashes 12345 and -678 give GenerateGdbRequest/12345_-678. Parameters with equal
     * hash codes on the same service therefore share one folder.
     */
    private File generateRecoveryDirectoryName(GenerateGeodatabaseParameters requestParams) {
        File genDir = new File(_recoveryDir, GENERATE_GDB_REQUEST_RECOVERY_INFO_DIR);
        File selectedDir = new File(genDir, Integer.valueOf(requestParams.hashCode()).toString() + "_" + _serviceUrl.hashCode());
        return selectedDir;
    }

    /**
     * Names the sync recovery folder as base/SyncGdbRequest/paramsHash, for example
     * SyncGdbRequest/12345; the service URL is not part of the name.
     */
    private File generateRecoveryDirectoryName(SyncGeodatabaseParameters requestParams) {
        File genDir = new File(_recoveryDir, SYNC_GDB_REQUEST_RECOVERY_INFO_DIR);
        File selectedDir = new File(genDir, Integer.valueOf(requestParams.hashCode()).toString());
        return selectedDir;
    }

    /**
     * Writes the three generate recovery files. Errors are only printed, so a failure to record
     * never stops the generate job.
     */
    private void generateGdbRequestRecoveryInfo(File recoveryInfoFilesDir, GenerateGeodatabaseParameters requestParams, GeodatabaseStatusInfo status,
            String geodatabasePath) {
        try {
            // mkdirs also creates the GenerateGdbRequest parent on the first request.
            if (!recoveryInfoFilesDir.exists()) {
                recoveryInfoFilesDir.mkdirs();
            }

            // The status file is written first, and its presence alone later decides whether to
            // resume.
            writeRecoveryFile(recoveryInfoFilesDir, status.toJson(), GEODATABASE_STATUS_RECOVERY_FILENAME);
            writeRecoveryFile(recoveryInfoFilesDir, requestParams.toJson(), REQUEST_PARAMETERS_RECOVERY_FILENAME);
            writeRecoveryFile(recoveryInfoFilesDir, geodatabasePath, GEODATABASE_PATH_RECOVERY_FILENAME);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or overwrites the named file with the given text; if the folder is missing, the
     * error is only printed and nothing is written.
     */
    private void writeRecoveryFile(File recoveryInfoFilesDir, String contents, String filename) {
        PrintStream out = null;
        try {
            out = new PrintStream(new File(recoveryInfoFilesDir, filename));
            out.print(contents);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Creates the sync recovery folder and writes the geodatabase path; the stage records
     * themselves are kept by SyncProcessRecoveryInfo.
     */
    private void generateGdbSyncRecoveryInfo(File localRecoveryInfoFilesDir, SyncGeodatabaseParameters params, String geodatabasePath) {
        try {
            if (!localRecoveryInfoFilesDir.exists()) {
                localRecoveryInfoFilesDir.mkdirs();
            }

            writeRecoveryFile(localRecoveryInfoFilesDir, geodatabasePath, GEODATABASE_PATH_RECOVERY_FILENAME);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the files in a recovery folder, then the folder, then its parent (GenerateGdbRequest
     * or SyncGdbRequest) when nothing else is left in it. Nothing is deleted while the thread is
     * interrupted, so an interrupted job keeps its record. Example: removing the last folder under
     * GenerateGdbRequest also removes GenerateGdbRequest.
     */
    private void cleanupRecoveryInfo(File recoveryInfoFilesDir) {
        if (recoveryInfoFilesDir != null && recoveryInfoFilesDir.exists() && !Thread.currentThread().isInterrupted()) {
            File[] files = recoveryInfoFilesDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only direct children are deleted; File.delete on the folder then succeeds
                    // only if it held no non-empty subfolders.
                    file.delete();
                }
            }
            recoveryInfoFilesDir.delete();
            File parentDir = recoveryInfoFilesDir.getParentFile();
            if (parentDir.listFiles().length == 0) {
                parentDir.delete();
            }
        }
    }

    /**
     * Submits the sync job with the given upload id and returns a status wrapping the job's status
     * URL. When the recovery record shows the job was already submitted, the recorded URL is
     * reused and nothing is sent. Failures go to the callback, and the result is then null.
     */
    private GeodatabaseStatusInfo sumbitSyncJobInternal(String uploadId, SyncGeodatabaseParameters params,
            final CallbackListener<GeodatabaseStatusInfo> syncStatusCallback, SyncProcessRecoveryInfo recoveryInfo) {

        // The upload id is written into the caller's parameters, which the request then carries;
        // null means nothing was uploaded.
        params.setUploadId(uploadId);
        GeodatabaseStatusInfo retVal = null;
        if (recoveryInfo != null && recoveryInfo.syncComplete()) {
            if (recoveryInfo != null) {
                String syncStatusUrl = recoveryInfo.getSyncStatusUrl();
                retVal = new GeodatabaseStatusInfo(_serviceUrl, syncStatusUrl);
            }
        } else {
            SyncGeodatabaseJobTask syncGdbTask = new SyncGeodatabaseJobTask(params, _serviceUrl, _credentials, new TaskListener<String>() {

                @Override
                public void onError(Throwable e) {
                    if (syncStatusCallback != null) {
                        syncStatusCallback.onError(e);
                    }
                }

                @Override
                public void onCompletion(short taskID, String obj) {
                }
            });

            try {
                String syncStatusUrl = (String) syncGdbTask.call();
                retVal = new GeodatabaseStatusInfo(_serviceUrl, syncStatusUrl);
                if (syncStatusCallback != null) {
                    syncStatusCallback.onCallback(retVal);
                }
                if (recoveryInfo != null) {
                    // The status URL is recorded, so a rerun polls this job instead of submitting
                    // another.
                    recoveryInfo.setSyncComplete(syncStatusUrl);
                }
            } catch (Exception e1) {
                if (syncStatusCallback != null) {
                    syncStatusCallback.onError(e1);
                }
            }
        }

        return retVal;
    }

    /**
     * REST endpoint of the feature service, used by every request this class makes.
     */
    private String _serviceUrl;

    /**
     * May be null for unsecured services; it is passed unchanged to every request, and
     * re-registration then uses an empty user name.
     */
    private UserCredentials _credentials;
}
