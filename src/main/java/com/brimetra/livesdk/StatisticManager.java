/*
 * Reports usage events, each a room id plus one of the action strings below, as form POSTs to the
 * server's statistics path. report wraps the pair in a ReportArgument and queues a task on a
 * single-thread executor, so events are sent one at a time in call order and the caller never
 * waits on the network. The target URL is Constants.BASE_URL plus SERVER_URL, read when each task
 * runs, so reporting depends on ClassroomAllocator having stored a server first. ReportHandlder
 * holds a synchronous Handler-based sender for messages tagged WHAT_REPORT.
 */
package com.brimetra.livesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * responsible for connecting and observing with server .
 */
public class StatisticManager {

    private static String TAG = "StatisticManager";
    /**
     * Created lazily by reportToServerThread and recreated whenever it is null or shut down, so a
     * shutdown elsewhere does not stop later reports.
     */
    public static ExecutorService singleThreadExecutor;


    /**
     * These values go verbatim into the action form field.
     */
    public static final String INIT_SUCCESS = "init_success";//初始化成功
    public static final String INIT_FAILED = "init_fail";//初始化失败
    public static final String LOGIN_ZOOM_SUCCESS = "login_zoom_success";//登录成功
    public static final String LOGIN_ZOOM_FAILED = "login_zoom_fail";//登录失败
    public static final String JOIN_ROOM_CONNECTING = "joinroom_connecting";//进入教室
    public static final String JOIN_ROOM_RECONNECTING = "joinroom_reconnet";//重连教室
    public static final String JOIN_ROOM_SUCCESS = "joinroom_success";//进入教室成功
    public static final String JOIN_ROOM_SUCCESS_WAITING_TEACHER = "joinroom_success_waiting_teacher";//进入教室成功——等待老师进入中
    public static final String OTHER_JOIN_ROOM_SUCCESS_WAITING_TEACHER = "other_joinroom_success_waiting_teacher";//除老师以外的人进入教室成功——等待老师进入中
    public static final String JOIN_ROOM_DISCONNECTED = "joinroom_disconnect";//会议断开
    public static final String MEETING_END = "meeting_end";//会议结束
    public static final String JOIN_ROOM_FAILED = "joinroom_fail";//进入教室失败
    public static final String LOGOUT_ZOOM_FAILED = "logout_zoom_fail";//登出Zoom失败
    public static final String ONE_MEETING_IN_PROGRESS = "one_meeting_in_progress";
    public static final String JOIN_MEETING_NO_INIT = "join_meeting_no_init";
    public static final String GET_MEETING_SERVICE_FAILED = "get_meeting_service_fail";

    public static final String CALL_INIT_METHOD = "call_init_method";
    public static final String CALL_LOGIN_ZOOM = "call_login_zoom";
    public static final String CALL_JOIN_MEETING = "call_join_meeting";
    public static final String CALL_START_MEETING = "call_start_meeting";


    /**
     * server url;
     */
    private final static String SERVER_URL = "/client/actionstat";

    /**
     * ReportHandlder acts only on this message code and ignores messages with any other what
     * value.
     */
    private static final int WHAT_REPORT = 1;

    /**
     * 对于okhttp
     */
    private static final int CONNECT_TIMEOUT_SEC = 5;
    private static final int READ_TIMEOUT_SEC = 15;
    private static final int WRITE_TIMEOUT_SEC = 15;


    /**
     * One client serves all reports, so connections are pooled. A request fails with an
     * IOException after 5 s connecting or 15 s reading or writing.
     */
    private static final OkHttpClient sClient = new OkHttpClient().newBuilder()
            .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT_SEC, TimeUnit.SECONDS)
            .build();

    private static Reporter REPORTER = new Reporter();

    public static void report(String ramid, String action) {
        ReportArgument arg = new ReportArgument(ramid, action);
        reportToServerThread(arg);
    }

    private static class Reporter extends HandlerThread {
        public Reporter() {
            super("Reporter");
        }

    }

    private static void reportToServerThread(final ReportArgument reportArgument) {
        // A null argument is dropped silently.
        if (reportArgument == null) return;
        if (singleThreadExecutor == null || singleThreadExecutor.isShutdown()){
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
       Runnable runnable = new Runnable() {
           @Override
           public void run() {
               {
                   // Sent form-encoded with two fields, ramid and action.
                   FormBody.Builder bodyBuilder = new FormBody.Builder()
                           .add("ramid", reportArgument.ramid)
                           .add("action", reportArgument.action);
                   // BASE_URL is read here, when the task runs, so a server chosen after the task
                   // was queued is still used.
                   Request request = (new Request.Builder()).url(Constants.BASE_URL + SERVER_URL).post(bodyBuilder.build()).build();
                   // try-with-resources closes the response so its connection returns to the pool.
                   try (Response response = sClient.newCall(request).execute()) {
                       // Both branches log the event. A non-2xx status only adds a failure line
                       // and is not retried.
                       if (response.isSuccessful()) {
                           Log.e(TAG, "reportToServerThread:ramid= " +  reportArgument.ramid + "  action= " +  reportArgument.action);
                       } else {
                           Log.e(TAG, "reportToServerThread:ramid= " +  reportArgument.ramid + "  action= " +  reportArgument.action);
                           Log.e(TAG, "reportToServerThread:response 上传状态失败");
                       }

                   } catch (IOException e) {
                       // Network errors are only printed, so the event is lost.
                       e.printStackTrace();
                   }

               }
           }
       };
        // The single worker thread runs tasks in submission order.
        singleThreadExecutor.execute(runnable);

    }

    private static class ReportHandlder extends Handler {


        public ReportHandlder(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // msg.obj must be a ReportArgument, otherwise the cast throws.
            if (msg.what == WHAT_REPORT) {
                ReportArgument argument = (ReportArgument) msg.obj;
                reportToServer(argument);

            }


        }


        /**
         * Posts synchronously on the handler's Looper thread and returns true only for a 2xx
         * status. A null argument or an IOException gives false.
         */
        private boolean reportToServer(ReportArgument arg) {

            if (arg == null) {
                return false;
            }
            FormBody.Builder bodyBuilder = new FormBody.Builder()
                    .add("ramid", arg.ramid)
                    .add("action", arg.action);


            Request request = (new Request.Builder()).url(Constants.BASE_URL + SERVER_URL).post(bodyBuilder.build()).build();
            try {
                Response response = sClient.newCall(request).execute();
                return response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }


    private static class ReportArgument {
        public String ramid;
        public String action;

        public ReportArgument(String ramid, String action) {
            this.ramid = ramid;
            this.action = action;
        }
    }
}
