package com.esri.core.tasks.tilecache;

import com.esri.core.ags.MapServiceInfo;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.internal.tasks.ags.MapServiceInfoTask;
import com.esri.core.internal.tasks.TaskExecutors;
import com.esri.core.internal.util.JsonParsers;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.ServerFile;
import com.esri.core.map.ServerFolder;
import com.esri.core.tasks.ags.geoprocessing.GPGetJobResultParameters;
import com.esri.core.tasks.ags.geoprocessing.GPGetJobResultTask;
import com.esri.core.tasks.ags.geoprocessing.GPJobResource;
import com.esri.core.tasks.ags.geoprocessing.GPMessage;
import com.esri.core.tasks.ags.geoprocessing.GPString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Task that generates a tile cache for a portion of a tiled map service in the
 * background and downloads it to a local path.
 * 
 */
public class ExportTileCacheTask {
	/**
	 * File names used inside each per-job recovery folder.
	 */
	private static final String REQUEST_PARAMETERS_RECOVERY_FILENAME = "RequestParameters";
	private static final String TILE_CACHE_STATUS_RECOVERY_FILENAME = "ExportTileCacheStatus";
	private static final String TILE_CACHE_PATH_RECOVERY_FILENAME = "ExportTileCachePath";
	private String _recoveryDir;
	private String _serviceUrl;
	private UserCredentials _credentials;

	/**
	 * Instantiates a new ExportTileCacheTask
	 * 
	 * @param serviceUrl
	 *            The REST URL of the tiled map service
	 * @param credentials
	 *            User credentials to login with
	 */
	public ExportTileCacheTask(String serviceUrl, UserCredentials credentials) {
		_serviceUrl = serviceUrl;
		_credentials = credentials;
	}

	/**
	 * Sets the folder to use for storing recovery info.
	 * 
	 * @param path
	 *            The local directory where recovery information should be
	 *            saved
	 */
	public void setRecoveryDir(String path) {
		_recoveryDir = path;
	}

	/**
	 * Fetches the service info synchronously on the calling thread.
	 */
	public MapServiceInfo fetchMapServiceInfo() throws Exception {
		return new MapServiceInfoTask(_serviceUrl, _credentials).execute();
	}

	/**
	 * Runs on the shared executor; the callback may be null.
	 */
	public Future<MapServiceInfo> fetchMapServiceInfo(final CallbackListener<MapServiceInfo> callback) {
		MapServiceInfoTask serviceInfoTask = new MapServiceInfoTask(_serviceUrl, _credentials,
				new TaskListener<MapServiceInfo>() {

			@Override
			public void onError(Throwable e) {
				if (callback != null) {
					callback.onError(e);
				}
			}

			@Override
			public void onCompletion(short id, MapServiceInfo result) {
				if (callback != null) {
					callback.onCallback(result);
				}
			}
		});
		return TaskExecutors.executor.submit(serviceInfoTask);
	}

	/**
	 * Generates a set of static tiles for a mapping service based on the
	 * parameters passed in. Once the tiles are generated they are downloaded to
	 * a local file.
	 * 
	 * @param params
	 *            The parameters controlling the creation of the tile cache
	 * @param statusCallback
	 *            The callback that will recieve progress updates as the cache
	 *            is created. Invoked on worker thread.
	 * @param downloadCallback
	 *            The callback that will be invoked with the location of the
	 *            downloaded tile cache once downloading is complete. If an
	 *            error has occurred, the exception will be included. Invoked
	 *            on worker thread.
	 * @param tileCachePath
	 *            The location to save the download tile cache to
	 * @return Future that can be used to cancel or inquire the status of the
	 *         generate and download operation
	 */
	public Future<String> generateTileCache(final ExportTileCacheParameters params,
			final CallbackListener<ExportTileCacheStatus> statusCallback,
			final CallbackListener<String> downloadCallback, final String tileCachePath) {
		// The recovery folder is named after params.hashCode(), so equal parameters map to the
		// same folder and a repeated call resumes that job instead of starting a new one. For
		// example, a hash of -1234 gives the folder "-1234" under the recovery directory.
		return generateTileCache(params, statusCallback, downloadCallback, tileCachePath,
				new File(_recoveryDir, Integer.valueOf(params.hashCode()).toString()));
	}

