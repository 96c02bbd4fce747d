package com.evrafen.biometrid_auth_android_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrafen.biometrid_auth_android_sdk.Caller.Call;
import com.evrafen.biometrid_auth_android_sdk.engines.BiometridAuthUser;
import com.evrafen.biometrid_auth_android_sdk.enums.Errors;
import com.evrafen.biometrid_auth_android_sdk.helpers.network.NetworkSecuritySettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyStore;

import authserver.AuthServerStandIn;
import okhttp3.CertificatePinner;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;

/** The stand-in serves HTTPS with a certificate made here, which no one trusts at first. */
public class NetworkSecuritySettingsTest extends StandInTest {
    private final HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
    private final NetworkSecuritySettings settings = NetworkSecuritySettings.getInstance();

    @Override
    protected AuthServerStandIn startStandIn() throws IOException {
        settings.isConnectionSecured(false);
        return AuthServerStandIn.start(0, KEY, SECRET, new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext());
    }

    @After
    public void backToDefaults() {
        settings.isConnectionSecured(true);
        settings.setHostname(null);
        settings.setPins(null);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    private Call createUserOverHttps(String referenceId) throws InterruptedException {
        BiometridAuthUser.getInstance().createUser(referenceId, caller);
        return caller.next("createUser");
    }

    @Test
    public void insecureModeAcceptsAnyCertificateAndTheSecureDefaultDoesNot() throws Exception {
        assertTrue(server.url().startsWith("https:"));
        assertTrue(settings.hasRestrictions());
        assertTrue(createUserOverHttps("ref-n1").success);

        settings.isConnectionSecured(true);
        Call refused = createUserOverHttps("ref-n2");
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, refused.error);
        assertNull(refused.json);
    }

    @Test
    public void hostnameAndPinsDecideOnATrustedCertificate() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("stand-in", certificate.certificate());
        File store = File.createTempFile("trusted", ".p12");
        try (OutputStream out = new FileOutputStream(store)) {
            trusted.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        settings.isConnectionSecured(true);
        String pin = CertificatePinner.pin(certificate.certificate());
        String otherPin = CertificatePinner.pin(new HeldCertificate.Builder().build().certificate());

        settings.setHostname("127.0.0.1");
        settings.setPins(new String[]{otherPin, pin.substring("sha256/".length())});
        assertTrue(createUserOverHttps("ref-n3").success);
        settings.setPins(new String[]{otherPin});
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, createUserOverHttps("ref-n4").error);
        settings.setHostname("localhost");
        settings.setPins(new String[]{pin});
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, createUserOverHttps("ref-n5").error);
        // the name that the URL and the setting give, on a certificate made out to 127.0.0.1 only
        settings.setPins(null);
        BiometridAuth.getInstance().init(KEY, SECRET, server.url().replace("127.0.0.1", "localhost"), caller);
        assertEquals(Errors.SOME_PROBLEM_OCCURRED, caller.next("init").error);
    }
}
