/*
 * Collects classroom user-interface options as mutable flags plus one int, each with a getter and
 * a setter. Most setters return this, so calls chain, for example new
 * ClassroomConfig().setHideAudioButton(true).setHideVideoButton(true); setmMeetingViewOptions,
 * setmShowBtnMin and setmIsHideMinBtnWhenShare return void and so end a chain. Every boolean
 * starts false except mIsHideMinBtnWhenShare and mNoDisconnectAudio, which start true, and
 * mMeetingViewOptions starts at 0, so a fresh instance shows each element that a false flag leaves
 * visible.
 */
package com.brimetra.livesdk.entry;

/**
 * { 教室配置参数 ，可以控制教室的哪些界面元素可以看见}
 */
public class ClassroomConfig {

    /**
     * Stored and returned as given with no range check; 0 is the value until
     * setmMeetingViewOptions is called.
     */
    private int mMeetingViewOptions = 0;
    public int getmMeetingViewOptions() {
        return mMeetingViewOptions;
    }
    /**
     * Returns void, unlike the chaining setters, so it has to be called as a separate statement.
     */
    public void setmMeetingViewOptions(int options) {
        mMeetingViewOptions = options;
    }

    // 是否显示mini按钮，true显示，false不显示。默认false
    private boolean mShowBtnMin = false;

