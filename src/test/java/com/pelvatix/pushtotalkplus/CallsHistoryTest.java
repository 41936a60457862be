package com.pelvatix.pushtotalkplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import obfuscated.CallsManager;
import obfuscated.ErrorCode;

/**
 * Call history through HistoryMgmtPlugin: the engine keeps a thread per party alerted or called
 * (here made by instant personal alerts from the UI); the UI deletes one record, a thread, or all.
 */
public class CallsHistoryTest extends CallsBaseTest {
    static final String HISTORY = "HistoryMgmtPlugin";

    /** Alerts the party from the UI; the id of the history record the engine reported for it. */
    int alert(String uri) throws Exception {
        ok(act("sendIpa", new JSONArray().put(new JSONObject().put("teluri", uri).put("alertScreen", 1))));
        JSONObject added = new JSONObject(ui("updateHistoryCB"));
        assertEquals(uri, added.getString("threadId"));
        return added.getInt("recordId");
    }

    static int records(String threadId) {
        return CallsManager.getThreadedCallRecordCount(threadId);
    }

    @Test
    public void deleteRecordThreadAndAll() throws Exception {
        int first = alert("sip:ann@ptt");
        alert("sip:ann@ptt");
        alert("sip:cy@ptt");
        assertEquals(2, CallsManager.getInstance().getHistoryCount());
        assertEquals(2, records("sip:ann@ptt"));

        JSONObject record = new JSONObject().put("threadId", "sip:ann@ptt").put("threadRecId", "" + first);
        Result r = act(HISTORY, "deleteHistoryThreadRecord", new JSONArray().put(record));
        ok(r);
        assertEquals(record.toString(), first(r).getMessage());
        assertEquals(1, records("sip:ann@ptt"));

        r = act(HISTORY, "deleteHistoryThread", "sip:cy@ptt");
        ok(r);
        assertEquals("\"sip:cy@ptt\"", first(r).getMessage());
        assertEquals(0, records("sip:cy@ptt"));
        assertEquals(1, CallsManager.getInstance().getHistoryCount());

        // a thread the engine does not have
        r = act(HISTORY, "deleteHistoryThread", "sip:nobody@ptt");
        assertEquals(PluginResult.Status.ERROR.ordinal(), first(r).getStatus());
        assertEquals("" + ErrorCode.ENUM_FAILURE.getCode(), first(r).getMessage());

        r = act(HISTORY, "deleteAllThreads");
        assertTrue(r.handled);
        ok(r);
        assertEquals(0, CallsManager.getInstance().getHistoryCount());
    }

    /** The UI hands over the history list for the secondary display: it is taken and answered OK. */
    @Test
    public void historyDataIsAnsweredOk() throws Exception {
        Result r = act(HISTORY, "historyData", new JSONArray().put(new JSONObject().put("name", "Ops").put("channelIndex", "")));
        assertTrue(r.handled);
        ok(r);
        assertEquals(1, r.results.size());
    }
}
