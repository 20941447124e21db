/*
 * Bridges account actions between native code and a concrete account SDK. The native side calls
 * the *InGLThread methods, which only post a Message; handleMessage later runs login, logout or
 * onCustomEvent, which subclasses override. Results go back to native code through the notify*
 * methods and the static native did* callbacks. Static insertion-ordered maps hold the account
 * extras and native info for every instance, and getDiffNativeInfo passes all three native maps to
 * dealDiffInfo.
 */
package com.ok.unitysdk;

import android.os.Bundle;
import android.os.Message;

import com.ok.unitycore.core.OKSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AccountSDK extends ISDK {
    /**
     * The ordinal is what reaches native code, so Manual is 0 and Auto is 1, and reordering these
     * changes the meaning.
     */
    public enum ELogoutFrom {
        Manual,
        Auto
    }

    /**
     * Ordinals cross the native boundary in both directions: native code passes an index that
     * handleMessage turns into a constant through values(), so GotoBBS is 2. Reordering or
     * inserting constants changes that mapping.
     */
    public enum ECustomEvent {
        SwitchAccount,                  // 切换账户
        GotoUserCenter,                 // 进入用户中心
        GotoBBS,                        // 论坛
        GotoAPPCenter,                  // APP中心
        ShowToolbar,                    // 显示平台工具栏
        ShowSDKExitWindow,              // 显示SDK退出框
        BindingAccount,                 // 账号绑定
        ShowDealView,                   // 显示账号交易界面
        GotoServiceCenter,              // 客服中心
        GotoComment,                    // 评论
        Other                           // 其他
    }

    /**
     * The what codes that handleMessage switches on.
     */
    private static final int TrackLoginMsg = 0;
    private static final int TrackLogoutMsg = 1;
    private static final int TrackEventCustom = 2;

    // 账号附加数据
    private static HashMap<String, String> mAccountInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mNativeInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mCacheNativeInfo = new LinkedHashMap<>();
    private static HashMap<String, String> mDiffNativeInfo = new LinkedHashMap<>();

    public static final String Name = "AccountSDK";

    // JNI
    public static final String NativeParamAuthToken = "NativeParamAuthToken";
    public static final String NativeParamOpenId = "NativeParamOpenId";
    public static final String NativeParamUserName = "NativeParamUserName";
    public static final String NativeParamHasUserCenter = "NativeParamHasUserCenter";
    public static final String NativeParamHasServiceCenter = "NativeParamHasServiceCenter";
    public static final String NativeParamHasExitWindow = "NativeParamHasExitWindow";

    /**
     * An empty default for subclasses to override. It runs from handleMessage after
     * loginInGLThread posts TrackLoginMsg.
     */
    public void login(){};
    // 外部调用只能走这里
    protected void loginInGLThread() {
        // Only posts the message, so the login itself runs in handleMessage and not on the
        // caller's thread.
        Message tLoginMsg = Message.obtain();
        tLoginMsg.what = TrackLoginMsg;
        sendMessage(tLoginMsg);
    }
    private static native void didLoginFinished(int error, String errorMsg);
    private static native void didLoginCancel();
    public void logout(){};
    // 外部调用只能走这里
    protected void logoutInGLThread(){
        Message tLogoutMsg = Message.obtain();
        tLogoutMsg.what = TrackLogoutMsg;
        sendMessage(tLogoutMsg);
    };
    private static native void didLogoutFinished(int logoutFrom);
    private static native void didOtherFinished(int event);

    public void notifyLoginFailed(int error, String errorMsg){
        didLoginFinished(error, errorMsg);
    }
    public void notifyLoginSuccess(){
        // Success is reported to native code as error 0 with a null message.
        didLoginFinished(0, null);
    }
    public void notifyLogoutFinished(ELogoutFrom logoutFrom){
        didLogoutFinished(logoutFrom.ordinal());
    }
    public void notifyOtherFinished(ECustomEvent event){
        didOtherFinished(event.ordinal());
    }
    public void notifyLoginCancel() { didLoginCancel(); }
    /**
     * Other has no case and does nothing here, and the same goes for any target method a subclass
     * leaves empty.
     */
    public void onCustomEvent(ECustomEvent event, Bundle bundle){
        switch (event){
            case SwitchAccount:
                this.switchAccount(bundle);
                break;
            case GotoUserCenter:
                this.gotoUserCenter(bundle);
                break;
            case GotoBBS:
                this.gotoBBS(bundle);
                break;
            case GotoAPPCenter:
                this.gotoAPPCetner(bundle);
                break;
            case ShowToolbar:
                this.showToolbar(bundle);
                break;
            case ShowSDKExitWindow:
                this.showExitWindow(bundle);
                break;
            case BindingAccount:
                this.bindingAccount(bundle);
                break;
            case ShowDealView:
                this.showDealView(bundle);
                break;
            case GotoServiceCenter:
                this.gotoServiceCenter(bundle);
                break;
            case GotoComment:
                this.gotoComment(bundle);
                break;
        }
    }

    /**
     * Every account extra is copied into the bundle as a string, then "event_val" is added. An
     * extra stored under the key "event_val" is therefore replaced by the int.
     */
    public void onCustomEventInGLThread(int event)
    {
        OKSDK.log("start");
        Message msg = Message.obtain();
        msg.what = TrackEventCustom;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> item: mAccountInfo.entrySet())
        {
            bundle.putString(item.getKey(), item.getValue());
        }
        bundle.putInt("event_val", event);
        msg.setData(bundle);
        sendMessage(msg);
    }
    public void switchAccount(Bundle extraInfo){};
    public void gotoUserCenter(Bundle extraInfo){};
    public void gotoBBS(Bundle extraInfo){};                       // 论坛
    public void gotoAPPCetner(Bundle extraInfo){};                 // APP中心
    public void showToolbar(Bundle extraInfo){};
    public void showExitWindow(Bundle extraInfo){};                // 显示SDK退出框
    public void bindingAccount(Bundle extraInfo){};
    public void showDealView(Bundle extraInfo){};                  // 显示账号交易界面
    public void gotoServiceCenter(Bundle extraInfo) {}
    public void gotoComment(Bundle extraInfo) {}

    /**
     * Returns "" instead of null when the key is absent.
     */
    public static String getOtherInfo(String key){
        String tValue = mAccountInfo.get(key);
        if(tValue == null)
            return "";
        return tValue;
    }
    public static void setOtherInfo(String key, String value){
        // A null key or value is ignored, so this method can never remove an entry.
        if(key == null || value == null)
            return;
        // Removing first moves an updated key to the end of the insertion order, because put on an
        // existing key would keep its old position.
        mAccountInfo.remove(key);
        mAccountInfo.put(key, value);
    }

    public static String getNativeInfo(String key) {
        String value = mNativeInfo.get(key);
        if(value == null)
            return "";
        return value;
    }
    public static void setNativeInfo(String key, String value) {
        if(key == null || value == null)
            return;
        mNativeInfo.remove(key);
        mNativeInfo.put(key, value);
    }

    public static HashMap<String, String> getDiffNativeInfo()
    {
        // The diff is recomputed on each call, and the shared static map itself is returned.
        dealDiffInfo(mNativeInfo, mCacheNativeInfo, mDiffNativeInfo);
        return mDiffNativeInfo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case TrackLoginMsg:
                login();
                break;
            case TrackLogoutMsg:
                logout();
                break;
            case TrackEventCustom:
            {
                Bundle bundle = msg.getData();
                // A missing "event_val" reads as 0 and becomes SwitchAccount. An index outside
                // values() throws ArrayIndexOutOfBoundsException.
                onCustomEvent(ECustomEvent.values()[bundle.getInt("event_val")], bundle);
                break;
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
    }
}