    public boolean ismShowBtnMin() {
        return mShowBtnMin;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain.
     */
    public void setmShowBtnMin(boolean mShowBtnMin) {
        this.mShowBtnMin = mShowBtnMin;
    }

    // 分享屏幕时自动隐藏mini按钮，true 隐藏，false不隐藏，默认true 隐藏
    private boolean mIsHideMinBtnWhenShare = true;
    public boolean ismIsHideMinBtnWhenShare() {
        return mIsHideMinBtnWhenShare;
    }
    /**
     * Returns void; since the default is true, it only changes behaviour when called with false.
     */
    public void setmIsHideMinBtnWhenShare(boolean mIsHideMinBtnWhenShare) {
        this.mIsHideMinBtnWhenShare = mIsHideMinBtnWhenShare;
    }

    /**
     * Its accessors are isAutoConnectInternetAudio and setAutoConnectInternetAudio, without the m
     * prefix the neighbouring accessors use.
     */
    private boolean mAutoConnectInternetAudio = false;

    // 是否隐藏拨入电话的界面
    private boolean mHideDialInViaPhone = false;
    public boolean ismHideDialInViaPhone() {
        return mHideDialInViaPhone;
    }
    /**
     * Returns this so further setters can be chained after it.
     */
    public ClassroomConfig setmHideDialInViaPhone(boolean mHideDialInViaPhone) {
        this.mHideDialInViaPhone = mHideDialInViaPhone;
        return this;
    }

    private boolean mHideDialOutToPhone = false;
    public boolean ismHideDialOutToPhone() {
        return mHideDialOutToPhone;
    }
    public ClassroomConfig setmHideDialOutToPhone(boolean mHideDialOutToPhone) {
        this.mHideDialOutToPhone = mHideDialOutToPhone;
        return this;
    }

    private boolean mHideDrivingMode = false;
    public boolean ismHideDrivingMode() {
        return mHideDrivingMode;
    }
    public ClassroomConfig setmHideDrivingMode(boolean mHideDrivingMode) {
        this.mHideDrivingMode = mHideDrivingMode;
        return this;
    }

    /**
     * Starts true, unlike the other flags, so the no-disconnect behaviour is on until
     * setmNoDisconnectAudio(false) is called.
     */
    private boolean mNoDisconnectAudio = true;
    public boolean ismNoDisconnectAudio() {
        return mNoDisconnectAudio;
    }
    /**
     * The argument is stored directly into mNoDisconnectAudio, so passing true keeps audio
     * connected.
     */
    public ClassroomConfig setmNoDisconnectAudio(boolean mDisconnectConfig) {
        this.mNoDisconnectAudio = mDisconnectConfig;
        return this;
    }

    /**
     * These ten flags all start false and are each set only through their own chaining setter
     * below.
     */
    private boolean mHideUnmuteConfirmDialog = false;
    private boolean mWebinarRegisterDialog = false;
    private boolean mCancelMeetingEndMessage = false;
    private boolean mCancelMeetingErrorMessage = false;
    private boolean mHideTitleBar = false;
    private boolean mHideAudioButton = false;
    private boolean mHideVideoButton = false;
    private boolean mHideInvitButton = false;
    private boolean mHideShareButton = false;
    private boolean mHideBottomBar = false;

    public boolean isAutoConnectInternetAudio() {
        return mAutoConnectInternetAudio;
    }

    /**
     * 是否自动连接网络语音，true 自动连接，false 手动操作
     */
    public ClassroomConfig setAutoConnectInternetAudio(boolean mAutoConnectInternetAudio) {
        this.mAutoConnectInternetAudio = mAutoConnectInternetAudio;
        return this;
    }

    public boolean ismHideUnmuteConfirmDialog() {
        return mHideUnmuteConfirmDialog;
    }

    /**
     * 是否隐藏开启声音的确认弹窗
     *   true,隐藏，false 不隐藏
     */
    public ClassroomConfig setmHideUnmuteConfirmDialog(boolean mHideUnmuteConfirmDialog) {
        this.mHideUnmuteConfirmDialog = mHideUnmuteConfirmDialog;
        return this;
    }

    public boolean ismWebinarRegisterDialog() {
        return mWebinarRegisterDialog;
    }

    public ClassroomConfig setmWebinarRegisterDialog(boolean mWebinarRegisterDialog) {
        this.mWebinarRegisterDialog = mWebinarRegisterDialog;
        return this;
    }

    public boolean ismCancelMeetingEndMessage() {
        return mCancelMeetingEndMessage;
    }

    public ClassroomConfig setmCancelMeetingEndMessage(boolean mCancelEndMessage) {
        this.mCancelMeetingEndMessage = mCancelEndMessage;
        return this;
    }

    public boolean ismCancelMeetingErrorMessage() {
        return mCancelMeetingErrorMessage;
    }

    public ClassroomConfig setmCancelMeetingErrorMessage(boolean mCancelErrorMessage) {
        this.mCancelMeetingErrorMessage = mCancelErrorMessage;
        return this;
    }

    public boolean isHideTitleBar() {
        return mHideTitleBar;
    }

    /**
     * Sets mHideTitleBar, which isHideTitleBar reads back; the setter and getter names differ in
     * spelling.
     */
    public ClassroomConfig setHideTitalBar(boolean hide) {
        this.mHideTitleBar = hide;
        return this;
    }

    public boolean isHideAudioButton() {
        return mHideAudioButton;
    }

    public ClassroomConfig setHideAudioButton(boolean hide) {
        this.mHideAudioButton = hide;
        return this;
    }

    public boolean isHideVideoButton() {
        return mHideVideoButton;
    }

    public ClassroomConfig setHideVideoButton(boolean hide) {
        this.mHideVideoButton = hide;
        return this;
    }

    public boolean isHideInvitButton() {
        return mHideInvitButton;
    }

    /**
     * Sets mHideInvitButton, read back by isHideInvitButton.
     */
    public ClassroomConfig setHideInvitButton(boolean hide) {
        this.mHideInvitButton = hide;
        return this;
    }

    public boolean isHideShareButton() {
        return mHideShareButton;
    }

    public ClassroomConfig setHideShareButton(boolean hide) {
        this.mHideShareButton = hide;
        return this;
    }

    public boolean isHideBottomBar() {
        return mHideBottomBar;
    }

    /**
     * Sets mHideBottomBar, read back by isHideBottomBar; it returns this like the other setters so
     * it can end or continue a chain.
     */
    public ClassroomConfig setHideBottomBar(boolean hide) {
        this.mHideBottomBar = hide;
        return this;
    }
}
