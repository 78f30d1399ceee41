// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp.mm;

/** A change made to a group, as the messenger reports it back. */
public class GroupAction {
    public static final int ACTION_MODIFY_PROPERTY = 1;

    private final int actionType;
    private final String groupId;

    public GroupAction(int actionType, String groupId) {
        this.actionType = actionType;
        this.groupId = groupId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getGroupId() {
        return groupId;
    }
}
