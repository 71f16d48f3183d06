package ads.mediation;

import android.view.View;

/** Banner callbacks: onShow hands over the ad view. */
public interface BannerAdListener {
    void onShow(View view);

    void onClose();

    void onFail();
}