	private Future<String> generateTileCache(final ExportTileCacheParameters params,
			final CallbackListener<ExportTileCacheStatus> statusCallback,
			final CallbackListener<String> downloadCompleteListener, final String outputPath,
			final File recoveryInfoFilesDir) {
		return TaskExecutors.executor.submit(new Callable<String>() {
			@Override
			public String call() throws Exception {
				ExportTileCacheStatus status = null;

				File recoveryDir = recoveryInfoFilesDir;
				if (recoveryDir == null) {
					recoveryDir = new File(_recoveryDir, Integer.valueOf(params.hashCode()).toString());
				}

				File statusRecoveryFile = new File(recoveryDir, TILE_CACHE_STATUS_RECOVERY_FILENAME);
				// An existing status file means the server already accepted this job. Polling
				// resumes from the stored job instead of submitting a new request.
				if (statusRecoveryFile.exists()) {
					FileInputStream is = new FileInputStream(statusRecoveryFile);
					status = ExportTileCacheStatus.fromJson(JsonParsers.fromStream(is));
					is.close();
				} else {
					final File localRecoveryInfoFilesDir = recoveryDir;
					status = requestTileCache(params, new CallbackListener<ExportTileCacheStatus>() {

						@Override
						public void onCallback(ExportTileCacheStatus result) {
							// Recovery info is written as soon as the request is accepted, before
							// polling or downloading starts. A process that stops later can then
							// be resumed by recoverAllJobs.
							generateRecoveryInfo(localRecoveryInfoFilesDir, params, result, outputPath);
						}

						@Override
						public void onError(Throwable e) {
							if (downloadCompleteListener != null) {
								downloadCompleteListener.onError(e);
							}
						}
					}, new ExportTileCacheStatusCallback() {

						@Override
						public void statusUpdated(TileCacheJobResource jobResource) {
							if (statusCallback != null) {
								statusCallback.onCallback(new ExportTileCacheStatus(jobResource, _serviceUrl));
							}
						}
					}, new CallbackListener<ExportTileCacheStatus>() {

						// Intentionally empty: the final status is taken from the return value of
						// requestTileCache.
						@Override
						public void onCallback(ExportTileCacheStatus result) {
						}

						@Override
						public void onError(Throwable e) {
							if (downloadCompleteListener != null) {
								downloadCompleteListener.onError(e);
							}
						}
					});
				}

				// This blocks until polling ends. A null folder makes downloadTileCacheInternal
				// return "".
				ServerFolder fileDownloadFolder = getTileCacheServerFolder(status,
						new ExportTileCacheStatusCallback() {

							@Override
							public void statusUpdated(TileCacheJobResource jobResource) {
								if (statusCallback != null) {
									statusCallback.onCallback(new ExportTileCacheStatus(jobResource, _serviceUrl));
								}
							}
						}, new CallbackListener<ServerFolder>() {

							@Override
							public void onCallback(ServerFolder result) {
							}

							@Override
							public void onError(Throwable e) {
								if (downloadCompleteListener != null) {
									downloadCompleteListener.onError(e);
								}
							}
						});
				String storagePath = downloadTileCacheInternal(status.getTileCacheJobResource(), outputPath,
						fileDownloadFolder, statusCallback, downloadCompleteListener);

				// Once tile cache is downloaded we don't need this recovery
				// info
				if (new File(storagePath).exists()) {
					cleanupRecoveryInfo(recoveryDir);
				}

				// This runs even when storagePath is empty, so a listener may get onError followed
				// by onCallback with "".
				if (downloadCompleteListener != null) {
					downloadCompleteListener.onCallback(storagePath);
				}

				return storagePath;
			}

		});

	}

