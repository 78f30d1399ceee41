// Small replacement for the Aliyun log producer's LogProducerClient: posts each log over plain HTTP in the background.
package com.aliyun.sls.android.producer;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LogProducerClient {
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final HttpUrl url;

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        // "host[:port]" or "scheme://host[:port]"; sent as plain http to that host and port
        URI uri = URI.create(config.endpoint.contains("://") ? config.endpoint : "http://" + config.endpoint);
        if (uri.getHost() == null) {
            throw new LogProducerException("bad endpoint: " + config.endpoint);
        }
        url = new HttpUrl.Builder().scheme("http").host(uri.getHost()).port(uri.getPort() < 0 ? 80 : uri.getPort())
                .addPathSegment("logstores").addPathSegment(config.logstore).addPathSegment("track")
                .addQueryParameter("project", config.project).build();
    }

    public void addLog(Log log) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : log.contents.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        // one sender thread, so logs arrive in the order they were added
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        System.err.println("log not accepted: " + response.code());
                    }
                } catch (IOException e) {
                    System.err.println("log not sent: " + e);
                }
            }
        });
    }
}
