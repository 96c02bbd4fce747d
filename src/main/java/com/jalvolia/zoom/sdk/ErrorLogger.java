package com.jalvolia.zoom.sdk;

import android.util.Log;

import java.lang.reflect.Method;

final class ErrorLogger implements ZoomEncryptStrings {

    private static long xorKey;
    private static int counter;
    private static int stringIndex;

    static {
        ErrorLogger.xorKey = 8373050928390368827L;
        ErrorLogger.counter = 1;
    }

    static void log(Throwable e) { reportError(e); }

    static void logException(Throwable e) { reportError(e); }

    static void reportError(Throwable e) {
        String packageName = SessionManager.packageName;
        boolean reportErrors;
        if (packageName != null) {
            int next = ErrorLogger.stringIndex + 13;
            ErrorLogger.counter = next % 128;
            int parity = next % 2;
            if (packageName.startsWith(ErrorLogger.decodeString("").intern())) {
                int following = ErrorLogger.counter + 15;
                ErrorLogger.stringIndex = following % 128;
                int followingParity = following % 2;
                reportErrors = true;
            } else {
                reportErrors = false;
            }
        } else {
            reportErrors = false;
        }
        if (reportErrors) {
            Method reportMethod = findReporterMethod();
            if (reportMethod != null) {
                int next = ErrorLogger.counter + 105;
                ErrorLogger.stringIndex = next % 128;
                int parity = next % 2;
                try {
                    reportMethod.invoke(null, e);
                }
                catch(Exception unused_ex) {
                }
            }
        }

        ErrorLogger.decodeString("").intern();
        Log.getStackTraceString(e);
    }

    private static Method findReporterMethod() {
        int next = ErrorLogger.stringIndex + 107;
        ErrorLogger.counter = next % 128;
        int parity = next % 2;
        Method reportMethod = null;
        try {
            reportMethod = Class.forName(ErrorLogger.decodeString("").intern()).getMethod(ErrorLogger.decodeString("").intern(), Throwable.class);
        }
        catch(ClassNotFoundException | NoSuchMethodException unused_ex) {
            return reportMethod;
        }
        int following = ErrorLogger.counter + 93;
        ErrorLogger.stringIndex = following % 128;
        int followingParity = following % 2;

        return reportMethod;
    }

    private static String decodeString(String encoded) {
        Object source = encoded;
        int next = stringIndex + 43;
        counter = next % 128;
        if (next % 2 == 0) {
            try {
                ((ErrorLogger) null).superHashCode();
            } catch (Throwable e) {
                throw e;
            }
            if (encoded != null) {
                source = encoded.toCharArray();
            }
        }
        else if(encoded != null) {
            source = encoded.toCharArray();
        }

        char[] chars = (char[]) source;
        char seed = chars[0];
        int length = chars.length;
        int i = 1;
        char[] result = new char[length - 1];
        int step = stringIndex + 61;
        counter = step % 128;
        int stepParity = step % 2;

        for (; i < chars.length; i++) {
            result[i - 1] = (char) (int) (chars[i] ^ i * seed ^ ErrorLogger.xorKey);
        }

        return new String(result);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
