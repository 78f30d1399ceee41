// Small replacement for the Aliyun log producer's LogProducerConfig: where logs go and under which keys.
package com.aliyun.sls.android.producer;

import android.content.Context;
import android.text.TextUtils;

public class LogProducerConfig {
    final String endpoint;
    final String project;
    final String logstore;
    /**
     * The stub's LogProducerClient sends neither key, while Aliyun's producer signs its requests
     * with them.
     */
    final String accessKeyId;
    final String accessKeySecret;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret) throws LogProducerException {
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(project) || TextUtils.isEmpty(logstore)) {
            throw new LogProducerException("endpoint, project and logstore must not be empty");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
