package com.belrozo.videobox.utils.group;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberUtil {
    /**
     * The jids of the people a group lets post besides its admins (announce type 2); null when the
     * messenger or the group is missing.
     */
    public static List<String> getAnnouncerJids(String groupId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }
        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null) {
            return null;
        }
        return new ArrayList<>(group.getAnnouncers());
    }
}
