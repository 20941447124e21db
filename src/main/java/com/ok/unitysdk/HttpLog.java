/*
 * Records failed HTTP requests. log() returns early when neither Wi-Fi nor mobile data is
 * connected, or when there is no error and the status is 200 or 206. Otherwise it builds a
 * detailed multi-line report and a compact underscore-joined line. It passes the detailed report
 * to each bug-report SDK as an exception and the compact line to GameAnalysisSDK, then appends the
 * detailed report to a per-day text file. The file lives in the shared static g_file, which is
 * opened only by init() after setEnableFileLog(true) and released by close().
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.os.Environment;

import com.ok.unitycore.core.DeviceInfo;
import com.ok.unitycore.core.http.HttpError;
import com.ok.unitycore.core.http.HttpRequest;
import com.ok.unitycore.core.http.HttpResponse;
import com.ok.unitycore.core.http.HttpURL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Http请求记录日志
 */
public class HttpLog {

    /**
     * 写入文件日志
     */
    public static RandomAccessFile g_file;

    /**
     * 是否启动文件日志
     */
    public static boolean g_enableFileLog;

    /**
     * 初始化文件日志
     */
    public static void init(Activity activity){

        // File logging is opt-in, so setEnableFileLog(true) must run before init; calling init
        // first leaves g_file null and writeToFile silently skips every entry.
        if(!g_enableFileLog){
            return ;
        }

        // One file is kept open per process until close() resets g_file, so a second init keeps
        // the earlier day's file even if the date has changed.
        if(g_file != null){
            return ;
        }

        try {

            if(isSdCardExist() == false){
                return ;
            }

            File file = activity.getExternalFilesDir(null);

            // The file is named after the current day in yyyy-MM-dd form plus ".txt", so all runs
            // on the same day share one file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = dateFormat.format(Calendar.getInstance().getTime());

            String path = file.getAbsolutePath() + "/" + date + ".txt";

            // Mode "rw" creates the file if it is absent and keeps existing content; writeToFile
            // seeks to the end, so earlier entries from the same day are preserved.
            g_file = new RandomAccessFile(path,"rw");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否启动文件记录日志
     */
    public static boolean setEnableFileLog(boolean enable){
        // Returns the value just stored; it only affects later init calls, not a file that is
        // already open.
        g_enableFileLog = enable;
        return g_enableFileLog;
    }

    /**
     * 判断是否有SD卡
     * @return 是否有SD卡
     */
    public static boolean isSdCardExist() {

        String value = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so a read-only or unmounted state disables file logging.
        return value.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 关闭日志文件
     */
    public static void close(){

        if(g_file != null){
            try {
                g_file.close();
                // Clearing g_file after a successful close lets a later init open a new file.
                g_file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录一条记录
     * @param request 请求
     * @param response 返回
     * @param httpError 错误
     */
    public static void log(HttpRequest request,HttpResponse response, HttpError httpError){

        // Failures that happen while the device is offline are dropped entirely: nothing is
        // reported or written.
        if(!DeviceInfo.getInstance().isWifiConnected() && !DeviceInfo.getInstance().isMobileConnected()){
            return ;
        }

        // httpStatus stays 0 whenever an error object is present, because the response status is
        // read only when httpError is null; in that case response must be non-null.
        int httpStatus = 0 ;

        if(httpError == null){
            httpStatus = response.getStatusCode();

            // 200 and 206 count as success; any other status, such as 404 with no error object, is
            // logged with ErrorCode 404 and an empty Error text.
            if(200 == httpStatus || 206 == httpStatus){
                return ;
            }
        }

        // Index 0 of genNetFlag is the readable network name and index 1 the one-letter flag;
        // genErrorMsg gives the error text at 0 and the numeric code as a string at 1.
        String[] netLogMsg = genNetFlag();
        String[] errorMsg = genErrorMsg(httpError,httpStatus);

        // One timestamp, accurate to the second, is shared by both message forms.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String time = dateFormat.format(Calendar.getInstance().getTime());
        String lan = Locale.getDefault().getLanguage();

        String contentDetail = genDetailMsg(request,time,lan,errorMsg[0],errorMsg[1],netLogMsg[0]);
        String contentSmall = genSmallMsg(request,time,lan,errorMsg[0],errorMsg[1],netLogMsg[1]);

        // The detailed report goes to bug reporting and to the file; only the compact line goes to
        // analysis.
        uploadToBugReport(contentDetail);

        uploadToGameAnalysis(contentSmall);

        writeToFile(contentDetail);
    }

    /**
     * 生成网络标识
     */
    protected static String[] genNetFlag(){

        String netTypeMsg = "";
        String netFlag = "";

        // Wi-Fi is checked first, so a device with both connections reports "W". The "No network"
        // branch is not reached from log, which has already returned in that case.
        if(DeviceInfo.getInstance().isWifiConnected()){
            netTypeMsg = "Wifi";
            netFlag = "W";
        }else if(DeviceInfo.getInstance().isMobileConnected()){
            netTypeMsg = "4G or 3G";
            netFlag = "G";
        }else{
            netTypeMsg = "No network";
            netFlag = "N";
        }

        return new String[]{netTypeMsg,netFlag};
    }

    /**
     * 生成错误消息
     */
    protected static String[] genErrorMsg(HttpError httpError , int httpStatus){

        String errorCodeMsg = "";
        // Precedence: with an exception, the text is its class name and the code is -1; with an
        // error but no exception, the error's own description and code are used; with no error,
        // the text is empty and the code is the HTTP status, e.g. 500 gives ["", "500"].
        int iErrorCode = httpStatus ;

        if(httpError != null){

            Exception exception = httpError.getException();

            if(exception != null){
                errorCodeMsg = exception.getClass().getName();
                iErrorCode = -1 ;
            }else{
                errorCodeMsg = httpError.getDescription();
                iErrorCode = httpError.getCode();
            }

        }

        String iErrorCodeMsg = String.valueOf(iErrorCode);

        return new String[]{errorCodeMsg,iErrorCodeMsg};
    }

    /**
     * 生成详细消息
     */
    protected static String genDetailMsg(HttpRequest request, String time, String lan, String errorCodeMsg, String iErrorCodeMsg, String netTypeMsg){

        byte[] bytes = request.getHttpBody();

        String url = request.getURL();
        String method = request.getHttpMethod();
        String body = "" ;

        if(bytes != null){
            try {
                // UTF-8 is a charset every Java platform must support, so the empty catch is not
                // expected to run; a null body stays "".
                body = new String(bytes,0,bytes.length,"UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        StringBuffer buffer = new StringBuffer();

        // Each field ends with a newline and each entry begins with "time:", which is what
        // separates entries once they are appended to the file.
        buffer.append(time + ":\n");
        buffer.append("Url:" + url + "\n");
        buffer.append("Method:" + method + "\n");
        buffer.append("HttpBody:" + body + "\n");
        buffer.append("Error:" + errorCodeMsg + "\n");
        buffer.append("ErrorCode:" + iErrorCodeMsg + "\n");
        buffer.append("NetType:" + netTypeMsg + "\n");
        buffer.append("Lan:" + lan + "\n");

        return buffer.toString();
    }

    /**
     * 生成小消息(用于游戏统计)
     */
    protected static String genSmallMsg(HttpRequest request, String time, String lan, String errorCodeMsg, String iErrorCodeMsg, String netFlag){

        String url = request.getURL();
        HttpURL httpURL = new HttpURL();

        // Only the host and port from the parsed URL go into the compact line; the path and query
        // are left out.
        httpURL.parse(url);

        StringBuffer buffer = new StringBuffer();
        // The fields are joined by "_" in this order: time, host, port, net flag, error text,
        // code, language. For a plain 404 the empty error text leaves two underscores in a row
        // before "404".
        buffer.append(time + "_");
        buffer.append(httpURL.getHost() + "_" );
        buffer.append(httpURL.getPort() + "_");
        buffer.append(netFlag + "_");
        buffer.append(errorCodeMsg + "_" );
        buffer.append(iErrorCodeMsg + "_");
        buffer.append(lan);


        return buffer.toString();
    }

    /**
     * 上传给崩溃上报SDK
     */
    protected static void uploadToBugReport(String contentDetail){
        // A null map means no bug-report SDK is registered. Every entry must be a BugReportSDK,
        // because each value is cast before use.
        HashMap<String, ISDK> bugReportSDKList = SDKCenter.bugReport();

        if(bugReportSDKList != null){

            Set<String> keySet = bugReportSDKList.keySet();
            Iterator<String> keyIter = keySet.iterator();

            // A single Exception carrying the detailed report is shared by all reporters, and its
            // stack trace points at this method.
            Exception e1 = new Exception(contentDetail);

            while (keyIter.hasNext()){
                String key = keyIter.next();

                BugReportSDK value = (BugReportSDK) bugReportSDKList.get(key);

                value.reportException(e1);
            }
        }
    }

    /**
     * 上传给数据分析SDK
     */
    protected static void uploadToGameAnalysis(String contentDetail){
        // Reported the way GameADSDK.notifyGameADEvent reports ad events: the message stays in the
        // shared analysis info, and every registered analysis SDK gets a Custom event with it.
        GameAnalysisSDK.setOtherInfo(GameAnalysisSDK.ParamCustom, contentDetail);
        // log passes the compact line here despite the parameter name, and the event type is sent
        // as the Custom ordinal.
        GameAnalysisSDK.commitEventGLThread(GameAnalysisSDK.AnalysisType.Custom.ordinal());
    }

    /**
     * 写入日志文件
     */
    protected static void writeToFile(String contentDetail){

        // g_file is null when logging is disabled, storage is not mounted, or opening failed;
        // nothing is written then.
        if(g_file == null){
            return ;
        }

        try {
            // Seeking to the current length before each write makes every entry an append,
            // including onto a file left from an earlier run.
            g_file.seek(g_file.length());

            // The raw UTF-8 bytes are written with no extra separator; the newlines inside the
            // message are the only boundary.
            byte[] bytes = contentDetail.getBytes("UTF-8");

            g_file.write(bytes,0,bytes.length);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
