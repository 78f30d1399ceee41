package com.brimetra.livesdk.entry;

/**
 * 教室的状态枚举
 */
public enum  ClassroomState {
    /**
     * Each in-progress state is listed directly before its failure state.
     */
    QueryingServer,     // 正在查询教室
    QueryFailed,        // 查询教室失败
    Initializing,       // 正在初始化教室相关参数
    InitializationFailed,   // 初始化教室失败
    Authenticating,     // 正在进行身份验证
    AuthenticationFailed,   // 验证失败
    LogInIng,           // 正在登录
    LogInFailed,        // 登录失败
    JoiningRoom,        // 正在加入教室
    JoiningRoomFailed,  // 加入教室失败
    StartingRoom,       // 正在启动教室
    StartingRoomFailed, // 启动教室失败
    diffdomain,         // 返回出错换域名.
    /**
     * Constant names are kept as they stand, since name() output would change.
     */
    Uninitialized,      // 未初始化
    ReadyToJoin,        // 可以启动和加入教室
    AlreadyJoinedIn,
}
