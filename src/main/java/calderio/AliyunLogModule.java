/*
 * Exposes a React Native module that lets JavaScript set up a log producer client and then send
 * records made of key and content pairs to it. initAliyunLog must run first, since it builds the
 * config and client and stores them in fields. postAliyunLog reads that client and quietly drops
 * the record while it is still null. Errors in both methods are only printed and are never
 * reported back to JavaScript.
 */
package calderio;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class AliyunLogModule extends ReactContextBaseJavaModule {
    /**
     * Null until a call to initAliyunLog succeeds, and it keeps its old value when a later init
     * fails.
     */
    private LogProducerClient mlogClient; // 用于发送日志的客户端
    private String mProject; // project name
    public ReactContext mReactContext;
    LogProducerConfig conf;

    public AliyunLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this name.
        return "RNAliyunLogModule";
    }

    /**
     * 初始化Aliyun Log客户端
     * @param endpoint 例如：cn-hangzhou.log.aliyuncs.com
     * @param accessKeyId ak id
     * @param accessKeySecret ak secret
     * @param project project name
     * @param logstore logstore name
     */
    @ReactMethod
    public void initAliyunLog(String endpoint, String accessKeyId, String accessKeySecret, String project, String logstore) {
        // Set before the try block, so the project is recorded even when building the client
        // throws.
        mProject = project;
        try {
             conf =
                    new LogProducerConfig(
                            mReactContext,
                            endpoint,
                            project,
                            logstore,
                            accessKeyId,
                            accessKeySecret);
            mlogClient = new LogProducerClient(conf);
        } catch (LogProducerException e) {
            // On failure mlogClient is not replaced (null on the first call), so later posts are
            // dropped or go to the earlier client.
            e.printStackTrace();
        }
    }

    /**
     * 发送日志
     * @param postData 数据样式：
     * [
     *   {
     *         "key": '@timestamp',
     *         "content" : '00000000'
     *   },
     *   {
     *         "key": 'event',
     *         "content" : 'button_click'
     *   },
     * ]
     *
     */
    @ReactMethod
    public void postAliyunLog(ReadableArray postData){
        try {
            Log log = new Log();
            // Every array element becomes one field of a single record; the two elements in the
            // example above give one record with fields @timestamp and event.
            for (int i = 0; i < postData.size(); i++) {
                ReadableMap data = postData.getMap(i);
                // An exception while reading any element ends the whole post here, because the
                // catch below runs before addLog is reached and nothing is sent.
                log.putContent(data.getString("key"), data.getString("content"));
            }
            if(mlogClient != null) {
                mlogClient.addLog(log);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
