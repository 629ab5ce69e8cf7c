/*
 * A serializable bean with getters and setters for one task. DownloadHelper fills it from a
 * request, the worker updates size, downloadLocation and downloadStatus as bytes arrive, and
 * publish copies every field into a new instance for each broadcast.
 */
package com.download;

import java.io.Serializable;

/**
 * One download task, as kept in the download_info table and sent with each "download" broadcast.
 * id is the download URL; size and downloadLocation are in bytes; downloadStatus is a DownloadStatus value.
 */
public class FileInfo implements Serializable {
    private String id;
    private String name;
    private String downloadUrl;
    private String filePath;
    /**
     * 0 until a saved row or the server's Content-Length gives the total.
     */
    private long size;
    /**
     * Bytes written so far, which is also the offset the next resume asks the server for.
     */
    private long downloadLocation;
    private int downloadStatus;
    /**
     * DownloadHelper only carries this value from the request to the row and the broadcasts.
     */
    private int packageVersion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(int packageVersion) {
        this.packageVersion = packageVersion;
    }
}
