/* Stand-in for the PLDroid player SDK (com.pili.pldroid.player), which no registry serves. */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** what 3: the first video frame is rendered. */
    void onInfo(int what, int extra, Object extraData);
}
