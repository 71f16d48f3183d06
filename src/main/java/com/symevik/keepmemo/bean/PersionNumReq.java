package com.symevik.keepmemo.bean;

/**
 * Request of the person count check: baseUrl carries the picture as base64 text.
 */
public class PersionNumReq {
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
