/*
 * Gathers analytics parameters in a static map and delivers each event to every registered
 * analytics SDK. commitEventGLThread returns at once when SDKCenter.allAnalysis() is empty;
 * otherwise it packs the event type under analysis_type plus a copy of the mAnalysisInfo entries
 * into a Bundle and sends it through SDKCenter.analysisSDK(). On TrackEventCommit, handleMessage
 * calls commitEventMainThread, which rebuilds the AnalysisType and calls onCommitEvent on each
 * registered instance.
 */
package com.ok.unitysdk;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameAnalysisSDK extends ISDK {

    // 统计参数 key
    public static final String ActionId 	= "ActionId";	// ID
    public static final String ParamSex 			= "ParamSex";			// 用户性别 0:未知 1: 男 2: 女
    public static final String ParamCity 		= "ParamCity";			// 用户城市
    public static final String ParamServerID 		= "ParamServerID";		// 用户所在服务器id
    public static final String ParamServerName 	= "ParamServerName";	// 用户所在服务器名
    public static final String ParamOpenID 		= "ParamOpenID";		// 用户Open ID
    public static final String ParamRoleName		= "ParamRoleName";		// 用户角色名
    public static final String ParamRoleLV		= "ParamRoleLV";		// 用户角色等级
    public static final String ParamGUID		= "ParamGUID";			// 设备Guid
    public static final String ParamPhoneNum	= "ParamPhoneNum";		// 手机号
    public static final String ParamRegisterMethod		= "ParamRegisterMethod";	// 注册方式
    public static final String Param1	= "Param1";					// 事件参数1
    public static final String Param2	= "Param2";					// 事件参数2
    public static final String Param3	= "Param3";					// 事件参数3
    /**
     * The stored key string is ParamType, so readers of the Bundle must look it up through this
     * constant.
     */
    public static final String ParamCustom = "ParamType";					// 自定义参数
    public static final String ParamLevel = "ParamLevel";					// 关卡ID
    public static final String ParamLevelTime = "ParamLevelTime";			// 关卡用时
    public static final String ParamIsMultiple = "ParamIsMultiple";			// 是否翻倍领取
    public static final String ParamGold = "ParamGold";						// 游戏币
    public static final String ParamRes = "ParamRes";						// 奖励描述
    public static final String ParamScore = "ParamScore";						// 分数
    public static final String ParamTutorialID = "ParamTutorialID";			// 教程ID
    public static final String ParamTutorialRes = "ParamTutorialRes";			// 教程结果
    /**
     * GameADSDK.notifyGameADEvent sets this and ParamADPlacement before each ad report.
     */
    public static final String ParamADSDK = "ParamADSDK";			// 广告SDK
    public static final String ParamADPlacement = "ParamADPlacement";			// 广告位

    // 性别值
    public static final String SexUnknown	= "0";						// Gender Unknown
    public static final String SexMale		= "1";						// Gender Male
    public static final String SexFemale	= "2";						// Gender Female

    public static final String Name = "GameAnalysisSDK";
    // 统计事件类型
    public enum AnalysisType {
        /**
         * Events travel as ordinals rebuilt with values(), so an int outside 0 to 26 throws.
         */
        OpenLoading,
        OpenMain,
        CompletedRegistration,
        LoginSuccess,
        LevelStart,
        LevelRestart,
        LevelEnd,
        LevelTip,
        EndlessLevelStart,
        EndlessLevelEnd,
        LevelSkip,
        LevelGetReward,
        RewardADLoaded,
        RewardADPlayStart,
        RewardADClick,
        RewardADPlayEnd,
        InterstitialLoaded,
        InterstitialPlayStart,
        InterstitialClick,
        InterstitialPlayEnd,
        BannerLoaded,
        BannerPlayStart,
        BannerClick,
        CompletedTutorial,
        ActionEvent,
        Exit,
        Custom
    }
    private static final int TrackEventCommit = 1;
    /**
     * Static and shared by all instances; entries are never removed here, so each value rides
     * along with every later event until overwritten.
     */
    private static HashMap<String, String> mAnalysisInfo = new LinkedHashMap<>();

    public static String getOtherInfo(String key){
        String value = mAnalysisInfo.get(key);
        if (value == null){
            value = "";
        }
        return value;
    }

    public static void setOtherInfo(String key,String value){
        if (key == null || value == null){
            return;
        }
        mAnalysisInfo.remove(key);
        mAnalysisInfo.put(key,value);
    }

    public static void commitEventGLThread(int type){
        // With no registered analytics SDK nothing is queued.
        if (SDKCenter.allAnalysis().isEmpty()){
            return;
        }
        Message msg = Message.obtain();
        msg.what = TrackEventCommit;
        Bundle bundle = new Bundle();
        // Put before the info entries, so a string entry keyed analysis_type would replace this
        // int.
        bundle.putInt("analysis_type", type);

        for (Map.Entry<String,String> item: mAnalysisInfo.entrySet()) {
            bundle.putString(item.getKey(), item.getValue());
        }
        msg.setData(bundle);
        SDKCenter.analysisSDK().sendMessage(msg);
    }
    public static void commitEventMainThread(Bundle bundle){
        AnalysisType event = AnalysisType.values()[bundle.getInt("analysis_type")];
        // Each registered value is cast to GameAnalysisSDK, so any other ISDK type here throws
        // ClassCastException; all instances receive the same Bundle object.
        for (Map.Entry<String,ISDK> item: SDKCenter.allAnalysis().entrySet()){
            ((GameAnalysisSDK) item.getValue()).onCommitEvent(event, bundle);
        }
    }
    protected void onCommitEvent(AnalysisType type, Bundle bundle){
        // 由子类实现
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case TrackEventCommit:{
                commitEventMainThread(msg.getData());
            }
            break;
            default:
                break;
        }
    }

    /**
     * A string of spaces counts as non-empty.
     */
    public boolean isNullOrEmpty(String str){
        if (str == null){
            return true;
        }
        if (str.equals("")){
            return true;
        }
        return false;
    }
}
