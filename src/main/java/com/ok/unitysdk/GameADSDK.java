/*
 * Bridges game-side ad requests and ad-provider results through a message queue and native
 * callbacks. Static string maps hold parameters shared by every instance. Each of the five request
 * methods ending in InGLThread copies the current mADInfo entries into a Bundle, tags a Message
 * with a private event code and hands it to sendMessage. handleMessage routes that code to a
 * protected hook whose base body does nothing. onCreate loads the asset config named by
 * configFileName into four per-type placement maps that getPlacement reads, and notifyGameADEvent
 * records analytics through GameAnalysisSDK before forwarding the event ordinal to the matching
 * native callback.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ok.unitycore.core.OKSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses override the protected hooks and the isXxxLoaded checks; the base versions do nothing
 * or report false.
 */
public class GameADSDK extends ISDK {

    public static final String Name = "GameADSDK";

    public static final String ParamUserID = "ParamUserID";// 用户id
    public static final String ParamCustomData = "ParamCustomData"; // 自定义数据
    public static final String ParamVideoOrientation = "ParamVideoOrientation"; // 激励视频方向
    public static final String ParamVideoInit = "ParamVideoInit"; // 是否激励视频初始化
    public static final String ParamVideoName = "ParamVideoName"; // 播放视频名字

    public static final String ParamBannerDir = "ParamBannerDir"; // Banner位置 (ADBannerDir)
    public static final String ParamBannerDestroy = "ParamBannerDestroy";
    public static final String NativeParamBannerHeightDP = "NativeParamBannerHeightDP"; // Native Banner 高度,DP
    public static final int MAX_WAIT_AD_LOAD_TIME = 3000;

    public enum ADBannerDir {
        Top,
        Bottom
    }
    public enum ADType {
        Reward,Interstitial,Banner,Splash
    }
    /**
     * Native callbacks receive these ordinals (LoadedSuccess 0 through CallFinish 7), so
     * reordering or inserting constants changes the values the native side sees.
     */
    public enum ADEvent {
        LoadedSuccess,LoadedFail,PlayStart,PlayFail,PlayEnd,Click,Reward,CallFinish
    }
    // 自定义事件
    public enum ECustomEvent {
        /**
         * handleMessage rebuilds this enum from an int with values()[...]; with only Other
         * declared, 0 is the only index that resolves and any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        Other,
    }


    /**
     * Message.what codes shared by the request methods and handleMessage; each must stay unique
     * within this class or two requests would reach the same hook.
     */
    private static final int TrackEventRewardAd = 1;
    private static final int TrackEventBanner = 2;
    private static final int TrackEventRemoveBanner = 3;
    private static final int TrackEventInterstitial = 4;
    private static final int TrackEventCustom = 5;
    /**
     * Static, so every GameADSDK instance shares it; its entries are copied into a request Bundle
     * when the request is queued, so values set afterwards do not reach an already queued message.
     */
    private static HashMap<String, String> mADInfo = new LinkedHashMap<>();

    /**
     * Only mNativeInfo is written in this class; getDiffNativeInfo passes all three maps to
     * dealDiffInfo and then returns the static diff map itself, not a copy, so callers share the
     * live map.
     */
    private static HashMap<String, String> mNativeInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mCacheNativeInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mDiffNativeInfo = new LinkedHashMap<>();
    public static HashMap<String, String> getDiffNativeInfo() {
        dealDiffInfo(GameADSDK.mNativeInfo, GameADSDK.mCacheNativeInfo, GameADSDK.mDiffNativeInfo);
        return GameADSDK.mDiffNativeInfo;
    }
    /**
     * A missing key yields an empty string instead of null, so callers need no null check.
     */
    public static String getNativeInfo(String key){
        String value = mNativeInfo.get(key);
        if (value == null){
            value = "";
        }
        return value;
    }

    public static void setNativeInfo(String key,String value){
        if (key == null|| value == null){
            return;
        }
        // Removing first moves an existing key to the end of the LinkedHashMap iteration order,
        // which a plain put would not do. Null keys or values are ignored, leaving any earlier
        // value in place.
        mNativeInfo.remove(key);
        mNativeInfo.put(key,value);
    }

