/*
 * Finds a reachable server and asks it which classroom to use. allocate tries each configured base
 * URL in order through allocate_sort, which builds a GET query with setUrlParams, reads the whole
 * reply and parses it with Gson. The first reply whose code is Constants.ErrorCode_Ok ends the
 * search, and its URL is stored in Constants.BASE_URL, which StatisticManager later prefixes to
 * its requests. If every server fails, allocate_bdurl probes a public site only to choose which -1
 * error message to return.
 */
package com.brimetra.livesdk;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brimetra.livesdk.entry.AllocationTaskArg;
import com.brimetra.livesdk.entry.ClassroomAllocation;
import com.brimetra.livesdk.entry.StartOrJoinParams;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 教室分配器
 */

class ClassroomAllocator {
    private static final String TAG = "CaldeRio";

    /**
     * The %s takes the base URL, and the trailing ? lets setUrlParams append the first parameter
     * directly.
     */
    private static final String URL_FORMAT = "%s/client/queryclassroom?";

    private static final int HTTP_CONNECT_TIMEOUT = 10000;  // 10 seconds


    private static final int HTTP_READ_TIMEOUT = 30000;     // 30 seconds
    /**
     * 对于okhttp
     */
    public static final int CONNECT_TIMEOUT = 10;  // 10 seconds
    public static final int READ_TIMEOUT = 30;     // 30 seconds
    public static final int WRITE_TIMEOUT = 10;     // 10 seconds

    private static final String NEW_URL_FORMAT = "/Client/queryclassroom?roomid=syroom01&uid=power&ver=xxx&plf=android&zoomver=xxx&sysname=xxx&sysver=xxx";

