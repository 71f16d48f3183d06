/*
 * Data holder for one media item, with public fields plus matching getters and setters. Identity
 * rests on fileUrl alone, so beans in sets or map keys match by path whatever their name, size
 * text, duration or thumbnail.
 */
package com.symevik.yffmpeglib.bean;

import android.graphics.Bitmap;

/**
 * One local picture or video: its path (fileUrl), name, size text, duration in ms (videos) and a
 * thumbnail. Two beans are equal when they name the same file.
 */
public class FileBean {
    public String fileUrl;
    public String fileName;
    public String fileSize;
    public long duration;
    public Bitmap bitmap;

    public FileBean() {
    }

    public FileBean(String fileUrl, String fileName, String fileSize, long duration, Bitmap bitmap) {
        this.fileUrl = fileUrl;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.duration = duration;
        this.bitmap = bitmap;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // When this bean's fileUrl is null the result is false for any argument. Otherwise it is
        // true exactly when the other object is a FileBean with an equal path.
        return o instanceof FileBean && fileUrl != null && fileUrl.equals(((FileBean) o).fileUrl);
    }

    @Override
    public int hashCode() {
        // A null fileUrl hashes to 0, and any other uses the String hash. Beans equal by path
        // therefore share a hash code.
        return fileUrl == null ? 0 : fileUrl.hashCode();
    }
}
