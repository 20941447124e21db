/*
 * Gives each report kind a fixed numeric code from 1 to 23. The codes are written out rather than
 * taken from ordinal(), so reordering or inserting constants leaves existing codes unchanged. The
 * tests find reports on their server by these codes.
 */
package com.ok.unitycore.analysis;

/**
 * Report types of OKDataGA; getValue is sent as the report's "type".
 */
public enum OKDataGAType {
    Init(1),
    OpenLoading(2),
    OpenMain(3),
    LoginSuccess(4),
    LevelStart(5),
    LevelEnd(6),
    LevelTip(7),
    LevelSkip(8),
    LevelGetReward(9),
    RewardADLoaded(10),
    RewardADPlayStart(11),
    RewardADClick(12),
    RewardADPlayEnd(13),
    InterstitialADLoaded(14),
    InterstitialADPlayStart(15),
    InterstitialADClick(16),
    InterstitialADPlayEnd(17),
    BannerADLoaded(18),
    BannerADPlayStart(19),
    BannerADClick(20),
    ActionEvent(21),
    Exit(22),
    OnlineTime(23);

    /**
     * Set once in the constructor; each code is unique across the constants.
     */
    private final int mValue;

    OKDataGAType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