    /**
     * 获取教室信息
     */
    public static ClassroomAllocation allocate(final AllocationTaskArg taskArg, final int language, boolean is_debug, String isHost) {
        final String[] home_url;
        if (is_debug)
            home_url = Constants.home_url_debug;
        else
            home_url = Constants.home_url;
        int i = 0;
        // Returned as is only when the list is null or empty, since each loop pass overwrites it.
        ClassroomAllocation result = new ClassroomAllocation(-1, "配置错误:服务器地址错误");
        if (home_url != null && home_url.length > 0) {
            // The bound is <= so that one extra pass runs with i equal to the length for the
            // connectivity probe. With the four release URLs, passes 0 to 3 query servers and pass
            // 4 calls allocate_bdurl.
            for (i = 0; i <= home_url.length; i++) {
                // 如果全部URL都失败，就测试一下网络
                if (i == home_url.length)
                    result = allocate_bdurl();
                else
                    result = allocate_sort(taskArg, language, home_url[i], isHost);
                // A null result means the server sent an empty body, which counts as a failure, so
                // the next URL is tried.
                if (result != null && result.getCode() == Constants.ErrorCode_Ok) {
                    Constants.BASE_URL = home_url[i];
                    break;
                }
            }
        } else {
            result = new ClassroomAllocation(-1, "配置错误:服务器地址错误");//这种也是获取地址失败
        }
        return result;

    }
    /**
     * 获取教室信息
     */
    private static  ClassroomAllocation allocate_sort(final AllocationTaskArg taskArg, final int language,String home_url,String isHost) {
        ClassroomAllocation result = null;
        HttpURLConnection urlConnection = null;
        try {
            // A null parameter makes URLEncoder throw inside setUrlParams; like any connect or
            // read error, that becomes code -1 with the exception message.
            URL url = new URL(setUrlParams(taskArg, language, home_url,isHost));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            urlConnection.setReadTimeout(HTTP_READ_TIMEOUT);
            urlConnection.setRequestMethod("GET"); //设置访问方式
            // For an HTTP status of 400 or above, getInputStream throws, so only successful
            // replies are read.
            InputStream is = new BufferedInputStream(urlConnection.getInputStream());
            byte[] buff = new byte[4096];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int total = 0;
            int r = 0;
            while ((r = is.read(buff, 0, buff.length)) > 0) {
                baos.write(buff, 0, r);
                total += r;
            }
            if (total > 0) {
                String response = new String(baos.toByteArray());
                Gson gson = new Gson();
                result = gson.fromJson(response, ClassroomAllocation.class);
                // A positive language (1 English, 2 Chinese in Language) overrides the value from
                // the server; 0 and -1 keep it.
                if (language > 0)
                    result.setLanguage(language);
                Log.e(TAG, "queryclassroomResult:"+response);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = new ClassroomAllocation(-1, e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "ClassroomAllocation exception", e);
            result = new ClassroomAllocation(-1, e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return result;
    }

    private static String setUrlParams(final AllocationTaskArg taskArg, int language, String home_url,String isHost) throws
            UnsupportedEncodingException {
        String sysver = "" + Build.VERSION.SDK_INT;
        if (TextUtils.isEmpty(sysver)) {
            sysver = "" + Build.VERSION.RELEASE;
        }
        String sysName = Build.BRAND + "," + Build.MODEL;

        StartOrJoinParams startOrJoinParams = taskArg.getStartOrJoinParams();
        StringBuilder sb = new StringBuilder();
        // lan is always sent as 0; the caller's language is applied to the parsed reply instead.
        sb.append(String.format(URL_FORMAT, home_url))
                .append("plf=android").append("&ver=" + BuildConfig.VERSION_NAME).append("&lan=" + 0);
        if (!TextUtils.isEmpty(isHost))
            sb.append("&ishost=" + isHost);//判断是主持人还是观看
        // Each value is UTF-8 URL-encoded, so spaces or & in a room id cannot break the query.
        sb.append("&roomid=").append(URLEncoder.encode(startOrJoinParams.getRoomid(), "UTF-8"));
        sb.append("&uid=").append(URLEncoder.encode(startOrJoinParams.getUid(), "UTF-8"));
        sb.append("&zoomver=").append(URLEncoder.encode(taskArg.getZoomver(), "UTF-8"));
        sb.append("&sysname=").append(URLEncoder.encode(sysName, "UTF-8"));
        sb.append("&sysver=").append(URLEncoder.encode(sysver, "UTF-8"));
        sb.append("&classid=").append(URLEncoder.encode(startOrJoinParams.getClassid(), "UTF-8"));
        sb.append("&courseid=").append(URLEncoder.encode(startOrJoinParams.getCourseid(), "UTF-8"));
        sb.append("&puserid=").append(URLEncoder.encode(startOrJoinParams.getPuserid(), "UTF-8"));
        sb.append("&timestamp=").append(URLEncoder.encode(startOrJoinParams.getTimestamp(), "UTF-8"));
        sb.append("&token=").append(URLEncoder.encode(startOrJoinParams.getToken(), "UTF-8"));
        // 日志中隐藏token
        Log.e(TAG, "queryclassroomUrl:"+sb.toString().replaceAll("&token=[^&]*", "&token=***"));
        return sb.toString();
    }

    /**
     * 不需要返回任何信息，只需要返回code
     */
    public static ClassroomAllocation allocate_bdurl() {

        Request request= new Request.Builder()
                .url("https://www.baidu.com/")
                .get()
                .build();
        boolean isSuccessful = false;
        try {
            // Builds a fresh client per call with the 10 s connect, 30 s read and 10 s write
            // limits above.
            OkHttpClient okhttpClient = new OkHttpClient().newBuilder()
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
            try (Response response = okhttpClient.newCall(request).execute()) {
                isSuccessful = response.isSuccessful();
            }
        } catch (IOException e) {
            e.printStackTrace();
            isSuccessful = false;
        }
        String errormessage;
        // A failed probe points at the device's own network. A working probe means the internet is
        // reachable but no classroom server answered. Either way the code is -1, so allocate keeps
        // it as the final result.
        if (!isSuccessful) {
            errormessage = "网络错误:请检查网络是否链接";
        } else {
            errormessage = "网络错误:服务器连接失败请切换网络重试";
        }
        return new ClassroomAllocation(-1, errormessage);
    }
}
