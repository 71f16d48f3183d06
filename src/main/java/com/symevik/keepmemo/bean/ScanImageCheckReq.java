/*
 * Groups six String fields in one Serializable object: url, localUrl, and four fields named live,
 * porn, logo and terrorism. Each has a plain getter and setter, nothing is set by default, and
 * each reads null until it is assigned.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;

public class ScanImageCheckReq implements Serializable{
    private String live;
    private String porn;
    private String logo;
    /**
     * url and localUrl are independent fields, so setting one leaves the other unchanged.
     */
    private String url;
    private String localUrl;
    private String terrorism;

    public String getLive() {
        return live;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getLogo() {
        return logo;
    }

    public String getPorn() {
        return porn;
    }

    public String getTerrorism() {
        return terrorism;
    }

    public String getUrl() {
        return url;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPorn(String porn) {
        this.porn = porn;
    }

    public void setTerrorism(String terrorism) {
        this.terrorism = terrorism;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
