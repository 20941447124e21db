/*
 * A lazily created singleton for device services: haptic presets and opening URLs. init builds the
 * vibration presets for the running API level and creates the handler that openURL posts to, so
 * init must come before either of these. openURL stores the URL on the handler and sends an empty
 * message. handleMessage then tries the stock browser and falls back to any viewer app.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.ok.unitycore.core.OKSDK;

public class Device{
    public static native String renderTexture(String str);
    private static Device s_Instance = null;
    private DeviceHandler m_handler = null;
    private VibrationEffect m_lightEffect = null, m_mediumEffect = null, m_heavyEffect = null;
    private long[] m_lightLS = null, m_mediumLS = null, m_heavyLS = null;
    private String m_obbPath = "";
    /**
     * The instance is created on the first call and reused after that.
     */
    public static Device getInstance(){
        if (s_Instance == null){
            s_Instance = new Device();
        }
        return s_Instance;
    }

    private Device(){ }

    public String GetObbPath() {
        return m_obbPath;
    }

    public void SetObbPath(String path) {
        this.m_obbPath = path;
    }

    public void init(Activity activity){
        OKSDK.log("init ");
        initVibratorEffect();
        // Handler's no-argument constructor binds to the Looper of the current thread, so URLs
        // open on the thread that called init.
        m_handler = new DeviceHandler(activity);
    }

    public void clear(){
        m_handler = null;
        m_lightEffect = null;
        m_mediumEffect = null;
        m_heavyEffect = null;
        m_lightLS = null;
        m_mediumLS = null;
        m_heavyLS = null;
        OKSDK.log("success");
    }

    private void initVibratorEffect(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The presets last 30, 40 and 50 ms at amplitude 1, the lowest value in
            // VibrationEffect's 1 to 255 range.
            m_lightEffect = VibrationEffect.createOneShot(30, 1);
            m_mediumEffect = VibrationEffect.createOneShot(40, 1);
            m_heavyEffect = VibrationEffect.createOneShot(50, 1);
        }
        else{
            // Each pattern means wait 0 ms, then vibrate 30, 40 or 50 ms, and passing repeat -1 to
            // vibrate plays it once.
            m_lightLS = new long[]{0, 30};
            m_mediumLS = new long[]{0, 40};
            m_heavyLS = new long[]{0, 50};
        }
    }

    /**
     * Type 0 is light, 1 is medium and 2 is heavy, and any other value does nothing. The Vibrator
     * comes from SDKCenter's game activity, not from the activity given to init.
     */
    public void setVibrator(int type){
        Vibrator vibrator = (Vibrator) SDKCenter.getsGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (type) {
                case 0:
                    vibrator.vibrate(m_lightEffect);
                    break;
                case 1:
                    vibrator.vibrate(m_mediumEffect);
                    break;
                case 2:
                    vibrator.vibrate(m_heavyEffect);
            }
        }
        else{
            switch (type) {
                case 0:
                    vibrator.vibrate(m_lightLS, -1);
                    break;
                case 1:
                    vibrator.vibrate(m_mediumLS, -1);
                    break;
                case 2:
                    vibrator.vibrate(m_heavyLS, -1);
            }
        }
    }

    public void openURL(String url){
        // The URL sits in one shared field, so if two calls land before the handler runs, both
        // messages open the later URL.
        m_handler.setUrl(url);
        Message msg = new Message();
        m_handler.sendMessage(msg);
    }

    private class DeviceHandler extends Handler {
        protected String m_url = null;
        protected Activity m_handlerActivity = null;
        public DeviceHandler(Activity act) {
            m_handlerActivity = act;
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(m_url));
            // The old stock browser opens the link where it is installed; elsewhere startActivity
            // throws ActivityNotFoundException and the link goes to whatever app views it.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                m_handlerActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Clearing the component lets the system pick any app that views the URL. If that
                // second startActivity also fails, its exception is not caught here.
                intent.setComponent(null);
                m_handlerActivity.startActivity(intent);
            }
        }

        public void setUrl(String url){
            m_url = url;
        }
    }
}
