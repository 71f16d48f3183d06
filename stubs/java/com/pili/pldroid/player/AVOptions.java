/* Stand-in for the PLDroid player SDK (com.pili.pldroid.player), which no registry serves: player options, kept but not read by the stand-in player. */
package com.pili.pldroid.player;

import java.util.HashMap;

public class AVOptions {
    private final HashMap<String, Object> options = new HashMap<>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public void setHashMap(String key, HashMap<String, String> value) {
        options.put(key, value);
    }
}
