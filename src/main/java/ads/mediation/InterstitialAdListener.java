package ads.mediation;

import android.view.View;

/** Feed / interstitial callbacks: onShow hands over the ad view. */
public interface InterstitialAdListener {
    void onShow(View view);

    void onClose();

    void onFail();
}
