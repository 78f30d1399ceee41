// A stand-in for the client core, which the product runs natively against its servers; holds its data in memory.
package com.belrozo.videobox.sip.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The phone calls in progress, by number, and the call log. */
public class CmmSIPCallManager {
    private static final CmmSIPCallManager instance = new CmmSIPCallManager();
    public final List<String> currentCalls = new ArrayList<>();
    /** The call log: entry id to the other side's number. */
    public final Map<Long, String> callLogs = new LinkedHashMap<>();

    public static CmmSIPCallManager getInstance() {
        return instance;
    }

    public void endCurrentCalls() {
        currentCalls.clear();
    }

    public boolean hasCurrentCalls() {
        return !currentCalls.isEmpty();
    }

    public String getCallLogNumber(long id) {
        return callLogs.get(id);
    }

    /** Dials the number: it becomes a current call. */
    public boolean callANumber(String number) {
        return currentCalls.add(number);
    }
}
