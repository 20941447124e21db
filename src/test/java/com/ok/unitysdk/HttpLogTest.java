/*
 * Checks that failed HTTP requests logged through HttpLog become bug reports, Custom analysis
 * events and text in a per-day file. Five requests are logged: a connection error, a 404, a 200
 * and a 206 on Wi-Fi, then a 500 with no network. Exactly two reports are expected, for the
 * connection error and the 404.
 */
package com.ok.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.ok.unitycore.core.http.HttpError;
import com.ok.unitycore.core.http.HttpRequest;
import com.ok.unitycore.core.http.HttpResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ConnectException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class HttpLogTest extends SDKTestCase {

    @Test
    public void failedRequestsGoToBugReportAnalysisAndTheDayFile() throws Exception {
        HttpLog.setEnableFileLog(true);
        // File logging and mounted external storage are both needed for the day file under
        // getExternalFilesDir to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        RecordingAnalysis analysis = new RecordingAnalysis();
        SDKCenter.addSDK(GameAnalysisSDK.Name, "recording", analysis);
        StandInGameActivity game = startGame();
        HttpRequest request = new HttpRequest("http://127.0.0.1:9/api");
        HttpLog.log(request, null, new HttpError(-1, "refused", new ConnectException("refused")));
        HttpLog.log(request, new HttpResponse(404), null);
        HttpLog.log(request, new HttpResponse(200), null);
        HttpLog.log(request, new HttpResponse(206), null);
        // With no active network, the 500 logged next is expected to appear in no report, event or
        // file line.
        setNetwork(-1, 0);
        HttpLog.log(request, new HttpResponse(500), null);
        idle();

        assertEquals(2, game.bugReport.reports.size());
        String first = game.bugReport.reports.get(0).getMessage();
        String second = game.bugReport.reports.get(1).getMessage();
        assertTrue(first, first.contains("Error:java.net.ConnectException\nErrorCode:-1\nNetType:Wifi"));
        assertTrue(second, second.contains("Url:http://127.0.0.1:9/api\nMethod:GET\n"));
        assertTrue(second, second.contains("ErrorCode:404"));
        assertEquals(Arrays.asList(GameAnalysisSDK.AnalysisType.Custom, GameAnalysisSDK.AnalysisType.Custom), analysis.types);
        String lan = Locale.getDefault().getLanguage();
        String refused = analysis.bundles.get(0).getString(GameAnalysisSDK.ParamCustom);
        // The custom string ends with host, port, W for Wi-Fi, the exception class, the error code
        // and the default locale's language.
        assertTrue(refused, refused.endsWith("_127.0.0.1_9_W_java.net.ConnectException_-1_" + lan));
        String notFound = analysis.bundles.get(1).getString(GameAnalysisSDK.ParamCustom);
        // A four-digit group and five two-digit groups lead the string; the empty exception class
        // of a plain 404 leaves two underscores between W and 404.
        assertTrue(notFound, notFound.matches("\\d{4}(-\\d\\d){5}_127\\.0\\.0\\.1_9_W__404_" + lan));
        File day = new File(game.getExternalFilesDir(null), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        // The file is named by today's date and must hold exactly the two report messages, in
        // logging order, with nothing between them.
        assertEquals(first + second, new String(Files.readAllBytes(day.toPath()), "UTF-8"));
    }
}
