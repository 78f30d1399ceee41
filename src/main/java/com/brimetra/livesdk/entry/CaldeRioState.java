/*
 * Lists the status values reported to a live-session callback, covering initialization, service
 * lookup, authentication, SDK and user login, joining, leaving and readiness of a classroom,
 * meeting end, audio and video changes, screen sharing, domain switching and logout. The constants
 * carry no fields or methods, so a receiver can tell them apart only by identity, name or ordinal.
 * Success and failure of the same step are separate constants rather than one value with a flag,
 * so a handler must match each outcome on its own.
 */
package com.brimetra.livesdk.entry;

/**
 * 直播状态回调
 */
public enum CaldeRioState {
    LiveState_Init_Success,                 // 初始化已经完成
    LiveState_Service_Error,                // 服务请求失败
    LiveState_Classroom_Not_Existing,       // 找不到有效教室
    LiveState_Invalid_Teacher,              // 教师无效
    LiveState_Teacher_Absent,               // 教师还未到来
    LiveState_Fetch_Auth_Service_Failed,    // 获取验证服务失败
    LiveState_Auth_Not_Enough_Params,       // 验证参数不足
    LiveState_Login_Not_Enough_Params,      // 登录参数不足
    LiveState_Fetch_Meeting_Service_Failed, // 获取会议服务失败
    LiveState_SDK_Auth_Failed,              // SDK 验证失败
    LiveState_SDK_Auth_Success,             // SDK 验证成功
    LiveState_Login_Failed,                 // 用户登录失败
    LiveState_Login_Success,                // 用户登录成功
    LiveState_Join_Success,                 // 成功进入教室
    LiveState_Ongoing_Join,                 // 正在加入教室
    LiveState_Leave_Classroom,              // 离开教室
    LiveState_Classroom_Ready,              // 会议开启成功
    LiveState_Classroom_Ended,              // 会议结束
    LiveState_MyAudioStatus_Changed,        // 自己的音频状态发生变化
    LiveState_Init_Zoom_SDK_Fail,           // 初始化 Zoom SDK 失败
    LiveState_Network_Eerror,               // 网络错误
    LiveState_SessionError,                 // session 验证失败
    LiveState_Classroom_IsFull,
    LiveState_Classroom_IsLocked,
    LiveState_Classroom_Refused,
    LiveState_Video_Switch_To_Min,
    LiveState_Video_Switch_To_Max,
    LiveState_Share_Screen_Clicked_Support,
    LiveState_Share_Screen_Clicked_NoSupport,
    LiveState_Switch_Vendor_Service,
    LiveState_Meeting_status_Listen,
    LiveState_Switch_Domain_True,
    LiveState_Switch_Domain_Fail,
    LiveState_Logout_Failed,
    LiveState_isIniting,
}
