/*
 * Small working replacement for cn.bmob.v3.listener.UpdateListener (Bmob SDK, which no registry
 * serves): answers update and delete; e is null on success.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
