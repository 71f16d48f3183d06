/*
 * Groups seven String settings whose names point to WeChat Pay: a merchant id, a merchant serial
 * number, an app id, a mini-app id, a notify url, and file paths to a private key and a WeChat Pay
 * certificate. Only the paths are kept here, not the contents of those files. Each field is
 * public, has a plain getter and setter, and starts null.
 */
package com.symevik.keepmemo.bean;

public class WeChatConfig {

    public String merchantId;
    public String notifyUrl;
    public String appId;
    public String miniAppId;
    /**
     * Holds only a path string; this class neither opens the file nor checks that it exists.
     */
    public String privateKeyPath;
    public String wechatPayCertificatePath;
    public String merchantSerialNumber;

    public String getAppId() {
        return appId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantSerialNumber() {
        return merchantSerialNumber;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPrivateKeyPath() {
        return privateKeyPath;
    }

    public String getWechatPayCertificatePath() {
        return wechatPayCertificatePath;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantSerialNumber(String merchantSerialNumber) {
        this.merchantSerialNumber = merchantSerialNumber;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setPrivateKeyPath(String privateKeyPath) {
        this.privateKeyPath = privateKeyPath;
    }

    public void setWechatPayCertificatePath(String wechatPayCertificatePath) {
        this.wechatPayCertificatePath = wechatPayCertificatePath;
    }
}
