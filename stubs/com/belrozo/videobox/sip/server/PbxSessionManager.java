// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.sip.server;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SMS sessions, session id to the other side's number; a run puts sessions in the public map. */
public class PbxSessionManager {
    private static final PbxSessionManager instance = new PbxSessionManager();
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** Session id to its messages' texts, oldest first; a run puts them in. */
    public final Map<String, List<String>> messages = new LinkedHashMap<>();
    private final MessageApi messageApi = new MessageApi();
    private int nextId = 1;

    public static PbxSessionManager getInstance() {
        return instance;
    }

    public static MessageApi getMessageApi() {
        return instance.messageApi;
    }

    public static boolean isSessionId(String id) {
        return id != null && instance.sessions.containsKey(id);
    }

    public class MessageApi {
        /**
         * The id of the session with toNumber, made when there is none; null without a number.
         * fromNumber or sessionId names the side the message is sent from.
         */
        public String requestSession(String fromNumber, String sessionId, String toNumber) {
            if (TextUtils.isEmpty(toNumber)) {
                return null;
            }
            for (Map.Entry<String, String> session : sessions.entrySet()) {
                if (toNumber.equals(session.getValue())) {
                    return session.getKey();
                }
            }
            String id = "session" + nextId++;
            sessions.put(id, toNumber);
            return id;
        }
    }
}
