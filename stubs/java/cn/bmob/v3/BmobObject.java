/*
 * Small working replacement for cn.bmob.v3.BmobObject (Bmob SDK, which no registry serves). The
 * Bmob server can't be had, so save/update/delete keep the object on the device in its class's
 * table (LocalTable) and answer the listener on the main thread.
 */
package cn.bmob.v3;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import com.google.gson.JsonArray;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements Serializable {
    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void save(SaveListener<String> listener) {
        BmobException error = null;
        try {
            File file = tableFile();
            JsonArray rows = LocalTable.read(file);
            // The objectId is the first ten hex digits of a random UUID made on the device, where
            // the SDK takes it from the Bmob server's reply.
            setObjectId(UUID.randomUUID().toString().replace("-", "").substring(0, 10));
            createdAt = now();
            updatedAt = createdAt;
            rows.add(LocalTable.GSON.toJsonTree(this));
            LocalTable.write(file, rows);
        } catch (BmobException e) {
            error = e;
        } catch (IOException e) {
            error = new BmobException(9015, e.toString());
        }
        String id = error == null ? getObjectId() : null;
        BmobException answer = error;
        Bmob.post(() -> listener.done(id, answer));
    }

    public void update(UpdateListener listener) {
        write(false, listener);
    }

    public void delete(UpdateListener listener) {
        write(true, listener);
    }

    /** Replaces (or removes) the stored row with this object's objectId. */
    private void write(boolean remove, UpdateListener listener) {
        BmobException error = null;
        try {
            File file = tableFile();
            JsonArray rows = LocalTable.read(file);
            int index = -1;
            for (int i = 0; i < rows.size() && getObjectId() != null; i++) {
                if (getObjectId().equals(LocalTable.idOf(rows.get(i), getClass()))) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new BmobException(101, "object not found for " + getObjectId());
            }
            if (remove) {
                rows.remove(index);
            } else {
                updatedAt = now();
                rows.set(index, LocalTable.GSON.toJsonTree(this));
            }
            LocalTable.write(file, rows);
        } catch (BmobException e) {
            error = e;
        } catch (IOException e) {
            error = new BmobException(9015, e.toString());
        }
        BmobException answer = error;
        Bmob.post(() -> listener.done(answer));
    }

    private File tableFile() throws BmobException {
        File file = LocalTable.file(getClass());
        if (file == null) {
            throw new BmobException(9001, "Bmob.initialize has not been called");
        }
        return file;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
