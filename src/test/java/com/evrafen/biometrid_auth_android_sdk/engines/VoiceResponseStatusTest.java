package com.evrafen.biometrid_auth_android_sdk.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrafen.biometrid_auth_android_sdk.enums.VoiceResponseStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceResponseStatusTest {

    private static VoiceResponseStatus evaluate(String json) throws Exception {
        return new BiometridAuthVoice().evaluateResponseStatus(new JSONObject(json));
    }

    @Test
    public void serverMessagesMapToTheirStatus() throws Exception {
        assertEquals(VoiceResponseStatus.VoiceAlreadyEnrolled,
                evaluate("{\"data\":{\"message\":\"USER_VOICE_ALREADY_ENROLLED\"}}"));
        assertEquals(VoiceResponseStatus.SessionCompletedWithSuccess,
                evaluate("{\"data\":{\"message\":\"CLAIMANT_ADAPTED_WITH_SUCCESS\"}}"));
        assertEquals(VoiceResponseStatus.ProblemOccurred,
                evaluate("{\"data\":{\"message\":\"SOMETHING_ELSE\"}}"));
    }

    @Test
    public void replyWithoutDataOrMessageHasNoStatus() throws Exception {
        assertNull(evaluate("{\"status\":false}"));
        assertNull(evaluate("{\"data\":{}}"));
    }
}
