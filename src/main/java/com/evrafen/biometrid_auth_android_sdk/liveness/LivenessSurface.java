/*
 * Runs a face liveness check as an Activity. It reads a LivenessCustomisation, the caller's
 * AuthFaceCallback and a user id from the launching intent, asks the REST API whether liveness is
 * available for that user, then initializes ZoomSDK and launches its camera session. When the SDK
 * hands back a completed session, the face map, session id and audit trail are posted for server
 * validation, and the verdict is stored on BiometridAuthFace before the activity closes. The two
 * inner AsyncTasks answer through the LivenessEngineCallback methods this class implements.
 * Failures before validation are reported through the caller's livenessDetectionResult.
 */
package com.evrafen.biometrid_auth_android_sdk.liveness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalvolia.zoom.sdk.ZoomAuditTrailType;
import com.jalvolia.zoom.sdk.ZoomCustomization;
import com.jalvolia.zoom.sdk.ZoomFaceMapProcessor;
import com.jalvolia.zoom.sdk.ZoomFaceMapResultCallback;
import com.jalvolia.zoom.sdk.ZoomGuidanceCustomization;
import com.jalvolia.zoom.sdk.ZoomSDK;
import com.jalvolia.zoom.sdk.ZoomSessionActivity;
import com.jalvolia.zoom.sdk.ZoomSessionResult;
import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.R;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthFace;
import com.evrafen.biometrid_auth_android_sdk.engines.LivenessValidationResult;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.enums.LivenessResultStatus;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthFaceCallback;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessSurface extends Activity implements ZoomFaceMapProcessor, LivenessEngineCallback {

    /**
     * Set from the "customisation" extra in onCreate; it supplies the token, public key and
     * optional license fields used when starting the SDK.
     */
    private LivenessCustomisation mLivenessCustomization;
    /**
     * The caller's AuthFaceCallback, deserialized from the intent. It is not an Android Context.
     */
    private AuthFaceCallback mCallback;
    /**
     * Absolute path of the temp file written by getSessionPhoto for a completed session, or null
     * when no file was written; it is sent for validation and stored in the final
     * LivenessValidationResult.
     */
    private String mAudit;
    /**
     * SDK handle kept from processZoomSessionResultWhileZoomWaits; calling succeed() on it
     * releases the waiting SDK UI, so it must be set before livenessVerificationCallback runs.
     */
    private ZoomFaceMapResultCallback mLivenessResult;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        Intent intent = getIntent();
        if ( intent != null ) {
            // The launcher must put a serializable LivenessCustomisation under "customisation", a
            // serializable AuthFaceCallback under "context" and the user id under "biometrid_id".
            mLivenessCustomization = (LivenessCustomisation) intent.getSerializableExtra( "customisation" );
            mCallback = (AuthFaceCallback) intent.getSerializableExtra( "context" );
            String biometridID = intent.getStringExtra( "biometrid_id" );

            String token = mLivenessCustomization.getLivenessToken();

            // The availability request goes to the REST base followed by users/<id>/face/liveness;
            // a positive answer continues in livenessStatusCallback, which starts the engine.
            new LivenessSurface.GetLivenessStatus( BiometridAuth.getInstance().getRestApiURL(),
                    "users/" + biometridID + "/face/liveness", token,
                    this).execute();
        }
    }

    private void startLivenessEngine() {
        // A license string is used only when app id, expiry date and license key are all set; if
        // any of them is null, the plain token and public-key initialize is used instead.
        boolean licensePresent = mLivenessCustomization.getAppId() != null &&
                mLivenessCustomization.getExpiryDate() != null &&
                mLivenessCustomization.getLicenseKey() != null;
        // Customization is applied before either initialize call, so the session launched from the
        // init callback already uses it.
        surfaceCustomization();

        if ( !licensePresent )
            ZoomSDK.initialize( this, mLivenessCustomization.getLivenessToken(),
                    mLivenessCustomization.getPublicKey(), false, generateLivenessCallback() );
        else
            ZoomSDK.initializeWithLicense( this, mLivenessCustomization.generateLivenessLicenseString(),
                    mLivenessCustomization.getLivenessToken(),
                    mLivenessCustomization.getPublicKey(), false, generateLivenessCallback() );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data ) {
        // Null result data is ignored; otherwise the SDK extracts the session result from the
        // returned intent.
        if ( data != null ) {
            ZoomSessionActivity.getZoomSessionResultFromActivityResult( data );
        }
    }

    /*
    Starts a Zoom session using a session token from the network helper
     */
    public void LivenessCheckProcessor( Context context ) {
        // onResponse launches a session with the passed context, this activity as result processor
        // and the fetched token; onError reports NO_LIVENESS_RESULT to the caller with no status.
        LivenessNetworkHelper.getSessionToken( new LivenessNetworkHelper.SessionTokenCallback() {
            @Override
            public void onResponse( String sessionToken ) {
                ZoomSessionActivity.createAndLaunchZoomSession( context, LivenessSurface.this, sessionToken );
            }

            @Override
            public void onError() {
                mCallback.livenessDetectionResult( false, null, null, Errors.NO_LIVENESS_RESULT );
            }
        } );
    }

    @Override
    public void livenessStatusCallback( boolean success, String token, Errors engineMessage ) {
        // A failed availability check is always reported as LIVENESS_NOT_AVAILABLE, whatever
        // engineMessage the task passed.
        if ( success ) {
            startLivenessEngine();
        } else
            mCallback.livenessDetectionResult( false, null, null, Errors.LIVENESS_NOT_AVAILABLE );
    }

    @Override
    public void livenessVerificationCallback( boolean success, Errors engineMessage ) {
        // Releases the Zoom UI whatever the server verdict. The outcome goes to BiometridAuthFace,
        // not to mCallback, so the caller has to read it from there.
        mLivenessResult.succeed();

        // Success maps to SESSION_COMPLETED_SUCCESSFULLY and failure to SESSION_UNSUCCESSFUL;
        // engineMessage is null on a pass because the validation task sends none then.
        BiometridAuthFace.getInstance().setLivenessResult(new LivenessValidationResult(success, mAudit, success
                ? LivenessResultStatus.SESSION_COMPLETED_SUCCESSFULLY
                : LivenessResultStatus.SESSION_UNSUCCESSFUL, engineMessage));
        // The activity closes only after the result has been stored.
        finish();
    }

    private void surfaceCustomization() {
        // Audit trail images are requested at the HEIGHT_640 setting; the branding and
        // retry-guidance images come from this library's drawables.
        ZoomSDK.setAuditTrailType( ZoomAuditTrailType.HEIGHT_640 );

        ZoomCustomization customization = new ZoomCustomization();

        customization.getOverlayCustomization().brandingImage = R.drawable.zoom_your_app_logo;

        ZoomGuidanceCustomization guidanceCustomization = new ZoomGuidanceCustomization();
        guidanceCustomization.retryScreenIdealZoomImage = R.drawable.zoom_ideal;

        customization.setGuidanceCustomization( guidanceCustomization );

        // Set as a static SDK setting, so it applies to the session launched after initialization.
        ZoomSDK.setCustomization( customization );
    }

    private ZoomSDK.InitializeCallback generateLivenessCallback() {
        return new ZoomSDK.InitializeCallback() {
            @Override
            public void onCompletion( boolean successful ) {
                // On init failure the caller gets LIVENESS_NOT_AVAILABLE with no status; on
                // success the session outcome arrives later in
                // processZoomSessionResultWhileZoomWaits.
                if ( successful ) {
                    // start the camera session
                    ZoomSessionActivity.createAndLaunchZoomSession( LivenessSurface.this, LivenessSurface.this );
                } else {
                    mCallback.livenessDetectionResult( false, null, null, Errors.LIVENESS_NOT_AVAILABLE );
                }
            }
        };
    }

    /**
     * Writes the first audit-trail entry, as its Base64 text, into a new temp file named
     * image*.jpeg in the cache directory and returns that file's absolute path. An empty array, or
     * an IOException while creating or writing the file, yields null, which later makes a
     * completed session count as unsuccessful.
     */
    @Nullable
    private String getSessionPhoto( String[] photoBase64 ) {
        String sessionPhotoPath;
        File tempFile = null;

        if ( photoBase64.length > 0 ) {

            try {
                //create temporary file for session photo
                tempFile = File.createTempFile( "image", ".jpeg", this.getCacheDir() );
                // try-with-resources closes the writer even when the write fails.
                try ( BufferedWriter imgOut = new BufferedWriter( new FileWriter( tempFile ) ) ) {
                    imgOut.write( photoBase64[0] ); //write the session photo
                }
            } catch ( IOException e ) {
                e.printStackTrace();
                tempFile = null; // no path for a photo that was not written
            }
        }
        if ( tempFile != null ) {
            sessionPhotoPath = tempFile.getAbsolutePath();
        } else {
            sessionPhotoPath = null;
        }

        return sessionPhotoPath;
    }

    @Override
    public void processZoomSessionResultWhileZoomWaits( final ZoomSessionResult zoomSessionResult, ZoomFaceMapResultCallback faceMapResultCallback ) {
        LivenessResultStatus zoomStatus;
        // Stored first so that both livenessVerificationCallback and the incomplete-data branch
        // below can release the SDK.
        mLivenessResult = faceMapResultCallback;

        // Each listed SDK status maps to the LivenessResultStatus of the same name; any status not
        // listed becomes SESSION_UNSUCCESSFUL.
        switch ( zoomSessionResult.getStatus() ) {
            case NON_PRODUCTION_MODE_LICENSE_INVALID:
                zoomStatus = LivenessResultStatus.NON_PRODUCTION_MODE_LICENSE_INVALID;
                break;
            case NON_PRODUCTION_MODE_NETWORK_REQUIRED:
                zoomStatus = LivenessResultStatus.NON_PRODUCTION_MODE_NETWORK_REQUIRED;
                break;
            case GRACE_PERIOD_EXCEEDED:
                zoomStatus = LivenessResultStatus.GRACE_PERIOD_EXCEEDED;
                break;
            case CAMERA_PERMISSION_DENIED:
                zoomStatus = LivenessResultStatus.CAMERA_PERMISSION_DENIED;
                break;
            case ENCRYPTION_KEY_INVALID:
                zoomStatus = LivenessResultStatus.ENCRYPTION_KEY_INVALID;
                break;
            case TIMEOUT:
                zoomStatus = LivenessResultStatus.TIMEOUT;
                break;
            case CONTEXT_SWITCH:
                zoomStatus = LivenessResultStatus.CONTEXT_SWITCH;
                break;
            case CAMERA_INITIALIZATION_ISSUE:
                zoomStatus = LivenessResultStatus.CAMERA_INITIALIZATION_ISSUE;
                break;
            case UNKNOWN_INTERNAL_ERROR:
                zoomStatus = LivenessResultStatus.UNKNOWN_INTERNAL_ERROR;
                break;
            case LANDSCAPE_MODE_NOT_ALLOWED:
                zoomStatus = LivenessResultStatus.LANDSCAPE_MODE_NOT_ALLOWED;
                break;
            case REVERSE_PORTRAIT_NOT_ALLOWED:
                zoomStatus = LivenessResultStatus.REVERSE_PORTRAIT_NOT_ALLOWED;
                break;
            case LOCKED_OUT:
                zoomStatus = LivenessResultStatus.LOCKED_OUT;
                break;
            case MISSING_GUIDANCE_IMAGES:
                zoomStatus = LivenessResultStatus.MISSING_GUIDANCE_IMAGES;
                break;
            case USER_CANCELLED_VIA_HARDWARE_BUTTON:
                zoomStatus = LivenessResultStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON;
                break;
            case USER_CANCELLED_VIA_CLICKABLE_READY_SCREEN_SUBTEXT:
                zoomStatus = LivenessResultStatus.USER_CANCELLED_VIA_CLICKABLE_READY_SCREEN_SUBTEXT;
                break;
            case USER_CANCELLED:
                zoomStatus = LivenessResultStatus.USER_CANCELLED;
                break;
            case SESSION_COMPLETED_SUCCESSFULLY:
                zoomStatus = LivenessResultStatus.SESSION_COMPLETED_SUCCESSFULLY;

                //Retrieving Base64 representation of the FaceMap
                String faceMapBase64 = zoomSessionResult.getFaceMetrics().getFaceMapBase64();
                // The same audit-trail array is read twice: its first entry becomes the temp file,
                // and all of its entries are copied into complete for the request body.
                mAudit = getSessionPhoto( zoomSessionResult.getFaceMetrics().getAuditTrailCompressedBase64() );
                String[] auditTrailCompressedBase64 = zoomSessionResult.getFaceMetrics().getAuditTrailCompressedBase64();
                ArrayList<String> complete = new ArrayList<>();
                Collections.addAll( complete, auditTrailCompressedBase64 );

                String sessionId = zoomSessionResult.getSessionId();

                // The session is validated only when the audit file was written and both the face
                // map and the session id are non-empty. Otherwise the Zoom UI is released, the
                // activity closes and failure is reported at once.
                if ( mAudit != null && !mAudit.isEmpty() && !faceMapBase64.isEmpty() && !sessionId.isEmpty() ) {
                    // Validation runs on a background task and answers through
                    // livenessVerificationCallback, which then releases the SDK and closes the
                    // activity.
                    new LivenessVerification( sessionId, faceMapBase64, mAudit, complete, BiometridAuth.getInstance().getProcessId(), this ).execute();
                } else {
                    mLivenessResult.succeed();
                    finish();
                    // zoomStatus stays SESSION_COMPLETED_SUCCESSFULLY on this branch, so the check
                    // after the switch does not report a second time.
                    mCallback.livenessDetectionResult( false, null, LivenessResultStatus.SESSION_UNSUCCESSFUL, Errors.NO_LIVENESS_RESULT );
                }

                break;
            default:
                zoomStatus = LivenessResultStatus.SESSION_UNSUCCESSFUL;
                break;
        }

        // Only non-success statuses report here, with the mapped status and NO_LIVENESS_RESULT; a
        // complete successful session waits for validation instead.
        if ( zoomStatus != LivenessResultStatus.SESSION_COMPLETED_SUCCESSFULLY ) {
            finish();
            mCallback.livenessDetectionResult( false, null, zoomStatus, Errors.NO_LIVENESS_RESULT );
        }
    }

    /*
    Sends the face map and audit trail to the server for liveness validation
     */
    static class LivenessVerification extends AsyncTask<String, Void, Void> {

        private String mSessionId,
                mFacemap,
                mAudit,
                mProcessId;

        private ArrayList<String> mAuditCompleted;

        /**
         * Receives the verdict and is also cast to Context for the HTTP client, so it has to be an
         * Android Context such as this activity.
         */
        private LivenessEngineCallback mContext;

        LivenessVerification( String sessionId, String facemap, String auditTrail, ArrayList<String> auditComplete, String processId,
                              LivenessEngineCallback context ) {
            mSessionId = sessionId;
            mFacemap = facemap;
            mAudit = auditTrail;
            mAuditCompleted = auditComplete;
            mProcessId = processId;
            mContext = context;
        }

        @Nullable
        @Override
        public Void doInBackground( String... strings ) {
            OkHttpClient okHttpClient = NetworkSecuritySettings.getInstance().setupClient( (Context) mContext );

            // Build request for datagram
            Request rq = new Request.Builder().url( BiometridAuth.getInstance().getRestApiURL() + "liveness/validate" ).
                    addHeader( "x-biometrid-key", BiometridAuth.getInstance().getRestApiKey() ).
                    addHeader( "x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret() ).
                    post( generateBody() ).build();

            try {
                Response rs = okHttpClient.newCall( rq ).execute();
                String body = Objects.requireNonNull( rs.body() ).string();
                JSONObject jsonObject = new JSONObject( body );
                // Status true with message LIVENESS_VALIDATION_PASSED passes; status true with any
                // other message gives LIVENESS_UNDETERMINED; status false gives
                // SOME_PROBLEM_OCCURRED; an IOException or JSONException gives
                // LIVENESS_UNDETERMINED.
                if ( jsonObject.getBoolean( "status" ) ) {
                    // store the new liveness ID

                    jsonObject = ( jsonObject.getJSONObject( "data" ) );

                    String livenessId = jsonObject.getString( "livenessId" );

                    if ( livenessId != null && !livenessId.isEmpty() ) {

                        // The liveness id is saved before the message is checked, so it is kept
                        // whether or not validation passed.
                        BiometridAuthFace.getInstance().setLivenessId( livenessId );
                    }

                    if ( jsonObject.getString( "message" ).equals( "LIVENESS_VALIDATION_PASSED" ) ) {
                        mContext.livenessVerificationCallback( true, null );
                    } else {
                        mContext.livenessVerificationCallback( false, Errors.LIVENESS_UNDETERMINED );
                    }
                } else {
                    mContext.livenessVerificationCallback( false, Errors.SOME_PROBLEM_OCCURRED );
                }
            } catch ( IOException | JSONException e ) {
                mContext.livenessVerificationCallback( false, Errors.LIVENESS_UNDETERMINED );
            }
            return null;
        }

        /**
         * Record Liveness data as JSON object
         *
         * @return RequestBody JSON object
         */
        private RequestBody generateBody() {
            JSONObject object = new JSONObject();
            try {
                object.put( "zoomSessionId", mSessionId );
                // The list is non-empty here, because mAudit can only be a file path when the
                // audit-trail array had at least one entry.
                object.put( "auditTrail", mAuditCompleted.get( 0 ) );
                object.put( "auditTrailComplete", mAuditCompleted );
                object.put( "facemap", mFacemap );
                // processId is sent only when BiometridAuth supplied a non-empty value.
                if ( mProcessId != null && !mProcessId.isEmpty() )
                    object.put( "processId", mProcessId );
            } catch ( JSONException e ) {
                // A JSONException is only printed, so the body is still sent with whatever fields
                // were put before it.
                e.printStackTrace();
            }

            // Sent as application/json text of the object built above.
            return RequestBody.create( object.toString(), MediaType.parse( "application/json" ) );
        }
    }

    /*
    Uses GET method to check whether liveness is available for the user
     */
    static class GetLivenessStatus extends AsyncTask<String, Void, Void> {

        private String mLivenessToken, mDomain, mURL;
        private LivenessEngineCallback mContext;

        /**
         * domain and url are joined with no separator, so the domain must end with "/"; a base
         * ending in "/api/" plus "users/42/face/liveness" gives a well-formed path.
         */
        GetLivenessStatus( String domain, String url, String token, LivenessEngineCallback context ) {
            mDomain = domain;
            mURL = url;
            mLivenessToken = token;
            mContext = context;
        }

        @Nullable
        @Override
        public Void doInBackground( String... strings ) {
            // The cast holds because LivenessSurface passes itself, an Activity, as the callback.
            OkHttpClient okHttpClient = NetworkSecuritySettings.getInstance().setupClient( (Context) mContext );

            // Build request for datagram
            Request rq = new Request.Builder().url( mDomain + mURL ).
                    addHeader( "x-biometrid-key", BiometridAuth.getInstance().getRestApiKey() ).
                    addHeader( "x-biometrid-secret", BiometridAuth.getInstance().getRestApiSecret() ).build();

            try {
                Response rs = okHttpClient.newCall( rq ).execute();
                String body = Objects.requireNonNull( rs.body() ).string();
                JSONObject jsonObject = new JSONObject( body );
                // Only the top-level status flag is checked; on true, the token given at
                // construction is handed back; every failure path reports SOME_PROBLEM_OCCURRED.
                if ( jsonObject.getBoolean( "status" ) ) {
                    mContext.livenessStatusCallback( true, mLivenessToken, null );
                } else
                    mContext.livenessStatusCallback( false, null, Errors.SOME_PROBLEM_OCCURRED );
            } catch ( IOException | JSONException e ) {
                e.printStackTrace();
                mContext.livenessStatusCallback( false, null, Errors.SOME_PROBLEM_OCCURRED );
            }
            return null;
        }
    }
}
