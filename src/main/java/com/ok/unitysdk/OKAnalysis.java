/*
 * Forwards game-analysis events to the OKDataGA singleton. onCreate initialises OKDataGA with
 * appkey, so appkey must be set first, for example by calling loadAppkeyFromPKG; onDestroy clears
 * OKDataGA. onCommitEvent maps each AnalysisType to an OKDataGAType. Each case stages fields with
 * addData, taken from bundle keys with "" as the default, and then calls commit.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.JsonReader;

import com.ok.unitycore.analysis.OKDataGA;
import com.ok.unitycore.analysis.OKDataGAType;
import com.ok.unitycore.core.OKSDK;

import java.io.InputStreamReader;

/**
 * GameAnalysisSDK 的一种实现，事件转交给 OKDataGA
 */
public class OKAnalysis extends GameAnalysisSDK {

    /**
     * This is read by onCreate. It is "" when the config cannot be read or has no gameKey, and
     * null if it was never set.
     */
    public String appkey ;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState, activity);

        OKDataGA okDataGA = OKDataGA.getInstance();

        okDataGA.init(activity,appkey);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        OKDataGA okDataGA = OKDataGA.getInstance();

        okDataGA.clear();
    }

    public void loadAppkeyFromPKG(Context context) {

        // This is reset on every call, so an earlier key is replaced even when loading fails.
        String appkey="";

        // Reads assets/gameconfig.json; try-with-resources closes both the reader and the asset
        // stream.
        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("gameconfig.json") );
             JsonReader reader = new JsonReader(inputStreamReader)) {
            // A top-level JSON object is expected. Only "gameKey" is kept and every other value,
            // nested ones included, is skipped; if "gameKey" appears twice, the last one wins.
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("gameKey")) {
                    appkey = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        }
        catch(Exception e)
        {e.printStackTrace();}

        // Any failure, such as a missing file, malformed JSON or a non-string gameKey, is only
        // printed. A key read before the failure is still kept.
        this.appkey=appkey;

        OKSDK.log("loadAppkeyFromPKG: %s", appkey);
    }


    @Override
    protected void onCommitEvent(AnalysisType type, Bundle bundle) {
        super.onCommitEvent(type, bundle);

        OKDataGA okDataGA = OKDataGA.getInstance();

        switch (type){
            case OpenLoading:{

                okDataGA.commit(OKDataGAType.OpenLoading);

                break;
            }
            case OpenMain:{

                // A missing bundle key gives "" rather than null. The bundle must be non-null for
                // every case except OpenLoading, which never reads it.
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.OpenMain);

                break;
            }
            case LoginSuccess:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));

                okDataGA.addData("gold", bundle.getString("ParamGold",""));

                okDataGA.commit(OKDataGAType.LoginSuccess);

                break;
            }
            case LevelStart:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));

                okDataGA.commit(OKDataGAType.LevelStart);

                break;
            }
            // A restart is reported as two events, in order: a LevelEnd with res fixed at "0" and
            // the elapsed time, then a LevelStart for the same level.
            case LevelRestart:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));

                okDataGA.addData("res", "0");

                okDataGA.addData("levelDuration", bundle.getString("ParamLevelTime",""));

                okDataGA.commit(OKDataGAType.LevelEnd);

                // openid and level are added again for the LevelStart commit rather than reused
                // from the LevelEnd commit.
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));

                okDataGA.commit(OKDataGAType.LevelStart);

                break;
            }
            case LevelEnd:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));
                // res and levelDuration are passed on as the strings the game sent.
                okDataGA.addData("res", bundle.getString("ParamRes",""));
                okDataGA.addData("levelDuration", bundle.getString("ParamLevelTime",""));

                okDataGA.commit(OKDataGAType.LevelEnd);

                break;
            }
            case LevelTip:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));

                okDataGA.addData("levelDuration", bundle.getString("ParamLevelTime",""));

                okDataGA.commit(OKDataGAType.LevelTip);

                break;
            }
            case LevelSkip:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));

                okDataGA.addData("levelDuration", bundle.getString("ParamLevelTime",""));

                okDataGA.commit(OKDataGAType.LevelSkip);

                break;
            }
            case LevelGetReward:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.addData("level", bundle.getString("ParamLevel",""));

                // isMultiple is forwarded as a string, read from ParamIsMultiple.
                okDataGA.addData("isMultiple", bundle.getString("ParamIsMultiple",""));

                okDataGA.commit(OKDataGAType.LevelGetReward);

                break;
            }
            case RewardADLoaded:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.RewardADLoaded);

                break;
            }
            case RewardADPlayStart:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.RewardADPlayStart);

                break;
            }
            case RewardADClick:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.RewardADClick);

                break;
            }
            case RewardADPlayEnd:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.RewardADPlayEnd);

                break;
            }
            // The Interstitial* and Banner* types map to OKDataGAType names that have "AD"
            // inserted.
            case InterstitialLoaded:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.InterstitialADLoaded);

                break;
            }
            case InterstitialPlayStart:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.InterstitialADPlayStart);

                break;
            }
            case InterstitialClick:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.InterstitialADClick);

                break;
            }
            case InterstitialPlayEnd:{
                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.InterstitialADPlayEnd);

                break;
            }
            case BannerLoaded:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.BannerADLoaded);

                break;
            }

            case BannerClick:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.BannerADClick);

                break;
            }
            case BannerPlayStart:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));
                okDataGA.commit(OKDataGAType.BannerADPlayStart);

                break;
            }

            case ActionEvent:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                // These keys are ActionId and Param1 to Param3, without the "Param" prefix used by
                // the other cases.
                okDataGA.addData("actionId", bundle.getString("ActionId",""));

                okDataGA.addData("param1", bundle.getString("Param1",""));
                okDataGA.addData("param2", bundle.getString("Param2",""));
                okDataGA.addData("param3", bundle.getString("Param3",""));

                okDataGA.commit(OKDataGAType.ActionEvent);

                break;
            }

            // Exit has no break and falls into default, which only breaks, so nothing extra
            // happens.
            case Exit:{

                okDataGA.addData("openid", bundle.getString("ParamOpenID", ""));

                okDataGA.commit(OKDataGAType.Exit);
            }

            // Types not listed, such as Custom, send nothing to OKDataGA.
            default:
                break;
        }

    }
}
