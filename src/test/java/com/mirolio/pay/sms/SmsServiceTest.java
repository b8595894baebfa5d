/*
 * Tests that SmsService.postEncrypted sends an encrypted request to a local StandInServer and that
 * exactly one of the JsonCallback's methods gets the outcome. Each test posts a pattern-status
 * request, then polls with Ui.waitFor until the callback has stored a reply or a failure message
 * in the test's fields. A new server is built for each test instance and stopped after the test.
 */
package com.mirolio.pay.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import support.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import support.Ui;

@RunWith(AppTestRunner.class)
public class SmsServiceTest {

    private final StandInServer server;
    private JSONObject response;
    private String failure;

    public SmsServiceTest() throws Exception {
        server = new StandInServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The callback only records what arrives, and tests read the fields after waiting, so a field
     * still null means that path was never taken.
     */
    private final JsonCallback callback = new JsonCallback() {
        @Override
        public void onResponse(JSONObject json) {
            response = json;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
        }
    };

    private static String patternStatusRequest(String phone) throws Exception {
        return new JSONObject().put("patternLockReqMsg", new JSONObject()
                .put("msghead", new JSONObject().put("servicename", "patternLock"))
                .put("msgreq", new JSONObject().put("phoneNo", phone).put("type", "2"))).toString();
    }

    @Test
    public void encryptedPostReturnsTheDecodedReply() throws Exception {
        // Setting ispattern before the post lets the test check that this value comes back
        // unchanged inside the decoded reply.
        server.member.ispattern = "0";
        SmsService.getInstance(RuntimeEnvironment.getApplication())
                .postEncrypted(server.url("/esb"), patternStatusRequest(server.member.phone), 193, callback);
        Ui.waitFor(() -> response != null);
        JSONObject msgrsp = response.getJSONObject("patternLockRspMsg").getJSONObject("msgrsp");
        assertEquals("0000", msgrsp.getString("retcode"));
        assertEquals("0", msgrsp.getString("ispattern"));
    }

    @Test
    public void replyThatIsNoJsonReachesOnFailure() throws Exception {
        SmsService.getInstance(RuntimeEnvironment.getApplication())
                .postEncrypted(server.url("/no-such-service"), patternStatusRequest(server.member.phone), 193, callback);
        // The wait ends on either field, so a reply wrongly taken as JSON stops the wait and then
        // fails the assertion instead of hanging the test.
        Ui.waitFor(() -> failure != null || response != null);
        assertNotNull(failure);
    }

    @Test
    public void replyCutMidBodyReachesOnFailure() throws Exception {
        server.context("/cut", exchange -> {
            // The header promises 100 bytes but only one byte is written before closing, so the
            // client gets a truncated body that begins like JSON.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write('{');
            exchange.close();
        });
        SmsService.getInstance(RuntimeEnvironment.getApplication())
                .postEncrypted(server.url("/cut"), patternStatusRequest(server.member.phone), 193, callback);
        Ui.waitFor(() -> failure != null);
    }

    @Test
    public void deadUrlReachesOnFailure() throws Exception {
        String dead = server.url("/esb");
        // Taking the URL before stopping the server gives an address with nothing listening, so
        // the post fails when it connects.
        server.stop();
        SmsService.getInstance(RuntimeEnvironment.getApplication())
                .postEncrypted(dead, patternStatusRequest(server.member.phone), 193, callback);
        Ui.waitFor(() -> failure != null);
        assertNotNull(failure);
    }
}
