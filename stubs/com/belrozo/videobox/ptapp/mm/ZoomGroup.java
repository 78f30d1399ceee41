// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.List;

/** A chat group: its name, description, properties, the jids of its chosen announcers and its pending contacts. */
public class ZoomGroup {
    private final String groupId;
    String groupName;
    String groupDesc;
    public IMProtos.zGroupProperty groupProperty = new IMProtos.zGroupProperty();
    public final List<String> announcers = new ArrayList<>();
    /** Emails of invited people who have not joined yet. */
    public final List<String> pendingContacts = new ArrayList<>();
    /** Jids of the members, of the admins among them, and of the owner. */
    public final List<String> members = new ArrayList<>();
    public final List<String> admins = new ArrayList<>();
    public String owner;

    public ZoomGroup(String groupId, String groupName, String groupDesc) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDesc = groupDesc;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public IMProtos.zGroupProperty getGroupProperty() {
        return groupProperty;
    }

    public List<String> getGroupMembers() {
        return members;
    }

    public List<String> getGroupAdmins() {
        return admins;
    }

    public String getGroupOwner() {
        return owner;
    }

    public List<String> getAnnouncers() {
        return announcers;
    }

    public List<String> getPendingContacts() {
        return pendingContacts;
    }
}
