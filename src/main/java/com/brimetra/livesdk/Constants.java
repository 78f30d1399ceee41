/*
 * Shared result codes and mutable global SDK state. ClassroomAllocator.allocate tries home_url or
 * home_url_debug in order and writes the winner to BASE_URL, which StatisticManager prefixes to
 * its request path. setURL swaps one candidate list before that search.
 */
package com.brimetra.livesdk;

import com.brimetra.livesdk.entry.ClassroomAllocation;

public class Constants {
    /**
     * ClassroomAllocator compares server replies against ErrorCode_Ok; a match means the classroom
     * was allocated.
     */
    public static final int ErrorCode_Ok = 0;
    public static final int ErrorCode_HostIsAbsent = 1;
    public final static int ErrorCode_BadArgument = 2;
    public final static int ErrorCode_http_error = 3;
    public final static int diffdomain = 4;


    public final static int InitializationFailed = 5;
    public final static int notInitialized = 6;
    /**
     * 登录LogIn
     */
    public final static int LogInFailed = 7;
    /**
     * 创建
     * 加入
     * 会议
     */
    public final static int MEETING_SERVICE_NULL = 8;
    public final static int notMEETING_STATUS_IDLE = 9;
    public final static int meetingListenr = 10;
    public final static int LogOutFailed = 11;//关闭SDK的出错

    /**
     * Order matters: allocate tries entries from the first one on and keeps the first that answers
     * with ErrorCode_Ok.
     */
    public static String[] home_url = {"https://www.live-a.example", "https://203.0.113.1", "https://203.0.113.2", "https://203.0.113.3"};
    public static String[] home_url_debug = {"http://203.0.113.4", "https://www.live-a.example"};

    /**
     * BASE_URL为地址选择结果，SDK内直接引用静态结果
     */
    public static String BASE_URL = "";
    public static String ZOOM_VERSION = "";//zoom版本号
    public static ClassroomAllocation classroomAllocation = null;
    public static boolean isToSdk = true;

    /**
     * @param isOfficial true：联网使用：正式地址或测试地址
     *                   false：线下使用测试地址
     */
    public static void setURL(boolean isOfficial) {
        // With the shown BuildConfig, IS_DEBUG is false, so only home_url is ever replaced here
        // and home_url_debug keeps its initial value.
        if (BuildConfig.IS_DEBUG) {
            if (isOfficial)
                home_url_debug = new String[]{"http://203.0.113.4", "https://www.live-a.example"};
            else {
                home_url_debug = new String[]{"http://203.0.113.5"};
            }

        } else {
            if (isOfficial)
                home_url = new String[]{"https://www.live-a.example", "https://203.0.113.1", "https://203.0.113.2", "https://203.0.113.3"};
            else {
                home_url = new String[]{"http://www.live-b.example", "https://203.0.113.6","http://203.0.113.5"};
            }

        }

    }
}
