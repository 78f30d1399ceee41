// Small replacement for the Aliyun log producer's LogProducerException: a refused configuration or client.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