	/**
	 * Estimates the size of the tile cache using the layers, levels of detail,
	 * and area of interest specified in the request.
	 * 
	 * @param params
	 *            The parameters to use when estimating the tile cache. If this
	 *            class is used to perform a cache generation, then those same
	 *            parameters should be passed to this method in order to generate
	 *            an estimate that is close to the actual size.
	 * @param callback
	 *            Listener that is invoked when the task is complete, with the
	 *            tile cache size, which is the number of bytes required to
	 *            create the tile cache.
	 * @return Future that can be used to cancel or inquire the status of the
	 *         estimate operation
	 */
	public Future<Long> estimateTileCacheSize(final ExportTileCacheParameters params,
			final CallbackListener<Long> callback) {
		return TaskExecutors.executor.submit(new Callable<Long>() {
			@SuppressWarnings("deprecation")
			@Override
			public Long call() throws Exception {
				// -1 is the result whenever no estimate could be read.
				Long result = new Long(-1L);
				ExportTileCacheStatus status = estimateTileCacheSize(params);
				// A null status invokes neither callback and returns -1.
				if (status != null) {
					if (status.getStatus() == GPJobResource.JobStatus.SUCCEEDED) {
						// Once complete, we need to fetch estimate result
						GPGetJobResultParameters jobResultParams = new GPGetJobResultParameters(
								status.getJobResource(), "out_service_url", false);
						GPGetJobResultTask getResultTask = new GPGetJobResultTask(jobResultParams, _serviceUrl
								+ "/estimateExportTilesSize", _credentials);
						GPString resultString = (GPString) getResultTask.execute();
						result = getTileSizefromJson(resultString.getValue());
					} else if (callback != null) {
						StringBuilder sb = new StringBuilder();
						GPMessage[] messages = status.getJobResource().getMessages();
						for (GPMessage m : messages) {
							sb.append(m.getDescription());
							// Server messages are joined, one per line, into the error text.
							sb.append("\n\r");
						}
						callback.onError(new Throwable("Estimate tile cache size task failed: " + status.getStatus()
								+ "\r\n" + sb.toString()));
					}
					// This also runs after onError, in which case it delivers -1.
					if (callback != null) {
						callback.onCallback(result);
					}
				}
				return result;
			}
		});
	}

