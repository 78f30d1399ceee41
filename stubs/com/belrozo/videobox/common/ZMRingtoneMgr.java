// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.common;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.List;

/** The ringtones the core offers and the chosen one's id; a run puts ringtones in the public list. */
public class ZMRingtoneMgr {
    /** Whether the ringtone feature is on (ZMRingtoneMgr.a()). */
    public static boolean enabled = true;

    public final List<PTAppProtos.RingtoneDataProto> ringtones = new ArrayList<>();
    public String selectedRingtoneId;
    private String dataPath;

    public static boolean a() {
        return enabled;
    }

    /** Sets the folder the ringtone files are kept in. */
    public void a(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getDataPath() {
        return dataPath;
    }

    /** The ringtone with this id, or null. */
    public PTAppProtos.RingtoneDataProto b(String id) {
        for (PTAppProtos.RingtoneDataProto ringtone : ringtones) {
            if (ringtone.getId().equals(id)) {
                return ringtone;
            }
        }
        return null;
    }

    /** The chosen ringtone's id, or null when none is chosen. */
    public String c() {
        return selectedRingtoneId;
    }
}
