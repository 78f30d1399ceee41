/*
 * Bridges JavaScript to a live classroom SDK and to a ScratchJr screen. initialize creates the SDK
 * instance, and joinToken, join and leaveRoom all call into that instance, so they need initialize
 * to have run first. The SDK reports back through onJoinResult, which turns each state change into
 * a JavaScript event. The module keeps no classroom state beyond the SDK reference.
 */
package calderio;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brimetra.livesdk.ClassroomFactory;
import com.brimetra.livesdk.IClassroomSdk;
import com.brimetra.livesdk.IClassroomStateChangedListener;
import com.brimetra.livesdk.entry.ClassroomConfig;
import com.brimetra.livesdk.entry.CaldeRioState;
import com.brimetra.livesdk.entry.StartOrJoinParams;
import com.brimetra.livesdk.floatwindow.FloatConfig;

import java.text.SimpleDateFormat;

import org.scratchjr.android.ScratchJrActivity;

public class TCliveMudule extends ReactContextBaseJavaModule implements IClassroomStateChangedListener {
    private IClassroomSdk classroomSdk;
    private SimpleDateFormat simpleDateFormat;
    private Promise mPromise = null;
    public ReactContext mReactContext;


    public TCliveMudule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TClive";
    }

    @ReactMethod
    public void scratchJRShow(String callBackUrl) {
        // The URL is passed through a static field on the activity class, so it must be set before
        // the start, and the latest call replaces any earlier value.
        ScratchJrActivity.scjrUrl = callBackUrl;
        Intent owerIntent = new Intent(getReactApplicationContext(), ScratchJrActivity.class);
        // The application context is not an activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        owerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(owerIntent);
    }

    /**
     * Exposed to JavaScript and also overriding the base module's initialize hook, so the bridge
     * may run it in addition to any JavaScript call.
     */
    @ReactMethod
    @Override
    public void initialize() {
        ClassroomConfig config = new ClassroomConfig();
        config.setAutoConnectInternetAudio(true).setHideInvitButton(true);
        config.setHideInvitButton(true);
        config.setmShowBtnMin(true);
        config.setmIsHideMinBtnWhenShare(false);

        // Passing this as the listener is what routes the SDK's join results to onJoinResult.
        classroomSdk = ClassroomFactory.getInstance(
                mReactContext, config, this
        );
    }

    @ReactMethod
    public void joinToken(String usrid, String username, String role, String token, String timestamp, String classid,
                          String courseid, String teaclassid, String puserId) {
        StartOrJoinParams params = new StartOrJoinParams(usrid, username);
        params.setTimestamp(timestamp);
        params.setClassid(classid);
        params.setCourseid(courseid);
        params.setPuserid(puserId);
        params.setToken(token);

        System.out.println("开始进入教室:" + usrid + username + role);
        // 区分学生老师
        if (role.equals("teacher")) {
            classroomSdk.startClassRoom(params);
        } else {
            classroomSdk.joinClassRoom(params);
        }
    }

    @ReactMethod
    public void join(String usrid, String username, String role, String token, String timestamp) {
        StartOrJoinParams params = new StartOrJoinParams(usrid, username);
        params.setTimestamp(timestamp);
        // Same flow as joinToken, except that class, course and parent user ids are sent as empty
        // strings.
        params.setClassid("");
        params.setCourseid("");
        params.setPuserid("");
        params.setToken(token);

        System.out.println("开始进入教室:" + usrid + username + role);
        if (role.equals("teacher")) {
            classroomSdk.startClassRoom(params);
        } else {
            classroomSdk.joinClassRoom(params);
        }
    }

    @ReactMethod
    public void leaveRoom() {
        // The SDK's string result is only logged and is not returned to JavaScript.
        String success = classroomSdk.leaveClassRoom();
        Log.e("Tclive", "离开教室：" + success);
    }

    @ReactMethod
    public void togglefloatWindowAction() {
        // A view click has to run on the UI thread, so it is posted through the current activity.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toggle relies on the floating window view's own click handler; this module
                // keeps no toggle state.
                FloatConfig.getFloatConfig().getmView().performClick();
            }
        });
    }

    /**
     * 加入教室结果回调，
     *
     * @param iState 结果状态
     * @param msg    结果描述
     */
    @Override
    public void onJoinResult(CaldeRioState iState, String msg) {
        System.out.println("教室状态：" + iState + "  " + msg);
        WritableMap writableMap = Arguments.createMap(); // 新建一个map
        // The concatenation sends the state's string form, and a null state becomes the text
        // "null" instead of throwing.
        writableMap.putString("result", iState + "");
        writableMap.putString("reason", msg);
        System.out.println("教室状态2：" + writableMap);
        // JavaScript listeners subscribed to "onJoinResult" receive a map with result and reason
        // keys.
        mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onJoinResult", writableMap);
    }

}
