// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.ptapp;

public class PTAppProtos {
    public static class RingtoneDataProto {
        private final String id;
        private final String displayName;

        public RingtoneDataProto(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
