package com.ok.unitysdk;

import android.os.Bundle;

/**
 * Stand-in for an ad network's adapter. A request names its placement in ParamVideoName; a
 * placement of the config asset loads, plays to its end and reports each event through
 * notifyGameADEvent, a reward ad also its reward. An unknown placement reports LoadedFail.
 */
public class StandInAdSDK extends GameADSDK {
    public static final String SDK_NAME = "StandInAd";

    /** The last request's bundle, as handleMessage handed it over. */
    public Bundle lastRequest;

    @Override
    protected void playRewardAd(Bundle msg) {
        play(ADType.Reward, msg);
    }

    @Override
    protected void playInterstitialAd(Bundle msg) {
        play(ADType.Interstitial, msg);
    }

    @Override
    protected void playBannerAd(Bundle msg) {
        play(ADType.Banner, msg);
    }

    private void play(ADType type, Bundle msg) {
        lastRequest = msg;
        String name = msg.getString(ParamVideoName, "");
        BasePlacementItem placement = getPlacement(name, type);
        if (placement == null) {
            notifyGameADEvent(type, ADEvent.LoadedFail, SDK_NAME, name, "unknown placement " + name);
            return;
        }
        notifyGameADEvent(type, ADEvent.LoadedSuccess, SDK_NAME, name, placement.placementId);
        notifyGameADEvent(type, ADEvent.PlayStart, SDK_NAME, name, placement.placementId);
        if (type != ADType.Banner) {
            notifyGameADEvent(type, ADEvent.PlayEnd, SDK_NAME, name, placement.placementId);
        }
        if (type == ADType.Reward) {
            notifyGameADEvent(type, ADEvent.Reward, SDK_NAME, name, placement.placementId);
        }
    }
}