    public static String getOtherInfo(String key){
        String value = mADInfo.get(key);
        if (value == null){
            value = "";
        }
        return value;
    }

    public static void setOtherInfo(String key,String value){
        if (key == null || value == null){
            return;
        }
        // Same remove-then-put order as setNativeInfo, so the most recently set key is copied last
        // into each request Bundle.
        mADInfo.remove(key);
        mADInfo.put(key,value);
    }

    // 激励视频回调
    public static native void didGameRewardADEvent(int event,String msg);
    // 插屏广告回调
    public static native void didGameInterstitialADEvent(int event,String msg);
    // banner 回调
    public static native void didGameBannerADEvent(int event,String msg);
    // 自定义事件完成回调
    public static native void didOtherFinished(int event);

    // 广告配置文件名
    public String configFileName;

    /**
     * Keyed by each config entry's name; filled only by initConfig, so they are null until
     * onCreate runs and are cleared on every later call.
     */
    private Map<String, BasePlacementItem> mRewardedVideoPlacements;
    private Map<String, BasePlacementItem> mInterstitialPlacements;
    private Map<String, BasePlacementItem> mSplashPlacements;
    private Map<String, BannerPlacementItem> mBannerPlacements;

    /**
     * Joins the asset's lines with no separator, so line breaks are dropped and text that relied
     * on them as separators merges. Any exception, including a missing asset, is printed and
     * turned into null; try-with-resources closes both readers either way.
     */
    private static String getFromAssets(Context context, String fileName){
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            StringBuilder result = new StringBuilder();
            String line = null;
            while((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for an unknown key. The maps are null until initConfig has run, so calling this
     * before onCreate throws NullPointerException. A Banner result is a BannerPlacementItem
     * carrying width and height.
     */
    public BasePlacementItem getPlacement(String placementKey, ADType type) {
        switch (type) {
            case Reward:
                return mRewardedVideoPlacements.get(placementKey);
            case Interstitial:
                return mInterstitialPlacements.get(placementKey);
            case Splash:
                return mSplashPlacements.get(placementKey);
            case Banner:
                return mBannerPlacements.get(placementKey);
            default:
                return null;
        }
    }

    private void initConfig(Context context, String configFileName) {

        OKSDK.log("ad config %s", configFileName);
        // The four maps are created together on the first call, so checking the rewarded map alone
        // is enough; later calls clear them, so reloading replaces earlier placements rather than
        // merging with them.
        if (mRewardedVideoPlacements == null) {
            mRewardedVideoPlacements = new LinkedHashMap<>();
            mInterstitialPlacements = new LinkedHashMap<>();
            mBannerPlacements = new LinkedHashMap<>();
            mSplashPlacements = new LinkedHashMap<>();
        } else {
            mRewardedVideoPlacements.clear();
            mInterstitialPlacements.clear();
            mBannerPlacements.clear();
            mSplashPlacements.clear();
        }

        String json = getFromAssets(context, configFileName);
        // A missing or unreadable asset leaves all four maps empty rather than null.
        if (json == null) return;

        try {
            JSONObject config = new JSONObject(json);
            Iterator<String> iterator = config.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getJSONArray runs before the switch, so even an unrecognised top-level key must
                // map to an array; otherwise it throws and the catch below ends parsing, keeping
                // only placements added so far.
                JSONArray array = config.getJSONArray(key);
                switch (key) {
                    case "rewarded":
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = (JSONObject) array.get(i);
                            BasePlacementItem placementItem = new BasePlacementItem();
                            placementItem.name = item.getString("name");
                            placementItem.placementId = item.getString("placementId");
                            // A repeated name replaces the earlier item, so the last entry with a
                            // given name wins.
                            mRewardedVideoPlacements.put(placementItem.name, placementItem);
                        }
                        break;
                    case "interstitial":
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = (JSONObject) array.get(i);
                            BasePlacementItem placementItem = new BasePlacementItem();
                            // 插屏
                            placementItem.name = item.getString("name");
                            placementItem.placementId = item.getString("placementId");
                            mInterstitialPlacements.put(placementItem.name, placementItem);
                        }
                        break;
                    case "banner":
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = (JSONObject) array.get(i);
                            // Banner entries also need integer width and height; an entry with
                            // name main, placementId p1, width 320 and height 50 is stored under
                            // main with a 320 by 50 size, while a missing field throws and ends
                            // parsing.
                            BannerPlacementItem placementItem = new BannerPlacementItem();
                            placementItem.name = item.getString("name");
                            placementItem.placementId = item.getString("placementId");
                            placementItem.width = item.getInt("width");
                            placementItem.height = item.getInt("height");
                            mBannerPlacements.put(placementItem.name, placementItem);
                        }
                        break;
                    case "splash":
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = (JSONObject) array.get(i);
                            BasePlacementItem placementItem = new BasePlacementItem();
                            placementItem.name = item.getString("name");
                            placementItem.placementId = item.getString("placementId");
                            mSplashPlacements.put(placementItem.name, placementItem);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also covers the ClassCastException raised when an array element
            // is not an object; the maps keep whatever was added before the failure.
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstance, Activity runningActivity) {
        super.onCreate(savedInstance, runningActivity);
        // configFileName must be assigned before onCreate; if the asset cannot be opened,
        // getFromAssets returns null and the placement maps stay empty.
        initConfig(runningActivity, configFileName);
    }


    public void playRewardAdInGLThread(){
        OKSDK.log("start");
        // Message.obtain takes a message from the shared pool; the Bundle snapshots mADInfo now
        // and handleMessage passes it to playRewardAd.
        Message msg = Message.obtain();
        msg.what = TrackEventRewardAd;
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> item: mADInfo.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        msg.setData(bundle);
        sendMessage(msg);
    }

    protected void playRewardAd(Bundle msg){
        // 由子类实现
    }

    // reward 是否加载成功
    public boolean isRewardAdLoaded(String placementKey){
        // The base version returns false for every placement.
        return false;
    }

    public void playInterstitialAdInGLThread(){
        OKSDK.log("start");
        Message msg = Message.obtain();
        // Same pattern as playRewardAdInGLThread, routed by handleMessage to playInterstitialAd.
        msg.what = TrackEventInterstitial;
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> item: mADInfo.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        msg.setData(bundle);
        sendMessage(msg);
    }

    // 播放插屏
    protected void playInterstitialAd(Bundle msg){
        // 由子类实现
    }
    // 插屏是否加载成功
    public boolean isInterstitialAdLoaded(String placementKey){
        return false;
    }

    // 当前Banner是否加载
    public boolean isBannerAdLoaded(String placementKey){
        return false;
    }


    public void playBannerAdInGLThread(){
        OKSDK.log("start");
        Message msg = Message.obtain();
        // Keys such as ParamBannerDir reach playBannerAd only if they were put into mADInfo
        // through setOtherInfo beforehand, since nothing else is copied into the Bundle.
        msg.what = TrackEventBanner;
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> item: mADInfo.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        msg.setData(bundle);
        sendMessage(msg);
    }

    // 播放Banner
    protected void playBannerAd(Bundle msg){
        // 由子类实现
    }

    public void removeBannerAdInGLThread(){
        OKSDK.log("start");
        Message msg = Message.obtain();
        // Carries the same mADInfo snapshot and is routed to removeBanner.
        msg.what = TrackEventRemoveBanner;
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> item: mADInfo.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        msg.setData(bundle);
        sendMessage(msg);
    }

    protected void removeBanner(Bundle msg){
        // 由子类实现
    }

    public void onCustomEventInGLThread(int event){
        OKSDK.log("start");
        Message msg = Message.obtain();
        msg.what = TrackEventCustom;
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> item: mADInfo.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        // Written after the mADInfo copy, so it overrides any string entry named event_val; only
        // ordinals of declared ECustomEvent constants decode in handleMessage.
        bundle.putInt("event_val", event);
        msg.setData(bundle);
        sendMessage(msg);
    }

    protected void onCustomEvent(ECustomEvent event, Bundle msg){
        // 由子类实现
    }

    @Override
    public void handleMessage(Message msg) {
        // super.handleMessage runs first for every message; codes not listed below fall to the
        // default and are ignored here.
        super.handleMessage(msg);
        switch (msg.what){
            case TrackEventRewardAd:{
                playRewardAd(msg.getData());
            }
            break;
            case TrackEventBanner:{
                playBannerAd(msg.getData());
            }
            break;
            case TrackEventRemoveBanner:{
                removeBanner(msg.getData());
            }
            break;
            case TrackEventInterstitial:{
                playInterstitialAd(msg.getData());
            }
            break;
            case TrackEventCustom:{
                Bundle data = msg.getData();
                // getInt returns 0 when event_val is absent, which selects Other; an event of 0
                // gives Other, while 1 throws ArrayIndexOutOfBoundsException because only one
                // constant exists.
                onCustomEvent(ECustomEvent.values()[data.getInt("event_val")], data);
            }
            break;
            default:
                break;
        }
    }

    public void reportGA(GameAnalysisSDK.AnalysisType type){
        // Sends the enum ordinal; commitEventMainThread turns it back into AnalysisType with
        // values(), so both ends use the same enum order.
        GameAnalysisSDK.commitEventGLThread(type.ordinal());
    }



    // 上报回调
    public void notifyGameADEvent(ADType type, ADEvent event, String sdk, String placement, String msg){
        // Stored in GameAnalysisSDK's static map before any reportGA, so the analytics Bundle
        // carries provider and placement; they stay set for later events, and a null argument is
        // ignored, so the previous value remains.
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamADSDK, sdk);
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamADPlacement, placement);
        // Only the listed ADEvent values produce an analytics report; the others, such as
        // LoadedFail or Reward, are still forwarded to the native callback. Splash matches no
        // case, so neither analytics nor a native callback fires for it.
        switch (type){
            case Reward:{
                switch (event){
                    case LoadedSuccess:{
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADLoaded);
                    }
                    break;
                    case Click:{
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADClick);
                    }
                    break;
                    case PlayEnd:{
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADPlayEnd);
                    }
                    break;
                    case PlayStart:{
                        reportGA(GameAnalysisSDK.AnalysisType.RewardADPlayStart);
                    }
                    break;
                    default:
                        break;
                }
                // The native side gets the ordinal, so PlayEnd arrives as 4 and Reward as 6, with
                // msg passed unchanged.
                didGameRewardADEvent(event.ordinal(), msg);
            }
            break;
            case Interstitial:{
                switch (event){
                    case LoadedSuccess:{
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialLoaded);
                    }
                    break;
                    case Click:{
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialClick);
                    }
                    break;
                    case PlayEnd:{
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialPlayEnd);
                    }
                    break;
                    case PlayStart:{
                        reportGA(GameAnalysisSDK.AnalysisType.InterstitialPlayStart);
                    }
                    break;
                    default:
                        break;
                }
                didGameInterstitialADEvent(event.ordinal(), msg);
            }
            break;
            case Banner:{
                // The banner branch has no PlayEnd report, so a banner PlayEnd reaches only the
                // native callback.
                switch (event){
                    case LoadedSuccess:{
                        reportGA(GameAnalysisSDK.AnalysisType.BannerLoaded);
                    }
                    break;
                    case Click:{
                        reportGA(GameAnalysisSDK.AnalysisType.BannerClick);
                    }
                    break;
                    case PlayStart:{
                        reportGA(GameAnalysisSDK.AnalysisType.BannerPlayStart);
                    }
                    break;
                    default:
                        break;
                }
                didGameBannerADEvent(event.ordinal(), msg);
            }
            break;
            default:
                break;
        }
    }
    // 自定义事件完成
    public void notifyOtherFinished(ECustomEvent event){
        // Passes the ordinal, so Other arrives natively as 0.
        didOtherFinished(event.ordinal());
    }
}
