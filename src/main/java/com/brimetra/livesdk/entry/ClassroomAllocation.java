/*
 * Holds one classroom assignment result that Gson fills from JSON through the @SerializedName
 * keys: a status code and reason, account and room names, credentials and tokens, host flags, site
 * URL, app key and secret, and a language number. Because a no-argument constructor exists, Gson
 * uses it, so field initializers such as the zero host flags apply when a key is absent. Two
 * getter families read the same fields (getmCode and getCode, getmDomain and getDomain, and so
 * on). The derived accessors choose fallbacks: the join password from joinpwd then mpwd, the
 * display name from alias then nickname, and the language enum via Language.fromInt.
 */
package com.brimetra.livesdk.entry;

import com.google.gson.annotations.SerializedName;
import com.brimetra.livesdk.Language;

public class ClassroomAllocation {

    @SerializedName("uid")
    private String uid;

    @SerializedName("code")
    private int mCode;

    @SerializedName("reason")
    private String mReason;

    @SerializedName("account")
    private String mAccount;

    @SerializedName("roomname")
    private String mRoomName;

    @SerializedName("nickname")
    private String mNickname;

    @SerializedName("alias")
    private String mAlias;

    /**
     * Read from JSON as a number into a long, so values beyond the int range are kept intact.
     */
    @SerializedName("mkey")
    private long mMkey;

    @SerializedName("pwd")
    private String mPassword;

    @SerializedName("wbntoken")
    private String mWbnToken;

    /**
     * Stays 0 when the "ishost" key is missing; isHostPresent turns it into a boolean by testing
     * for a value above zero.
     */
    @SerializedName("ishost")
    private int mIsHost = 0;

    @SerializedName("ishostjoin")
    private int mIsHostJoin = 0;

    /**
     * Filled from the "siteurl" key; getmDomain and getDomain both return it.
     */
    @SerializedName("siteurl")
    private String mDomain;

    @SerializedName("appkey")
    private String mAppKey;

    @SerializedName("appsecret")
    private String mAppSecret;

    /**
     * Kept as the raw int from JSON; getLanguage converts it on each call instead of storing the
     * enum.
     */
    @SerializedName("lang")
    private int mLanguage;

    @SerializedName("ramid")
    private String mRamId;

    @SerializedName("joinpwd")
    private String mJoinPwd;

    @SerializedName("mpwd")
    private String mMeetingPwd;

    @SerializedName("email")
    private String email;


    public ClassroomAllocation() {
    }

    /**
     * Builds a result carrying only a status code; every other field stays null or 0, so the
     * derived getters fall back to their defaults.
     */
    public ClassroomAllocation(int code) {
        mCode = code;
    }

