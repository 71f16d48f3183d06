package ads.mediation;

/** Reward video callbacks: onShow with the eCPM, onClose with whether the reward was verified. */
public interface RewardAdListener {
    void onShow(String ecpm);

    void onClose(boolean rewardVerified);

    default void onClick() {
    }

    void onFail();
}
