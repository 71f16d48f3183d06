/* Stand-in for the Douyin OpenSDK entry API (imported under these names by DouYinEntryActivity), which no registry serves: no Douyin app answers, so no login happens. */
package handler;

import android.content.Intent;

import callback.EntryCallback;

public class EntryHandler {
    /** Returns whether the intent carried a Douyin answer: never. */
    public boolean handleIntent(Intent intent, EntryCallback callback) {
        return false;
    }
}
