package ads.mediation;

/** Splash callbacks: either no ad (onFail) or the ad closed (onAdDismiss). */
public interface SplashAdListener {
    void onFail();

    void onAdDismiss();
}
