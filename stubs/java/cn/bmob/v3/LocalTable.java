/*
 * Part of the small working replacement for the Bmob SDK (cn.bmob.v3), which no registry serves:
 * one table per BmobObject class, kept on the device as a JSON array (Gson) in
 * files/bmob/tables/<ClassName>.json, in place of the Bmob server.
 */
package cn.bmob.v3;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class LocalTable {
    static final Gson GSON = new Gson();

    private LocalTable() {
    }

    /** The table's file, or null before Bmob.initialize. */
    static File file(Class<?> type) {
        File dir = Bmob.storeDir("tables");
        return dir == null ? null : new File(dir, type.getSimpleName() + ".json");
    }

    static synchronized JsonArray read(File file) throws IOException {
        if (!file.exists()) {
            return new JsonArray();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonArray();
    }

    static synchronized void write(File file, JsonArray rows) throws IOException {
        Files.write(file.toPath(), GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    /** The objectId of a stored row, read through the class so that overridden getObjectId count. */
    static String idOf(JsonElement row, Class<?> type) {
        return ((BmobObject) GSON.fromJson(row, type)).getObjectId();
    }
}
