/*
 * Holds the state of one ad object: a placement ID and the GameADSDK passed at construction, plus
 * a lazily created map of custom values.
 */
package com.ok.unitysdk;

import java.util.HashMap;
import java.util.Map;

public class GameBaseAD {
    protected GameADSDK mListener;
    protected String mPlacementId;
    /**
     * Leaves placement ID and listener null.
     */
    public GameBaseAD(){

    }

    public GameBaseAD(String placementId, GameADSDK listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    /**
     * Stays null until setCustomValue runs, so getCustomDict returns null before then;
     * removeObjectForKey empties it but keeps the map.
     */
    private Map<String, Object> mCustomDataMap;

    public boolean isLoaded(){
        return false;
    }

    public void removeObjectForKey(){
        if (mCustomDataMap == null){
            return;
        }
        mCustomDataMap.clear();
    }

    public void setCustomValue(String key,Object value){
        if (mCustomDataMap == null){
            mCustomDataMap = new HashMap<>();
        }
        mCustomDataMap.put(key,value);
    }

    public Map<String, Object> getCustomDict(){
        return mCustomDataMap;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void onElpaseTime(int elapseTime){}
}