	/**
	 * Resumes every job whose recovery information is stored in the recovery
	 * folder.
	 * 
	 * @param statusCallback
	 *            callback to hook up to get progress updates from the
	 *            recovered task
	 * @param downloadCallback
	 *            callback to hook up to get completion status from the
	 *            recovered task
	 */
	public void recoverAllJobs(CallbackListener<ExportTileCacheStatus> statusCallback,
			CallbackListener<String> downloadCallback) {
		File recoveryStorage = new File(_recoveryDir);
		File[] recoveryFiles = recoveryStorage.listFiles();
		if (recoveryFiles != null) {
			for (File recoveryDir : recoveryFiles) {
				// Each subfolder of the recovery directory holds one job. A status file is not
				// required here: without it, generateTileCache submits a new request.
				File requestParamsRecoveryFile = new File(recoveryDir, REQUEST_PARAMETERS_RECOVERY_FILENAME);
				File tileCachePathRecoveryFile = new File(recoveryDir, TILE_CACHE_PATH_RECOVERY_FILENAME);

				if (!requestParamsRecoveryFile.exists() || !tileCachePathRecoveryFile.exists())
					continue;

				FileInputStream is = null;
				Scanner scanner = null;

				try {
					is = new FileInputStream(requestParamsRecoveryFile);
					ExportTileCacheParameters exportTileCacheParams = ExportTileCacheParameters.fromJson(JsonParsers
							.fromStream(is));
					scanner = new java.util.Scanner(tileCachePathRecoveryFile);
					// The "\A" delimiter makes the whole file a single token. An empty file throws
					// NoSuchElementException, which is reported through the generic catch.
					String tileCachePath = scanner.useDelimiter("\\A").next();
					scanner.close();

					// The job resumes on the executor; the returned Future is not kept.
					generateTileCache(exportTileCacheParams, statusCallback, downloadCallback, tileCachePath,
							recoveryDir);

				} catch (FileNotFoundException e) {
					if (downloadCallback != null)
						downloadCallback.onError(e);
				} catch (IOException e) {
					if (downloadCallback != null)
						downloadCallback.onError(e);
				} catch (Exception e) {
					if (downloadCallback != null)
						downloadCallback.onError(e);
				} finally {
					// Scanner.close is idempotent, so closing again after the try block is
					// harmless.
					if (scanner != null)
						scanner.close();

					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							if (downloadCallback != null)
								downloadCallback.onError(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Blocks until the export job finishes polling. The accepted listener receives the first
	 * status, which triggers writing the recovery info.
	 */
	private ExportTileCacheStatus requestTileCache(ExportTileCacheParameters params,
			CallbackListener<ExportTileCacheStatus> requestAcceptedListener,
			ExportTileCacheStatusCallback statusCallback,
			CallbackListener<ExportTileCacheStatus> requestCompleteListener) {
		RequestAndPollTileCacheTask requestTask = new RequestAndPollTileCacheTask(params, _serviceUrl, _credentials,
				new TaskCallbackWrapper<ExportTileCacheStatus>(requestAcceptedListener),
				new TaskCallbackWrapper<ExportTileCacheStatus>(requestCompleteListener));
		requestTask.setStatusCallback(statusCallback, requestCompleteListener);
		return requestTask.call();
	}

	/**
	 * Same request-and-poll flow, but in estimate mode and with no listeners.
	 */
	private ExportTileCacheStatus estimateTileCacheSize(ExportTileCacheParameters params) {
		RequestAndPollTileCacheTask requestTask = new RequestAndPollTileCacheTask(params, _serviceUrl, _credentials,
				null, null);
		requestTask.setEstimateSize(true);
		return requestTask.call();
	}

	private ServerFolder getTileCacheServerFolder(ExportTileCacheStatus status,
			ExportTileCacheStatusCallback statusCallback, CallbackListener<ServerFolder> downloadCompleteListener) {
		PollAndFetchTileCacheTask pollTask = new PollAndFetchTileCacheTask(status, _credentials,
				new TaskListener<ServerFolder>() {
					// Once onError fires, a later onCompletion is suppressed.
					private boolean _errored = false;

					@Override
					public void onError(Throwable e) {
						_errored = true;
						if (downloadCompleteListener != null) {
							downloadCompleteListener.onError(e);
						}
					}

					@Override
					public void onCompletion(short id, ServerFolder result) {
						if (!_errored && result != null) {
							// Completion is not forwarded after an interrupt, so a cancelled job
							// gets no result callback.
							if (Thread.currentThread().isInterrupted() == false) {
								if (downloadCompleteListener != null) {
									downloadCompleteListener.onCallback(result);
								}
							}
						}
					}
				});
		pollTask.setStatusCallback(statusCallback, downloadCompleteListener);
		return pollTask.call();
	}

	private String downloadTileCacheInternal(final TileCacheJobResource tileCacheJobResource, final String outputPath,
			ServerFolder serverFolder, final CallbackListener<ExportTileCacheStatus> statusCallback,
			CallbackListener<String> downloadCompleteListener) {
		String path = "";

		// An interrupted thread means the Future was cancelled, so nothing is downloaded and "" is
		// returned.
		if (serverFolder == null || Thread.currentThread().isInterrupted()) {
			return path;
		}

		// Check for desired output file/folder existence
		File requested = new File(outputPath);
		// If the existing output cannot be deleted, the error is reported, but the download is
		// still attempted with overwrite false.
		boolean overwrite = true;
		if (requested.exists()) {
			if (requested.isDirectory()) {
				overwrite = deleteDir(requested);
			} else {
				overwrite = requested.delete();
			}

			if (!overwrite && downloadCompleteListener != null) {
				downloadCompleteListener.onError(new RuntimeException("File/Directory " + outputPath
						+ " already exists and could not be deleted."));
			}
		}

		// If the server folder holds files, the first one is downloaded as a
		// single file; otherwise the folder containing conf.cdi is downloaded
		if (serverFolder != null) {
			// A failed open is reported, but the method goes on to inspect the folder anyway.
			try {
				serverFolder.open(false);
			} catch (EsriSecurityException e) {
				if (downloadCompleteListener != null) {
					downloadCompleteListener.onError(e);
				}
			} catch (Exception e) {
				if (downloadCompleteListener != null) {
					downloadCompleteListener.onError(e);
				}
			}
			if (serverFolder.hasFiles()) {
				List<?> files = serverFolder.getFiles();
				// Only the first file is downloaded; any others are ignored.
				ServerFile compressedFile = (ServerFile) files.get(0);
				try {
					if (statusCallback != null) {
						compressedFile.setProgressListener(new ServerFile.ProgressListener() {
							@Override
							public void reportProgress(String path, long bytesRead, long totalBytes) {
								// A single-file download is reported as file 1 of 1.
								statusCallback.onCallback(new ExportTileCacheStatus(tileCacheJobResource, 1L, 1L, path,
										bytesRead, totalBytes));
							}
						});
					}
					path = compressedFile.download(new File(outputPath), overwrite).getAbsolutePath();
				} catch (EsriSecurityException e) {
					if (downloadCompleteListener != null) {
						downloadCompleteListener.onError(e);
					}
				} catch (Exception e) {
					if (downloadCompleteListener != null) {
						downloadCompleteListener.onError(e);
					}
				}
			} else {
				try {
					// fetch the server side folder
					ServerFile confCdiFile = serverFolder.findFile("conf.cdi");
					if (confCdiFile != null) {
						ServerFolder remote = confCdiFile.getParent();
						if (remote != null) {
							if (statusCallback != null) {
								remote.setProgressListener(new ServerFolder.ProgressListener() {
									@Override
									public void reportProgress(long filesRead, long totalFiles, String current,
											long downladedBytes, long totalBytes) {
										statusCallback.onCallback(new ExportTileCacheStatus(tileCacheJobResource,
												filesRead, totalFiles, current, downladedBytes, totalBytes));
									}
								});
							}
							remote.download(outputPath);
							path = remote.getPath();
						}
					}
				} catch (EsriSecurityException e) {
					if (downloadCompleteListener != null) {
						downloadCompleteListener.onError(e);
					}
				} catch (Exception e) {
					if (downloadCompleteListener != null) {
						downloadCompleteListener.onError(e);
					}
				}
			}
		}

		return path;
	}

	private void generateRecoveryInfo(File recoveryInfoFilesDir, ExportTileCacheParameters requestParams,
			ExportTileCacheStatus status, String tileCachePath) {
		try {
			if (!recoveryInfoFilesDir.exists()) {
				recoveryInfoFilesDir.mkdirs();
			}

			// The status file is written first. recoverAllJobs skips a folder until both the
			// parameters file and the path file exist.
			writeRecoveryFile(recoveryInfoFilesDir, status.toJson(), TILE_CACHE_STATUS_RECOVERY_FILENAME);
			writeRecoveryFile(recoveryInfoFilesDir, requestParams.toJson(), REQUEST_PARAMETERS_RECOVERY_FILENAME);
			writeRecoveryFile(recoveryInfoFilesDir, tileCachePath, TILE_CACHE_PATH_RECOVERY_FILENAME);

		} catch (IOException e) {
			// Failures are only printed; the job continues without recovery info.
			e.printStackTrace();
		}
	}

	private void writeRecoveryFile(File recoveryInfoFilesDir, String jsonToWrite, String recoveryFileName) {
		PrintStream out = null;
		try {
			out = new PrintStream(new File(recoveryInfoFilesDir, recoveryFileName));
			out.print(jsonToWrite);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	private void cleanupRecoveryInfo(File recoveryInfoFilesDir) {
		// An interrupted thread keeps the recovery info so the job can be recovered later.
		if (recoveryInfoFilesDir == null || !recoveryInfoFilesDir.exists() || Thread.currentThread().isInterrupted()) {
			return;
		}
		// Only direct children are deleted; generateRecoveryInfo writes only plain files into this
		// folder.
		File[] files = recoveryInfoFilesDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}

		recoveryInfoFilesDir.delete();
	}

	private long getTileSizefromJson(String json) throws Exception {
		long totalSize = -1;
		// Null, empty or non-object JSON yields -1. Only the top-level "totalSize" is read, and
		// other values are skipped whole. For example, {"a":[1,2],"totalSize":1048576} returns
		// 1048576.
		if (json != null && !json.isEmpty()) {
			JsonParser parser = JsonParsers.fromString(json);
			parser.nextToken();

			if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
				return -1;
			}

			while (parser.nextToken() != JsonToken.END_OBJECT) {
				String name = parser.getCurrentName();
				parser.nextToken();
				if ("totalSize".equals(name)) {
					totalSize = parser.getLongValue();
				} else {
					parser.skipChildren();
				}
			}
		}
		return totalSize;
	}

	private final class TaskCallbackWrapper<T> implements TaskListener<T> {
		private final CallbackListener<T> _listener;
		private boolean _errored = false;

		private TaskCallbackWrapper(final CallbackListener<T> requestAcceptedListener) {
			_listener = requestAcceptedListener;
		}

		@Override
		public void onError(Throwable e) {
			_errored = true;
			if (_listener != null) {
				_listener.onError(e);
			}
		}

		@Override
		public void onCompletion(short id, T result) {
			if (_listener != null) {
				// Completions with id 0 are never forwarded, and neither is any completion after
				// an error.
				if (id != 0) {
					if (!_errored) {
						_listener.onCallback(result);
					}
				}
			}
		}
	}

	/**
	 * Deletes recursively and returns false if any descendant could not be deleted. The folder
	 * itself is removed only when listFiles returns non-null.
	 */
	private boolean deleteDir(File dir) {
		boolean success = true;
		if (dir.exists() && dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					if (child.isDirectory()) {
						if (!deleteDir(child)) {
							success = false;
						}
					} else {
						if (!child.delete()) {
							success = false;
						}
					}
				}
				dir.delete();
			}
		}
		return success;

	}
}
