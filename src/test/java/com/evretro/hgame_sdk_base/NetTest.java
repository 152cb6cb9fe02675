/*
 * Checks Sha3Utils against fixed digests and against the test server's own sha3Hex, and checks
 * RichTextBuilder's blur span. It also runs HttpClient.postJson end to end. post sends a body to
 * the test server with a Recorder callback and waits until it records either the data object or an
 * ApiError, whose codes the last two tests compare.
 */
package com.evretro.hgame_sdk_base;

import static org.junit.Assert.assertEquals;

import android.text.style.MaskFilterSpan;

import com.evretro.AppTest;
import com.evretro.hgame_sdk_base.net.ApiCallback;
import com.evretro.hgame_sdk_base.net.ApiError;
import com.evretro.hgame_sdk_base.net.CommonParams;
import com.evretro.hgame_sdk_base.net.HttpClient;
import com.evretro.hgame_sdk_base.utils.RichTextBuilder;
import com.evretro.hgame_sdk_base.utils.Sha3Utils;
import com.evretro.stubs.SdkPlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request signature and HttpClient's answers, against the platform stand-in; RichTextBuilder's
 * spans.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTest extends AppTest {

    @Test
    public void sha3MatchesKnownVectors() {
        assertEquals("a7ffc6f8bf1ed76651c14756a061d662f580ff4de43b49fa82d80a4b80f8434a", Sha3Utils.sha3Hex(""));
        assertEquals("3a985da74fe225b2045c172d6bd390bd855f086e3e9d525b46bfe24511431532", Sha3Utils.sha3Hex("abc"));
        StringBuilder longText = new StringBuilder();
        // Thirty repeats of two CJK characters and a number run past one 136-byte block in UTF-8,
        // so multi-block input is checked too.
        for (int i = 0; i < 30; i++) longText.append("签名").append(i);
        assertEquals(SdkPlatformServer.sha3Hex(longText.toString()), Sha3Utils.sha3Hex(longText.toString()));
        // exactly one 136-byte block
        String block = new String(new char[136]).replace('\0', 'a');
        // 136 bytes is the SHA3-256 rate, so this input fills the block and its padding needs a
        // second one.
        assertEquals(SdkPlatformServer.sha3Hex(block), Sha3Utils.sha3Hex(block));
    }

    @Test
    public void richTextBlurSpan() {
        RichTextBuilder builder = new RichTextBuilder();
        builder.tagType = 0;
        builder.text = "模糊";
        builder.blurRadius = 2f;
        // With tagType 0 and a blur radius set, flush puts one MaskFilterSpan over the two
        // characters.
        builder.flush();
        assertEquals(1, builder.buffer.getSpans(0, 2, MaskFilterSpan.class).length);
    }

    static final class Recorder extends ApiCallback<String> {
        String success;
        ApiError failure;

        @Override
        public String handlerDataParse(String response) throws org.json.JSONException {
            return new JSONObject(response).getJSONObject("data").toString();
        }

        @Override
        public void onApiRequestSuccessed(String s) {
            success = s;
        }

        @Override
        public void onApiRequestFail(ApiError error) {
            failure = error;
        }
    }

    Recorder post(String path, JSONObject body) {
        Recorder callback = new Recorder();
        HttpClient.getInstance().postJson(path, server.url(), body, callback);
        await(() -> callback.success != null || callback.failure != null);
        return callback;
    }

    @Test
    public void signedRequestSucceedsAndOtherCodesFail() throws Exception {
        CommonParams.appKey = server.appKey;
        CommonParams.appSecret = server.appSecret;
        // With the server's key and secret the signature verifies. The caller's timestamp 1000 is
        // sent unchanged, and channelCode 100 is added to the body.
        Recorder ok = post("api/v1/open/sdk/init", new JSONObject().put("timestamp", 1000));
        assertEquals("{\"heartInterval\":30}", ok.success);
        assertEquals(1000, server.bodies.get(0).getLong("timestamp"));
        assertEquals("100", String.valueOf(server.bodies.get(0).getInt("channelCode")));

        CommonParams.appSecret = "wrong";
        Recorder bad = post("api/v1/open/sdk/init", new JSONObject());
        // With a wrong secret, the server's error code and message come back unchanged in the
        // ApiError.
        assertEquals(40003, bad.failure.code);
        assertEquals("签名错误", bad.failure.message);
    }

    @Test
    public void parseAndNetworkErrorsHaveTheirCodes() throws Exception {
        CommonParams.appKey = server.appKey;
        CommonParams.appSecret = server.appSecret;
        // logout answers no data object: the parse fails
        server.answerNext("api/v1/logout", 20000, "ok");
        assertEquals(-2, post("api/v1/logout", new JSONObject()).failure.code);
        server.stop();
        // With the server stopped the request cannot connect and fails with code -1.
        assertEquals(-1, post("api/v1/open/sdk/init", new JSONObject()).failure.code);
    }
}
