// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.mainboard;

/** The native core's host; it is up once the app runs. */
public class Mainboard {
    private static final Mainboard mainboard = new Mainboard();
    public boolean initialized = true;
    public boolean ptRingtoneLoaded;

    public static Mainboard getMainboard() {
        return mainboard;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** The product loads the ringtone list into the core; here the list is put in ZMRingtoneMgr directly. */
    public void loadPTRingtone() {
        ptRingtoneLoaded = true;
    }
}