    /**
     * Like the code-only constructor, but also records the reason text returned by getReason and
     * getmReason.
     */
    public ClassroomAllocation(int code, String reason) {
        mCode = code;
        mReason = reason;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getmCode() {
        return mCode;
    }

    public void setmCode(int mCode) {
        this.mCode = mCode;
    }

    public String getmReason() {
        return mReason;
    }

    public void setmReason(String mReason) {
        this.mReason = mReason;
    }

    public String getmAccount() {
        return mAccount;
    }

    public void setmAccount(String mAccount) {
        this.mAccount = mAccount;
    }

    public String getmRoomName() {
        return mRoomName;
    }

    public void setmRoomName(String mRoomName) {
        this.mRoomName = mRoomName;
    }

    public String getmNickname() {
        return mNickname;
    }

    public void setmNickname(String mNickname) {
        this.mNickname = mNickname;
    }

    public String getmAlias() {
        return mAlias;
    }

    public void setmAlias(String mAlias) {
        this.mAlias = mAlias;
    }

    public long getmMkey() {
        return mMkey;
    }

    public void setmMkey(long mMkey) {
        this.mMkey = mMkey;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getmWbnToken() {
        return mWbnToken;
    }

    public void setmWbnToken(String mWbnToken) {
        this.mWbnToken = mWbnToken;
    }

    public int getmIsHost() {
        return mIsHost;
    }

    public void setmIsHost(int mIsHost) {
        this.mIsHost = mIsHost;
    }

    public String getmDomain() {
        return mDomain;
    }

    public void setmDomain(String mDomain) {
        this.mDomain = mDomain;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    public void setmAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getmAppSecret() {
        return mAppSecret;
    }

    public void setmAppSecret(String mAppSecret) {
        this.mAppSecret = mAppSecret;
    }

    public int getmLanguage() {
        return mLanguage;
    }

    public void setmLanguage(int mLanguage) {
        this.mLanguage = mLanguage;
    }

    public String getmRamId() {
        return mRamId;
    }

    public void setmRamId(String mRamId) {
        this.mRamId = mRamId;
    }

    public String getmJoinPwd() {
        return mJoinPwd;
    }

    public void setmJoinPwd(String mJoinPwd) {
        this.mJoinPwd = mJoinPwd;
    }

    public String getmMeetingPwd() {
        return mMeetingPwd;
    }

    public void setmMeetingPwd(String mMeetingPwd) {
        this.mMeetingPwd = mMeetingPwd;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(int language) {
        mLanguage = language;
    }

    /**
     * Conversion is left to Language.fromInt, so how an unmapped number is treated is decided
     * there, not here.
     */
    public Language getLanguage() {
        return Language.fromInt(mLanguage);
    }

    public String getDomain() {
        return mDomain;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public int getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getAccount() {
        return mAccount;
    }

    /**
     * Returns the same field as getmRoomName.
     */
    public String getRommName() {
        return mRoomName;
    }

    public String getAlias() {
        return mAlias;
    }

    public String getNickname() {
        return mNickname;
    }

    /**
     * Tries joinpwd first and mpwd second, each only if non-null and non-empty; for example
     * joinpwd null and mpwd "abc" gives "abc", and with both empty or null the result is "" rather
     * than null.
     */
    public String getJoinPassword() {
        if (mJoinPwd != null && mJoinPwd.length() > 0) {
            return mJoinPwd;
        }

        if (mMeetingPwd != null && mMeetingPwd.length() > 0) {
            return mMeetingPwd;
        }

        return "";
    }

    /**
     * Prefers a non-empty alias; otherwise returns the nickname unchanged, which can still be null
     * or empty when neither key was present.
     */
    public String getClassroomDisplayName() {
        if (mAlias != null && mAlias.length() > 0) {
            return mAlias;
        }

        return mNickname;
    }

    public long getMkey() {
        return mMkey;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getWbnToken() {
        return mWbnToken;
    }

    public String getRamId() {
        return mRamId;
    }

    /**
     * Example: "ishost": 1 gives true, while 0, a missing key or a negative number gives false.
     */
    public boolean isHostPresent() {
        return mIsHost > 0;
    }

    @Override
    public String toString() {
        // Prints every field, including password, join and meeting passwords, token and app
        // secret, exactly as stored.
        return "ClassroomAllocation{" +
                "mCode=" + mCode +
                ", mReason='" + mReason + '\'' +
                ", mAccount='" + mAccount + '\'' +
                ", mRoomName='" + mRoomName + '\'' +
                ", mNickname='" + mNickname + '\'' +
                ", mAlias='" + mAlias + '\'' +
                ", mMkey=" + mMkey +
                ", mPassword='" + mPassword + '\'' +
                ", mWbnToken='" + mWbnToken + '\'' +
                ", mIsHost=" + mIsHost +
                ", mIsHostJoin=" + mIsHostJoin +
                ", mDomain='" + mDomain + '\'' +
                ", mAppKey='" + mAppKey + '\'' +
                ", mAppSecret='" + mAppSecret + '\'' +
                ", mLanguage=" + mLanguage +
                ", mRamId='" + mRamId + '\'' +
                ", mJoinPwd='" + mJoinPwd + '\'' +
                ", mMeetingPwd='" + mMeetingPwd + '\'' +
                ", email='" + email + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
