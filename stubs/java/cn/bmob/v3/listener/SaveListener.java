/*
 * Small working replacement for cn.bmob.v3.listener.SaveListener (Bmob SDK, which no registry
 * serves): answers BmobObject.save with the new objectId, or an error.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T result, BmobException e);
}
