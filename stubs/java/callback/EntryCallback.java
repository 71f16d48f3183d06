/* Stand-in for the Douyin OpenSDK entry API (imported under these names by DouYinEntryActivity), which no registry serves: no Douyin app answers, so no login happens. */
package callback;

/** The stand-in never reports back, so it asks nothing of the callback. */
public interface EntryCallback {
}
