/*
 * Small working replacement for cn.bmob.v3.listener.FindListener (Bmob SDK, which no registry
 * serves): answers BmobQuery.findObjects with the matching objects, or null and an error.
 */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
