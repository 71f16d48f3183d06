/* Stand-in for the Douyin OpenSDK entry API (imported under these names by DouYinEntryActivity), which no registry serves: no Douyin app answers, so no login happens. */
package factory;

import android.app.Activity;

import handler.EntryHandler;

public class EntryHandlerFactory {
    public static EntryHandler create(Activity activity) {
        return new EntryHandler();
    }
}
