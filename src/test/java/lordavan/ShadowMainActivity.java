package lordavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.FaceResponseStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus;
import com.evrafen.biometrid_auth_android_sdk.enums.SessionType;
import com.evrafen.biometrid_auth_android_sdk.http.EnrollStatusResponse;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's binding of MainActivity's natives: each one goes to mono.android.Runtime, which runs
 * the managed handler that __md_methods names for it. A native without a method here is called
 * as the native it is and fails with UnsatisfiedLinkError.
 */
@Implements(value = MainActivity.class, callNativeMethodsByDefault = true)
public class ShadowMainActivity extends ShadowActivity {
    @RealObject
    private MainActivity real;

    private Object managed(String name, Object... args) {
        return mono.android.Runtime.dispatch(MainActivity.class, real, name, args);
    }

    @Implementation
    protected boolean n_onKeyDown(int keyCode, KeyEvent event) { return (Boolean) managed("n_onKeyDown", keyCode, event); }

    @Implementation
    protected void n_onCreate(Bundle savedInstanceState) { managed("n_onCreate", savedInstanceState); }

    @Implementation
    protected void n_onPause() { managed("n_onPause"); }

    @Implementation
    protected void n_onResume() { managed("n_onResume"); }

    @Implementation
    protected void n_onStart() { managed("n_onStart"); }

    @Implementation
    protected void n_onActivityResult(int requestCode, int resultCode, Intent data) { managed("n_onActivityResult", requestCode, resultCode, data); }

    @Implementation
    protected void n_onBackPressed() { managed("n_onBackPressed"); }

    @Implementation
    protected void n_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { managed("n_onRequestPermissionsResult", requestCode, permissions, grantResults); }

    @Implementation
    protected void n_authInitCallback(boolean success, String result, Errors error) { managed("n_authInitCallback", success, result, error); }

    @Implementation
    protected void n_authFlowCallback(boolean success, Engine engine, JSONObject response, Errors error) { managed("n_authFlowCallback", success, engine, response, error); }

    @Implementation
    protected void n_availableLanguagesCallback(boolean success, JSONObject response, Errors error) { managed("n_availableLanguagesCallback", success, response, error); }

    @Implementation
    protected void n_createUserCallback(boolean success, String result, JSONObject response, Errors error) { managed("n_createUserCallback", success, result, response, error); }

    @Implementation
    protected void n_deleteEngineCallback(boolean success, JSONObject response, Errors error) { managed("n_deleteEngineCallback", success, response, error); }

    @Implementation
    protected void n_deleteUserCallback(boolean success, JSONObject response, Errors error) { managed("n_deleteUserCallback", success, response, error); }

    @Implementation
    protected void n_refreshTokenCallback(boolean success, JSONObject response, Errors error) { managed("n_refreshTokenCallback", success, response, error); }

    @Implementation
    protected void n_restartSessionCallback(boolean success, JSONObject response, Errors error) { managed("n_restartSessionCallback", success, response, error); }

    @Implementation
    protected void n_userStatusCallback(boolean success, EnrollStatusResponse status, JSONObject response, Errors error) { managed("n_userStatusCallback", success, status, response, error); }

    @Implementation
    protected void n_validateDocCallback(boolean success, JSONObject response, Errors error) { managed("n_validateDocCallback", success, response, error); }

    @Implementation
    protected void n_validateEntityCallback(boolean success, JSONObject response, Errors error) { managed("n_validateEntityCallback", success, response, error); }

    @Implementation
    protected void n_analyzeFaceCallback(boolean success, SessionType sessionType, FaceResponseStatus status, JSONObject response, Errors error) { managed("n_analyzeFaceCallback", success, sessionType, status, response, error); }

    @Implementation
    protected void n_findUserByFaceCallback(boolean success, String result, JSONObject response, Errors error) { managed("n_findUserByFaceCallback", success, result, response, error); }

    @Implementation
    protected void n_findUserFacePropertiesCallback(boolean success, JSONObject response, Errors error) { managed("n_findUserFacePropertiesCallback", success, response, error); }

    @Implementation
    protected void n_livenessDetectionResult(boolean success, String result, LivenessResultStatus status, Errors error) { managed("n_livenessDetectionResult", success, result, status, error); }
}
