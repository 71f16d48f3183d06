/*
 * Small working replacement for cn.bmob.v3.listener.QueryListener (Bmob SDK, which no registry
 * serves): answers BmobQuery.getObject with the object, or null and an error.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T result, BmobException e);
}
