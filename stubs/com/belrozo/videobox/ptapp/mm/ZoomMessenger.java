// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The messenger: connection state, buddies, groups and sessions, which a run puts in the public fields. */
public class ZoomMessenger {
    public boolean connectionGood = true;
    public int imChatOption;
    public int groupLimitCount = 500;
    public ZoomBuddy myself = new ZoomBuddy("myself", "Me", null);
    public boolean poppedTipsAfterHideTopPinMessage;
    public final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    public final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    public final Map<String, ZoomChatSession> sessions = new LinkedHashMap<>();
    /** The pending contact requests, by the requester's name. */
    public final List<String> contactRequests = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void addBuddy(ZoomBuddy buddy) {
        buddies.put(buddy.getJid(), buddy);
    }

    public void addGroup(ZoomGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public void addSession(ZoomChatSession session) {
        sessions.put(session.getSessionId(), session);
    }

    public List<String> getContactRequests() {
        return new ArrayList<>(contactRequests);
    }

    public boolean isConnectionGood() {
        return connectionGood;
    }

    public boolean deleteSession(String sessionId) {
        return sessions.remove(sessionId) != null;
    }

    public ZoomChatSession getSessionById(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** The jids of all the user's buddies, in the order they were put in. */
    public List<String> getBuddyJids() {
        return new ArrayList<>(buddies.keySet());
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        return jid == null ? null : buddies.get(jid);
    }

    public int imChatGetOption() {
        return imChatOption;
    }

    /** The stored chat-message-reminder mode. */
    public int blockAll_Get() {
        return PTSettingHelper.getShowChatMessageReminder();
    }

    public int getGroupLimitCount(boolean isChannel) {
        return groupLimitCount;
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public ZoomGroup getGroupById(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /**
     * Sends the group's new properties; false when offline or the group is unknown. The answer
     * arrives later on the main thread through ZoomMessengerUI.onGroupAction with result 0, and the
     * new values are stored then.
     */
    public boolean modifyGroupProperty(final String groupId, final String name, final String desc, boolean isPublic,
                                       boolean restrictSameOrg, boolean newMemberCanSeeHistory, boolean isMuc,
                                       boolean externalUsersCanAdd, int announceType, List<String> announcers) {
        final ZoomGroup group = getGroupById(groupId);
        if (!connectionGood || group == null) {
            return false;
        }
        final IMProtos.zGroupProperty property = new IMProtos.zGroupProperty();
        property.isPublic = isPublic;
        property.isRestrictSameOrg = restrictSameOrg;
        property.isNewMemberCanSeeMessageHistory = newMemberCanSeeHistory;
        property.isMuc = isMuc;
        property.isExternalUsersCanAddExternalUsers = externalUsersCanAdd;
        property.announceType = announceType;
        final List<String> newAnnouncers = announcers == null ? new ArrayList<String>() : new ArrayList<>(announcers);
        handler.post(new Runnable() {
            @Override
            public void run() {
                group.groupName = name;
                group.groupDesc = desc;
                group.groupProperty = property;
                group.announcers.clear();
                group.announcers.addAll(newAnnouncers);
                ZoomMessengerUI.getInstance().onGroupAction(0, new GroupAction(GroupAction.ACTION_MODIFY_PROPERTY, groupId), groupId);
            }
        });
        return true;
    }

    /** Drops the given pending contacts (by email) from the group; false when offline or the group is unknown. */
    public boolean removePendingContactsFromGroup(String groupId, List<String> emails) {
        ZoomGroup group = getGroupById(groupId);
        if (!connectionGood || group == null) {
            return false;
        }
        group.pendingContacts.removeAll(emails);
        return true;
    }

    /** The admin changes below: false when offline or the group is unknown. */
    public boolean addGroupAdmins(String groupId, List<String> jids) {
        ZoomGroup group = getGroupById(groupId);
        if (!connectionGood || group == null) {
            return false;
        }
        group.admins.removeAll(jids);
        group.admins.addAll(jids);
        return true;
    }

    public boolean removeGroupAdmins(String groupId, List<String> jids) {
        ZoomGroup group = getGroupById(groupId);
        if (!connectionGood || group == null) {
            return false;
        }
        group.admins.removeAll(jids);
        return true;
    }

    public boolean transferGroupOwner(String groupId, String jid) {
        ZoomGroup group = getGroupById(groupId);
        if (!connectionGood || group == null) {
            return false;
        }
        group.owner = jid;
        return true;
    }

    public boolean deleteGroup(String groupId) {
        return connectionGood && groups.remove(groupId) != null;
    }

    public void setPoppedTipsAfterHideTopPinMessage() {
        poppedTipsAfterHideTopPinMessage = true;
    }
}
