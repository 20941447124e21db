/*
 * Declares the native callbacks through which voice results reach the game, plus instance methods
 * whose base bodies return fixed values: -1 for operations, 0 for levels and false for result
 * checks. setAppId, setAppKey and setOpenId store values in protected fields readable by
 * subclasses, with no validation.
 */
package com.ok.unitysdk;

public class GameVoice extends ISDK {

    public static final String Name = "GameVoice";


    /**
     * Public static but not final, so any code can change them; GvmMessages and GvmAnchor both
     * equal 1, and GvmTranslation and GvmAudience both equal 2, so a value alone does not show
     * which setting it belongs to.
     */
    public static int GvmMessages = 1; // 语音消息模式
    public static int GvmTranslation = 2;// 语音翻译
    public static int GvmAnchor = 1; // 主播
    public static int GvmAudience = 2;// 观众
    public static int GvmRealTime = 0;// 流畅模式
    public static int GvmHIGHQUALITY = 4;// 高品质模式

    // 申请语音key
    public static native void onApplyMessageKey(int result);

    public static native void onJoinRoom(int result, String msg,int status);

    public static native  void onQuitRoom(int result, String msg);

    public static native void onMemberVoice(int[] members, int count);


    public static native void onUploadFile(int result,String code,String url);

    public static native void onDownloadFile(int result, String msg, String filePath);

    public static native void onPlayRecordedFile(int result, String filePath);

    public static native void onSpeechToText(int result, String fileId, String text);

    public static native void onStreamSpeechToText(int result, int code,String text);

    public static native void onStatusUpdate(int result, String code, int status);

    /**
     * offset is ignored in this base version, which returns 0.
     */
    public int getMicLevel(boolean offset) {
        return 0;
    }

    public int getSpeakerLevel() {
        return 0;
    }

    /**
     * This and the other control methods return -1 here, so callers checking for a non-negative
     * result see failure unless a subclass overrides them.
     */
    public int testMic() {
        return -1;
    }

    public int closeSpeaker() {
        return -1;
    }

    public int openSpeaker() {
        return -1;
    }

    public int closeMic() {
        return -1;
    }

    public int openMic() {
        return -1;
    }

    public int setSpeakerVolume(int volume) {
        return -1;
    }

    public int setMaxMessageLength(int messageTime) {return -1;}

    public void setMode(int mode) {}

    public int uploadRecordedFile(String filePath, int msTimeout) {return -1;}
    public int downloadRecordedFile(String fileID, String filePath, int msTimeout) {return -1;}
    public int playRecordedFile(String filePath) {return -1;}
    public int stopPlayFile() {return -1;}
    public int speechToText(String fileID, int msTimeout, int lan) {return -1;}
    public int startRecording(String filePath) {return -1;}
    public int stopRecording() {return -1;}

    public int joinTeamRoom(String gameRoomName, int msTimeout) {return -1;}
    public int joinFMRoom(String gameRoomName, int msTimeout) {return  -1;}
    public int joinNationalRoom(String gameRoomName, int nation, int msTimeout) {return  -1;}
    public int quitRoom(String gameRoomName, int msTimeout) {return -1;}
    public int applyMessageKey(int msTimeout) {return  -1;}

    /**
     * The base versions treat every result code as failure, including 0.
     */
    public boolean isCompleteSuccess(int result) {return false;}
    public boolean isVoiceSuccess(int result) {return false;}

    protected String mAppId;
    protected String mAppKey;
    protected String mOpenID;

    public void setAppId(String appid) {
        mAppId = appid;
    }

    public void setAppKey(String appkey) {
        mAppKey = appkey;
    }

    public void setOpenId(String openid) {
        mOpenID = openid;
    }
}
