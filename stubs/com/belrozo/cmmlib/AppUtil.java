// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.cmmlib;

import com.belrozo.videobox.VideoBoxApplication;

import java.io.File;

public class AppUtil {
    /** The app's data folder, made when create is set; internal picks the private files folder over the external one. */
    public static String getDataPath(boolean create, boolean internal) {
        File base = internal ? null : VideoBoxApplication.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = VideoBoxApplication.getInstance().getFilesDir();
        }
        File dir = new File(base, "data");
        if (create) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
