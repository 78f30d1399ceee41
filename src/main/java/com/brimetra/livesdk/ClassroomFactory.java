/*
 * Hands out a single shared ZoomClassroomSdk. The first call constructs it; each later call keeps
 * that instance and only pushes the new context, config and listener into it through resetData.
 */
package com.brimetra.livesdk;

import android.content.Context;

import com.brimetra.livesdk.entry.ClassroomConfig;

/**
 * 创建实例工厂
 */
public class ClassroomFactory {
    private static ZoomClassroomSdk zoomClassroomSdk = null;

    private ClassroomFactory() {
    }

    public static IClassroomSdk getInstance(Context context, ClassroomConfig config, IClassroomStateChangedListener classroomListener) {
        // Checked again under the lock so two racing first callers cannot both construct an
        // instance.
        if (zoomClassroomSdk == null) {
            synchronized (ClassroomFactory.class) {
                if (zoomClassroomSdk == null) {
                    zoomClassroomSdk = new ZoomClassroomSdk(context, config, classroomListener);
                } else {
                    zoomClassroomSdk.resetData(context, config, classroomListener);
                }
            }
        } else {
            zoomClassroomSdk.resetData(context, config, classroomListener);
        }
        return zoomClassroomSdk;
    }
}
