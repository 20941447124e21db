/*
 * Base for purchase SDKs. It holds static string maps of purchase info and native info, reports
 * results to native code, and routes work through its Handler. startPurchaseInGLThread and
 * onCustomEventInGLThread post messages; handleMessage then calls startPurchase or onCustomEvent
 * on the handler's thread. onCustomEventInGLThread copies the event ordinal and all purchase info
 * into the message bundle. getDiffNativeInfo reports what changed in the native info since its
 * previous call.
 */
package com.ok.unitysdk;

import android.os.Bundle;
import android.os.Message;

import com.ok.unitycore.core.OKSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseSDK extends ISDK{

	public static final String PURCHASE_TOKEN = "PURCHASE_TOKEN";
	public static final String PRODUCT_ID     =  "PRODUCT_ID";
	public static final String PRODUCT_PRICE  =  "PRODUCT_PRICE";
	public static final String QUERY_RESULT   =  "QUERY_RESULT";
	public static final String SKU_TYPE   =  "SKU_TYPE";

	public static final String RESULT_TRUE    =  "RESULT_TRUE";
	public static final String RESULT_FALSE   =  "RESULT_FALSE";
	public static final String Name      = "PurchaseSDK";

    /**
     * Ordinals cross into native code and message bundles, so reordering these constants changes
     * their meaning.
     */
    public enum ECustomEvent
    {
        RequestPrice,      //直接查询一次指定商品信息
        Other,
        QueryPurchases,  //一次性订单查询
    }

	public class SkuType {
		public static final String INAPP = "inapp";
		public static final String SUBS = "subs";
	}

	/**
	 * This map is static, so it is shared by every instance. The LinkedHashMap keeps insertion
	 * order.
	 */
	private static HashMap<String, String> mPurchaseInfo = new LinkedHashMap<>();

	private static HashMap<String, String> mNativeInfo = new LinkedHashMap<>();
	/**
	 * The cache holds the state last reported by getDiffNativeInfo, and the diff map is reused and
	 * overwritten on every call.
	 */
	private static HashMap<String, String> mCacheNativeInfo = new LinkedHashMap<>();
	private static HashMap<String, String> mDiffNativeInfo = new LinkedHashMap<>();

	public PurchaseSDK(){
		super();
	}

	@Override
	public void clear() {
		super.clear();
	}

	private static final int StartPurchaseMsg = 1;
	private static final int TrackEventCustom= 2;


	public String getCpOrder(String appkey, String openID, String transID, String productID){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
		String nowTime = formatter.format(new Date());

		//生成四位随机数
		int randomNum = (int) (Math.random() * 8999 + 1000);
		// The result is six fields joined by "--". The time uses hh, a 12-hour clock with no AM/PM
		// marker.
		return String.format("%s--%s--%s--%s--%s--%s", appkey, openID, transID + "", nowTime, productID,  randomNum + "");
	}

	/**
	 * These are implemented in a native library, which must be loaded before any notify method
	 * runs.
	 */
	public static native void didPurchaseFinished(int result, String productID);

	public static native void didOtherFinished(int eventID);

	public static native void didPruchaseCancel();

	public void notifyPurchaseCancel(){
		didPruchaseCancel();
	}

	public void notifyPurchaseSuccess(){
		// Success is signalled as result 0 with a null product id; failures pass their own event
		// code and product.
		didPurchaseFinished(0, null);
	}

	public void notifyPurchaseFailed(int event, String productID){
		didPurchaseFinished(event, productID);
	}

	public void notifyOtherFinished(ECustomEvent event){
		// The event is passed to native code by ordinal.
		didOtherFinished(event.ordinal());
	}

	public void startPurchase() {}

	public void startPurchaseInGLThread(){
		Message msg = Message.obtain();
		msg.what = StartPurchaseMsg;
		// The handler is bound to the Looper of the thread that constructed this object, so
		// startPurchase runs there.
		sendMessage(msg);
	}

	public static void setOtherInfo(String key, String value) {
		if(key == null || value == null)
			return ;

		// Null keys or values are ignored. Remove-then-put moves an updated key to the end of
		// insertion order.
		mPurchaseInfo.remove(key);
		mPurchaseInfo.put(key, value);
	}

	public static String getOtherInfo(String key) {
		String value =  mPurchaseInfo.get(key);
		// A missing key returns "" rather than null.
		return value != null ? value : "";
	}

	public static void setNativeInfo(String key, String value) {
		if(key == null || value == null)
			return ;

		mNativeInfo.remove(key);
		mNativeInfo.put(key, value);
	}

	//差异数据
	public static HashMap<String, String> getDiffNativeInfo() {
		// The shared map itself is returned and is overwritten by the next call, so callers must
		// copy it to keep it. A second call with no changes in between returns an empty map.
		dealDiffInfo(mNativeInfo, mCacheNativeInfo, mDiffNativeInfo);

		return mDiffNativeInfo;
	}

	public static String getNativeInfo(String key) {
		String value =  mNativeInfo.get(key);
		return value != null ? value : "";
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if(StartPurchaseMsg == msg.what) {
			startPurchase();
		}
		else if(TrackEventCustom == msg.what){
			Bundle bundle = msg.getData();
			// An absent event_val reads as 0, which is RequestPrice; a value outside the enum's
			// range makes values()[iValue] throw.
			int iValue = bundle.getInt("event_val");
			onCustomEvent(ECustomEvent.values()[iValue],bundle);
		}
	}

	public void onCustomEvent(ECustomEvent event, Bundle bundle) {

	}
	//异步发送消息
	public void onCustomEventInGLThread(int eventVal){
		OKSDK.log("start");
		Message msg = Message.obtain();
		msg.what = TrackEventCustom;
		Bundle bundle = new Bundle();
		bundle.putInt("event_val", eventVal );

		// The bundle takes a snapshot of the purchase info at send time; later setOtherInfo calls
		// do not affect a message already queued.
		for(Map.Entry<String, String> entry : mPurchaseInfo.entrySet() ){
			bundle.putString(entry.getKey(), entry.getValue());
		}

		msg.setData(bundle);
		sendMessage(msg);
	}
}
