/*
 * Sends tracking calls over HTTP without waiting for or using the reply. sendPushTracking and
 * trackEDMSLocalNotification hand a Runnable to AsyncTask's shared executor. That task reads the
 * app id, legacy device id and, for local events, the advertising id through ContextUtils, then
 * calls sendGetRequest. sendGetRequest adds name/value pairs to the URL as query parameters,
 * connects with 10-second timeouts and closes the response unread. sendPostRequest form-encodes a
 * String[][] into the request body. IOExceptions in either request are logged, not rethrown.
 */
package com.belbeza.notifications;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.belbeza.gs.plugin.core.logger.Logger;
import com.belbeza.nativeshare.utils.ContextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerNotification {
    private static ServerNotification instance = new ServerNotification();
    /**
     * Used only when the "SGNPushTrackingURL" app property is absent.
     */
    private static final String TRACKPUSH_URL = "https://push-tracking.example/save_pushes.php";
    private static final String TRACK_SCHEDULE_LOCAL_URL = "https://local-events.example/events/local/send";

    public static final String TRACK_EVENT_CD_SEND = "SEND_PUSH";
    public static final String TRACK_EVENT_CD_OPEN = "OPEN_PUSH";

    private ServerNotification() {
        // no-op
    }

    public static ServerNotification get() {
        if (instance == null) {
            instance = new ServerNotification();
        }
        return instance;
    }

    /**
     * Joins the pairs with '&' after URL-encoding each name and value as UTF-8. For example,
     * [("a","x y"),("b","1")] becomes "a=x+y&b=1", and an empty list gives "".
     */
    private static String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String, String> pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(pair.first, "UTF-8"))
                  .append("=")
                  .append(URLEncoder.encode(pair.second, "UTF-8"));
        }
        return result.toString();
    }

    /**
     * Only the first two entries of each row are read, and a row shorter than two throws
     * ArrayIndexOutOfBoundsException. That exception is not an IOException, so it reaches the
     * caller.
     */
    public static void sendPostRequest(final String requestURL, final String[][] params) {
        HttpURLConnection conn = null;
        try {
            URL url;
            url = new URL(requestURL);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");

            List<Pair<String, String>> p = new ArrayList<>();
            for (int i = 0; i < params.length; i++) {
                p.add(new Pair<>(params[i][0], params[i][1]));
            }

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(p));
            writer.flush();
            writer.close();
            os.close();

            conn.connect();
            // Opening the input stream makes the request complete. For an error status it throws
            // an IOException, which the catch below logs.
            conn.getInputStream().close();
            conn.disconnect();
            Logger.debug("POST URL: " + requestURL);
        }
        catch (IOException e) {
            Logger.warn(e.getMessage(), e);
        }
        finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void sendGetRequest(String url, String...params){
        HttpURLConnection conn = null;
        try {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            // Parameters are read as name/value pairs at even/odd positions. For example,
            // ("a","1","b","2","c") adds a=1 and b=2, and the unpaired trailing "c" is ignored.
            for(int i = 1; i < params.length;i=i+2) {
                uriBuilder.appendQueryParameter(params[i - 1], params[i]);
            }

            URL url2 = new URL(uriBuilder.build().toString());
            conn = (HttpURLConnection) url2.openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            conn.getInputStream().close();
            conn.disconnect();
            Logger.debug("GET URL: " + url);
        }
        catch (IOException e) {
            Logger.warn(e.getMessage(), e);
        }
        finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public void sendNewRegistration(final Context context, final String regID) {
        Logger.warn("sendNewRegistration has been deprecated.");
    }

    /**
     * Returns at once; the request runs on a background thread, so callers never see its outcome.
     */
    public void sendPushTracking(final Context context, final String pushID, final String eventCd) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ContextUtils contextUtils = ContextUtils.get(context);
                sendGetRequest(
                    contextUtils.getProperty("SGNPushTrackingURL", TRACKPUSH_URL),
                    "appid", contextUtils.getAppID(),
                    "uid", contextUtils.getLegacyDeviceId(),
                    "pushid", pushID,
                    "event_cd", eventCd);
                }
        });
    }

    /**
     * Tracks a scheduled local notification.
     * @param context application context
     * @param data data to track
     */
    public void trackEDMSLocalNotification(final Context context, Map<String, Object> data) {
        // The event type is read on the caller's thread before the task is queued, so later
        // changes to the map do not affect the request. A missing key sends a null value.
        String eventTypeId = data.containsKey("eventTypeId") ? data.get("eventTypeId").toString() : null;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ContextUtils contextUtils = ContextUtils.get(context);
                sendGetRequest(
                    TRACK_SCHEDULE_LOCAL_URL,
                    "appid", contextUtils.getAppID(),
                    "uid", contextUtils.getLegacyDeviceId(),
                    "idfa", contextUtils.getAdvertisingId(),
                    "eventTypeId", eventTypeId);
                }
        });
    }
}
