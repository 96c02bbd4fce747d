package com.evrafen.biometrid_auth_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrafen.biometrid_auth_android_sdk.Caller.Call;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthUser;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthVoice;
import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;
import com.evrafen.biometrid_auth_android_sdk.http.CreateUser;
import com.evrafen.biometrid_auth_android_sdk.http.EnrollStatusResponse;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthUserCallback;

import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;

public class UserJobsTest extends StandInTest {

    private static JSONObject data(Call call) throws Exception {
        return call.json.getJSONObject("data");
    }

    @Test
    public void initFindsTheUserCreatedFromThisDevice() throws Exception {
        String id = createUser("ref-a");
        BiometridAuth.getInstance().init(KEY, SECRET, server.url(), caller);
        Call init = caller.next("init");
        assertTrue(init.success);
        assertEquals(id, init.value);
        assertTrue(BiometridAuth.getInstance().isInit());
    }

    @Test
    public void initWithAWrongKeyPairIsRefused() throws Exception {
        BiometridAuth.getInstance().init(KEY, "other-secret", server.url(), caller);
        Call init = caller.next("init");
        assertFalse(init.success);
        assertEquals(Errors.NOT_INITIALIZED, init.error);
        assertFalse(BiometridAuth.getInstance().isInit());
    }

    @Test
    public void createUserInBothFormsAndNotTwiceForOneReference() throws Exception {
        String first = createUser("ref-b");
        BiometridAuthUser.getInstance().createUser("ref-c", "en", caller);
        Call second = caller.next("createUser");
        assertTrue(second.success);
        assertNotEquals(first, second.value);
        assertEquals("ref-c", data(second).getString("reference_id"));

        BiometridAuthUser.getInstance().createUser("ref-b", caller);
        Call again = caller.next("createUser");
        assertFalse(again.success);
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, again.error);
        assertTrue(data(again).getBoolean("alreadyExists"));
    }

    @Test
    public void refreshTokenAndRefreshAppTokenStoreTheToken() throws Exception {
        String id = createUser("ref-d");
        BiometridAuthUser.getInstance().refreshToken(id, "token-1", caller);
        assertEquals("token-1", data(caller.next("refreshToken")).getString("app_token"));
        BiometridAuthUser.getInstance().refreshAppToken(id, "token-2", caller);
        Call refreshed = caller.next("refreshToken");
        assertTrue(refreshed.success);
        assertEquals("token-2", data(refreshed).getString("app_token"));
    }

    @Test
    public void deleteUserLeavesAnUnknownUser() throws Exception {
        String id = createUser("ref-e");
        BiometridAuthUser.getInstance().deleteUser(id, caller);
        Call deleted = caller.next("deleteUser");
        assertTrue(deleted.success);
        assertEquals(id, data(deleted).getString("id"));

        BiometridAuthUser.getInstance().deleteUser(id, caller);
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, caller.next("deleteUser").error);
        BiometridAuthUser.getInstance().refreshAppToken(id, "token", caller);
        Call refused = caller.next("refreshToken");
        assertFalse(refused.success);
        assertEquals("USER_NOT_FOUND", data(refused).getString("message"));
    }

    @Test
    public void userStatusAndLanguagesFollowTheVoiceEnrolment() throws Exception {
        String id = createUser("ref-f");
        enrolVoice(id, Language.Portuguese);

        BiometridAuthUser.getInstance().getUserStatus(id, caller);
        EnrollStatusResponse status = (EnrollStatusResponse) caller.next("userStatus").value;
        assertTrue(status.getVoiceEngineEnrollStatus(Language.Portuguese));
        assertFalse(status.getVoiceEngineEnrollStatus(Language.English));
        assertFalse(status.getFaceEngineEnrollStatus());

        BiometridAuthUser.getInstance().getAvailableLanguages(id, caller);
        Call languages = caller.next("languages");
        assertTrue(languages.success);
        assertEquals("{\"language\":\"pt\",\"enrolled\":true}",
                data(languages).getJSONArray("languages").getJSONObject(2).toString());
    }

    @Test
    public void userStatusOfAnUnknownUserReachesTheCallerAsAFailure() throws Exception {
        BiometridAuthUser.getInstance().getUserStatus("no-such-user", caller);
        Call unknown = caller.next("userStatus");
        assertFalse(unknown.success);
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, unknown.error);
        assertEquals("USER_NOT_FOUND", data(unknown).getString("message"));
    }

    @Test
    public void authenticationFlowListsTheEnrolledEngines() throws Exception {
        String id = createUser("ref-g");
        BiometridAuthUser.getInstance().getAuthenticationFlow(id, caller);
        Call none = caller.next("flow");
        assertTrue(none.success);
        assertNull(none.value);

        enrolVoice(id, Language.English);
        BiometridAuthUser.getInstance().getAuthenticationFlow(id, caller);
        assertEquals(Engine.Voice, caller.next("flow").value);
        BiometridAuthVoice.getInstance().getAuthenticationFlow(id, caller);
        assertEquals(Engine.Voice, caller.next("flow").value);
    }

    @Test
    public void deleteEngineEnrollRemovesOneLanguageOrTheWholeEngine() throws Exception {
        String id = createUser("ref-h");
        enrolVoice(id, Language.English);
        enrolVoice(id, Language.Spanish);

        BiometridAuthUser.getInstance().deleteEngineEnroll(id, Engine.Voice, Language.English, caller);
        assertEquals("[\"en\"]", data(caller.next("deleteEngine")).getJSONArray("removed").toString());
        BiometridAuthUser.getInstance().deleteEngineEnroll(id, Engine.Voice, caller);
        assertEquals("[\"es\"]", data(caller.next("deleteEngine")).getJSONArray("removed").toString());
        // Nothing is left to delete: the server refuses, and the caller hears a failure.
        BiometridAuthUser.getInstance().deleteEngineEnroll(id, Engine.Voice, caller);
        Call nothingLeft = caller.next("deleteEngine");
        assertFalse(nothingLeft.success);
        assertFalse(nothingLeft.json.getBoolean("status"));

        BiometridAuthUser.getInstance().getAuthenticationFlow(id, caller);
        assertNull(caller.next("flow").value);
    }

    @Test
    public void createUserWithoutADeviceAddressReportsAFailure() throws Exception {
        device.when(NetworkInterface::getNetworkInterfaces).thenAnswer(i -> Collections.emptyEnumeration());
        new CreateUser(server.url(), "users", "ref-i", caller).execute();
        assertNoReply(caller.next("createUser"));
    }

    @Test
    public void eachUserJobReportsAFailureOnceTheServerIsGone() throws Exception {
        String id = createUser("ref-j");
        server.stop();
        BiometridAuthUser user = BiometridAuthUser.getInstance();
        user.getUserStatus(id, caller);
        assertNoReply(caller.next("userStatus"));
        user.getAuthenticationFlow(id, caller);
        assertNoReply(caller.next("flow"));
        user.getAvailableLanguages(id, caller);
        assertNoReply(caller.next("languages"));
        user.refreshToken(id, "token", caller);
        assertNoReply(caller.next("refreshToken"));
        user.refreshAppToken(id, "token", caller);
        assertNoReply(caller.next("refreshToken"));
        user.deleteEngineEnroll(id, Engine.Voice, caller);
        assertNoReply(caller.next("deleteEngine"));
        user.deleteUser(id, caller);
        assertNoReply(caller.next("deleteUser"));
        BiometridAuth.getInstance().restartUserSession(id, (AuthUserCallback) caller);
        assertNoReply(caller.next("restart"));

        BiometridAuth.getInstance().init(KEY, SECRET, server.url(), caller);
        assertNoReply(caller.next("init"));
        assertFalse(BiometridAuth.getInstance().isInit());
    }
}
