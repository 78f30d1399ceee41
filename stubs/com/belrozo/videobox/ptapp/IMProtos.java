// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp;

public class IMProtos {
    /** A group's properties; announceType 0 everyone, 1 admins, 2 admins and chosen people may post. */
    public static class zGroupProperty {
        public int announceType;
        public boolean isPublic;
        public boolean isRestrictSameOrg;
        public boolean isNewMemberCanSeeMessageHistory;
        public boolean isMuc;
        public boolean isExternalUsersCanAddExternalUsers;

        public int getAnnounceType() {
            return announceType;
        }

        public boolean getIsPublic() {
            return isPublic;
        }

        public boolean getIsRestrictSameOrg() {
            return isRestrictSameOrg;
        }

        public boolean getIsNewMemberCanSeeMessageHistory() {
            return isNewMemberCanSeeMessageHistory;
        }

        public boolean getIsMuc() {
            return isMuc;
        }

        public boolean getIsExternalUsersCanAddExternalUsers() {
            return isExternalUsersCanAddExternalUsers;
        }
    }
}
