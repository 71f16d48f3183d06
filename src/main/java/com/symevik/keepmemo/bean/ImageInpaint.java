/*
 * Holds three strings, image, msg and task_id, as a BmobObject subclass with plain accessors.
 * task_id is a String here, unlike the long taskId in AiAudioBean.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

public class ImageInpaint extends BmobObject {

    public String image;
    public String msg;
    public String task_id;

    public void setImage(String image) {
        this.image = image;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getImage() {
        return image;
    }

    public String getMsg() {
        return msg;
    }

    public String getTask_id() {
        return task_id;
    }
}
