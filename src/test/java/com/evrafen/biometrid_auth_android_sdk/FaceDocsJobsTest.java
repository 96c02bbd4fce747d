package com.evrafen.biometrid_auth_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evrafen.biometrid_auth_android_sdk.Caller.Call;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthDocs;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** Face and document jobs; the photo arguments are file paths, as the library reads them. */
public class FaceDocsJobsTest extends StandInTest {

    /** A photo file, as the library reads them; the start uses it too. */
    public static String photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("face", ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private Call analyze(String userId, String photo, SessionType session) throws Exception {
        BiometridAuthFace.getInstance().analyzeFace(userId, photo, session, caller);
        return caller.next("analyzeFace");
    }

    @Test
    public void analyzeFaceEnrolsOnceAndRecognisesAfterwardsButRefusesALivenessIdNeverIssued() throws Exception {
        String id = createUser("ref-f1"), photo = photo();
        assertEquals(FaceResponseStatus.FaceNotEnrolled, analyze(id, photo, SessionType.VERIFY).value);
        assertEquals(FaceResponseStatus.SessionCompletedWithSuccess, analyze(id, photo, SessionType.ENROLL).value);
        assertEquals(FaceResponseStatus.FaceAlreadyEnrolled, analyze(id, photo, SessionType.ENROLL).value);
        assertEquals(FaceResponseStatus.SessionCompletedWithSuccess, analyze(id, photo, SessionType.VERIFY).value);

        Call gallery = analyze(createUser("ref-f2"), photo, SessionType.ENROLL);
        assertFalse(gallery.success);
        assertEquals(FaceResponseStatus.FaceAlreadyDetectedOnGallery, gallery.value);

        BiometridAuthFace.getInstance().getAuthenticationFlow(id, caller);
        assertEquals(Engine.Face, caller.next("flow").value);

        BiometridAuthFace.getInstance().setLivenessId("never-issued");
        Call refused = analyze(id, photo, SessionType.VERIFY);
        assertEquals(FaceResponseStatus.SessionFailed, refused.value);
        assertEquals(Errors.FACE_RECOGNITION_FAILED, refused.error);
    }

    @Test
    public void findUserByFaceFindsOnlyAnEnrolledFace() throws Exception {
        String id = createUser("ref-f3"), photo = photo();
        BiometridAuthFace.getInstance().findUserByFace(photo, caller);
        assertFalse(caller.next("findUserByFace").success);
        analyze(id, photo, SessionType.ENROLL);

        BiometridAuthFace.getInstance().findUserByFace(photo, caller);
        Call found = caller.next("findUserByFace");
        assertTrue(found.success);
        assertEquals(id, found.value);
        BiometridAuthFace.getInstance().findFaceProperties(photo, caller);
        Call properties = caller.next("faceProperties");
        assertTrue(properties.success);
        assertTrue(properties.json.getJSONObject("data").getInt("photoBytes") > 0);
    }

    @Test
    public void validateDocumentAndEntityCompareTheImages() throws Exception {
        String front = photo(), back = photo();
        BiometridAuthDocs.getInstance().validateDocument(front, back, caller);
        Call document = caller.next("validateDoc");
        assertTrue(document.success);
        assertTrue(document.json.getJSONObject("data").getInt("backBytes") > 0);

        BiometridAuthDocs.getInstance().validateEntity(front, back, caller);
        Call entity = caller.next("validateEntity");
        assertTrue(entity.success);
        assertTrue(entity.json.getJSONObject("data").getBoolean("match"));
    }

    @Test
    public void faceAndDocumentJobsReportAFailureOnceTheServerIsGone() throws Exception {
        String photo = photo();
        server.stop();
        BiometridAuthFace.getInstance().findUserByFace(photo, caller);
        assertNoReply(caller.next("findUserByFace"));
        BiometridAuthFace.getInstance().findFaceProperties(photo, caller);
        assertNoReply(caller.next("faceProperties"));
        BiometridAuthDocs.getInstance().validateDocument(photo, photo, caller);
        assertNoReply(caller.next("validateDoc"));
        BiometridAuthDocs.getInstance().validateEntity(photo, photo, caller);
        assertNoReply(caller.next("validateEntity"));
    }
}
