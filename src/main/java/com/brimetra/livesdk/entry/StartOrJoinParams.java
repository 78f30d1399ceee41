/*
 * Holds the values needed to start or join a room. roomid and uid are fixed at construction, while
 * classid, courseid, puserid, timestamp and token are optional and are set afterwards through
 * setters.
 */
package com.brimetra.livesdk.entry;

/**
 * 进入教室参数
 */
public class StartOrJoinParams {
    private String roomid;
    private String uid;
    /**
     * The optional fields start as empty strings rather than null, so their getters return ""
     * until a setter runs. The setters accept null, and the getter then returns null.
     */
    private String classid = "";
    private String courseid = "";
    private String puserid = "";
    private String timestamp = "";
    private String token = "";

    /**
     * Neither argument is checked, so a null roomid or uid is kept as is.
     */
    public StartOrJoinParams(String roomid, String uid) {
        this.roomid = roomid;
        this.uid = uid;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getUid() {
        return uid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getPuserid() {
        return puserid;
    }

    public void setPuserid(String puserid) {
        this.puserid = puserid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
