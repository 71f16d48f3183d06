/* Stand-in for the JPush helper, whose push service no registry serves: the registration goes nowhere and no push ever arrives. */
package push;

public class JpushHelper {
    public interface Callback {
        void onDone();
    }

    public static void register(String registrationId, String selfRegistrationId, int type, Callback callback) {
        if (callback != null) callback.onDone();
    }
}
