/*
 * Carries basic facts about one local video: its source path, duration, and frame width and
 * height. FFmpegCropHelper.getLocalVideoInfo fills it with the duration in milliseconds, and width
 * and height stay 0 when no frame could be decoded.
 */
package com.symevik.yffmpeglib.bean;

public class VideoInfoBean {
    public String src_path;
    public long duration;
    public int width;
    public int height;


    public String getSrc_path() {
        return src_path;
    }

    public void setSrc_path(String src_path) {
        this.src_path = src_path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


}
