/*
 * Holds one backend reply in plain fields, filled through the setters and read through the
 * getters. The type parameter T sets what data holds, so each call can carry its own payload type
 * in the same wrapper.
 */
package com.symevik.keepmemo.base.netreq.load;

/**
 * The backend's answer: status "success" (or "0") with data, otherwise code and msg.
 */
public class JsonData<T> {
    private String status;
    private int code;
    private String msg;
    /**
     * Stays null until setData runs, so it is empty on a reply that carried only code and msg.
     */
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
