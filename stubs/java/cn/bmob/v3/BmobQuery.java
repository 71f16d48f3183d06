/*
 * Small working replacement for cn.bmob.v3.BmobQuery (Bmob SDK, which no registry serves). It
 * reads the on-device table of the listener's object class (LocalTable) in place of the Bmob
 * server and answers on the main thread. Like the SDK, it takes the class from the listener's
 * type argument.
 */
package cn.bmob.v3;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

/**
 * Filters in memory, not on a server: findObjects parses every stored row and keeps those whose
 * fields all equal the where-values in their Gson JSON form.
 */
public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    /** Pointed objects are stored whole inside their row, so there is nothing more to fetch. */
    public BmobQuery<T> include(String key) {
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        List<T> found = new ArrayList<>();
        BmobException error = null;
        try {
            Class<?> type = typeOf(listener, FindListener.class);
            for (JsonElement row : rows(type)) {
                if (matches(row.getAsJsonObject())) {
                    found.add((T) LocalTable.GSON.fromJson(row, type));
                }
            }
        } catch (BmobException e) {
            error = e;
        }
        List<T> list = error == null ? found : null;
        BmobException answer = error;
        Bmob.post(() -> listener.done(list, answer));
    }

    @SuppressWarnings("unchecked")
    public void getObject(String objectId, QueryListener<T> listener) {
        T object = null;
        BmobException error = null;
        try {
            Class<?> type = typeOf(listener, QueryListener.class);
            for (JsonElement row : rows(type)) {
                if (objectId != null && objectId.equals(LocalTable.idOf(row, type))) {
                    object = (T) LocalTable.GSON.fromJson(row, type);
                }
            }
            if (object == null) {
                throw new BmobException(101, "object not found for " + objectId);
            }
        } catch (BmobException e) {
            error = e;
        }
        T result = object;
        BmobException answer = error;
        Bmob.post(() -> listener.done(result, answer));
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> where : equalTo.entrySet()) {
            JsonElement field = row.get(where.getKey());
            Object value = where.getValue();
            if (value instanceof BmobObject) {
                // A pointer matches the stored object with the same objectId.
                Class<?> type = value.getClass();
                if (field == null || !field.isJsonObject()
                        || !String.valueOf(((BmobObject) value).getObjectId()).equals(LocalTable.idOf(field, type))) {
                    return false;
                }
            } else if (!LocalTable.GSON.toJsonTree(value).equals(field)) {
                return false;
            }
        }
        return true;
    }

    private static JsonArray rows(Class<?> type) throws BmobException {
        File file = LocalTable.file(type);
        if (file == null) {
            throw new BmobException(9001, "Bmob.initialize has not been called");
        }
        try {
            return LocalTable.read(file);
        } catch (IOException e) {
            throw new BmobException(9015, e.toString());
        }
    }

    /** The class named by the listener's type argument, e.g. TxtWriter for FindListener<TxtWriter>. */
    private static Class<?> typeOf(Object listener, Class<?> base) throws BmobException {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
            }
        }
        throw new BmobException(9015, "no object class in " + listener.getClass().getName());
    }
}
