/*
 * Carries face-retouch settings and their result for one image as a Serializable bean: eye
 * enlarging and eye type, face slimming, lip color as separate R, G, B and A numbers, filter type
 * and strength, whitening, smoothing, a person count, an image url and a result string. The fields
 * are private and reached through getters and setters, except personNumber, which is also public.
 * No method checks ranges or combines values; each setter stores its argument as given.
 */
package com.symevik.keepmemo.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization; no serialVersionUID is
 * declared, so the default computed one applies.
 */
public class FaceModelReq implements Serializable {
    /**
     * 大眼
     */
    private Long eyeEnlarging;
    /**
     * 眼部类型
     */
    private int eyeType;
    /**
     * 瘦脸
     */
    private Long faceLifting;
    /**
     * 染唇色A 数值
     */
    private Long faceLipColorA;
    /**
     * 染唇色B 数值
     */
    private Long faceLipColorB;
    /**
     * 染唇色G 数值
     */
    private Long faceLipColorG;
    /**
     * 染唇色R 数值
     */
    private Long faceLipColorR;
    /**
     * 滤镜强度
     */
    private Long filterDegree;
    /**
     * 滤镜效果
     */
    private Long filterType;

    /**
     * 人数
     */
    public Integer personNumber;
    /**
     * 结果
     */
    private String result;


    /**
     * 美白
     */
    private Long whitening;


    /**
     * 磨皮
     */
    private Long smoothing;

    /**
     * 图片url
     */
    private String url;

    public Long getEyeEnlarging() {
        return eyeEnlarging;
    }

    /**
     * eyeType is a primitive int, so it reads 0 when never set, while the Long settings read null;
     * callers that unbox those Longs must handle null.
     */
    public int getEyeType() {
        return eyeType;
    }

    public Long getFaceLifting() {
        return faceLifting;
    }

    /**
     * The lip color is split over four Long fields, A, R, G and B, each set and read on its own;
     * nothing here keeps them consistent or within a channel range.
     */
    public Long getFaceLipColorA() {
        return faceLipColorA;
    }

    public Long getFaceLipColorB() {
        return faceLipColorB;
    }

    public Long getFaceLipColorG() {
        return faceLipColorG;
    }

    public Long getFaceLipColorR() {
        return faceLipColorR;
    }

    public Long getFilterDegree() {
        return filterDegree;
    }

    public Long getFilterType() {
        return filterType;
    }

    /**
     * personNumber is public as well, so a direct field write and setPersonNumber have the same
     * effect.
     */
    public Integer getPersonNumber() {
        return personNumber;
    }

    public String getResult() {
        return result;
    }

    public Long getSmoothing() {
        return smoothing;
    }

    public String getUrl() {
        return url;
    }

    public Long getWhitening() {
        return whitening;
    }

    public void setEyeEnlarging(Long eyeEnlarging) {
        this.eyeEnlarging = eyeEnlarging;
    }

    public void setEyeType(int eyeType) {
        this.eyeType = eyeType;
    }

    public void setFaceLifting(Long faceLifting) {
        this.faceLifting = faceLifting;
    }

    public void setFaceLipColorA(Long faceLipColorA) {
        this.faceLipColorA = faceLipColorA;
    }

    public void setFaceLipColorB(Long faceLipColorB) {
        this.faceLipColorB = faceLipColorB;
    }

    public void setFaceLipColorG(Long faceLipColorG) {
        this.faceLipColorG = faceLipColorG;
    }

    public void setFaceLipColorR(Long faceLipColorR) {
        this.faceLipColorR = faceLipColorR;
    }

    public void setFilterDegree(Long filterDegree) {
        this.filterDegree = filterDegree;
    }

    public void setFilterType(Long filterType) {
        this.filterType = filterType;
    }

    public void setPersonNumber(Integer personNumber) {
        this.personNumber = personNumber;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSmoothing(Long smoothing) {
        this.smoothing = smoothing;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWhitening(Long whitening) {
        this.whitening = whitening;
    }
}
