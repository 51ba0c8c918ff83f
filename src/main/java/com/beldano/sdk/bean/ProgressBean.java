/*
 * The state of one download, as kept in the download table: url, file, progress and size in
 * bytes, and the running and finished flags. isFirstLocal marks progress that came from an
 * earlier download.
 */
package com.beldano.sdk.bean;

public class ProgressBean {
    public boolean isFirstLocal;

    private String url;
    private String fileName;
    private String path;
    private long finished;
    private long progress;
    private long isRunning;
    private long size;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(long isRunning) {
        this.isRunning = isRunning;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
