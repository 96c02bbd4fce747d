package com.evrafen.biometrid_auth_android_sdk.engines;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.evrafen.biometrid_auth_android_sdk.BiometridAuth;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.http.ValidateDocument;
import com.evrafen.biometrid_auth_android_sdk.http.ValidateEntity;
import com.evrafen.biometrid_auth_android_sdk.interfaces.AuthDocsCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Singleton entry point for document requests; each request runs the internet check first, then
 * either starts the HTTP task or reports NO_INTERNET through the callback.
 */
public class BiometridAuthDocs {

    private static BiometridAuthDocs sInstance = null;
    private static final String UNINITIALISED_EXCEPTION_MESSAGE = "ERROR: BiometridLibrary Not Initialized";

    /**
     * Throws IllegalStateException until BiometridAuth reports it is initialised, so no instance
     * is ever created before that. Synchronized so concurrent first calls share one instance.
     */
    public static synchronized BiometridAuthDocs getInstance() {
        if (!BiometridAuth.getInstance().isInit())
            throw new IllegalStateException(UNINITIALISED_EXCEPTION_MESSAGE);
        if(sInstance == null)
            sInstance = new BiometridAuthDocs();
        return sInstance;
    }

    /**
     * End-point call to validate a document.
     * @param frontImage - path of the document's front image
     * @param backImage - path of the document's back image
     * @param callback - get data or error in callback
     */
    public void validateDocument(String frontImage, String backImage, @NonNull AuthDocsCallback callback) {
        if (isInternetAvailable()) {
            ValidateDocument validateDocument = new ValidateDocument(BiometridAuth.getInstance().getRestApiURL(), "document/validate", frontImage, backImage, callback);
            validateDocument.execute();
        }
        else {
            callback.validateDocCallback(false, null, Errors.NO_INTERNET);
        }
    }

    /**
     * End-point call to compare a selfie with a document.
     * @param photo1 - path of the first photo to compare
     * @param photo2 - path of the second photo to compare
     * @param callback - get data or error in callback
     */
    public void validateEntity(String photo1, String photo2, @NonNull AuthDocsCallback callback) {
        if (isInternetAvailable()) {
            ValidateEntity validateEntity = new ValidateEntity(BiometridAuth.getInstance().getRestApiURL(), "document/selfie-compare", photo1, photo2, callback);
            validateEntity.execute();
        }
        else {
            callback.validateEntityCallback(false, null, Errors.NO_INTERNET);
        }
    }

    /**
     * Runs a single ping as a child process and blocks the calling thread until it exits. Only
     * exit code 0 counts as online; an IOException or interruption counts as offline.
     */
    private boolean isInternetAvailable() {
        try {
            Process ipProcess = Runtime.getRuntime().exec("ping -c 1 google.com");
            int     exitValue = ipProcess.waitFor();
            ipProcess.destroy(); // closes its streams
            return exitValue == 0;
        }
        catch (InterruptedException | IOException e) { e.printStackTrace(); }
        return false;
    }

    /**
     * Decodes the file at full size and re-encodes it as JPEG at quality 70. If the file cannot be
     * decoded, src is null and the compress call throws.
     */
    public byte[] compressImage(String realPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap src = BitmapFactory.decodeFile(realPath, options);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return baos.toByteArray();
    }
}
