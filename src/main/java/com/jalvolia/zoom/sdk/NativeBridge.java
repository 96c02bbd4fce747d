/*
 * Bridges the SDK's Java side to a native library. It prepares a cache directory holding a copy of
 * the app's bundled assets, loads the library, passes the cache path to native code once, and
 * turns native ordinals, object arrays and tables into Java enums, byte arrays and payload lists.
 * Setup runs either directly through initialize or through prepareAsync, whose background task
 * prepares the cache and loads the library before calling initialize. cacheRoot, nativeLoaded and
 * initialized are shared static state, and each is set only after its step succeeds, so a failed
 * step is retried on the next call. Text for logs, paths and config is rebuilt at runtime by
 * decryptString from key material set in initKeys.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

final class NativeBridge implements ZoomEncryptStrings {
    // Branch counters: stateIndex always stays odd and nextState even, so the branches
    // guarded by their parity always take the same side.
    private static int stateIndex = 1;
    /**
     * Key material read by decryptString; both must be set by initKeys before the first decode.
     */
    private static char[] keyChars;
    private static long keySalt;
    /**
     * Absolute path of the prepared cache directory, or null until prepareCacheDir has finished
     * copying the assets; set back to null when the directory has vanished.
     */
    private static String cacheRoot;
    /**
     * Set only after System.loadLibrary returns, so a failed load is retried on the next call, and
     * reset touches native code only when it can link.
     */
    private static boolean nativeLoaded;
    /**
     * Decoded once during class initialization, after initKeys has run, and exposed publicly.
     */
    public static String sdkTag;
    /**
     * True once the C call in initialize has returned; reset clears it so the next initialize
     * repeats that call.
     */
    private static boolean initialized;
    private static int nextState;

    static {
        // Must come first: the decryptString call below reads keyChars and keySalt, which stay
        // unset until initKeys runs.
        initKeys();
        cacheRoot = null;
        nativeLoaded = false;
        sdkTag = decryptString('\000', 336, 7).intern();
        initialized = false;
        int v1 = stateIndex + 39;
        nextState = v1 % 128;
    }

    /**
     * Starts setup off the calling thread on the shared thread pool. The task prepares the cache
     * and loads the library, then calls initialize with captureEnabled true, so the caller gets
     * neither an error nor a completion signal from here.
     */
    static synchronized void prepareAsync(Context context) {
        new AssetCopyTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        int v1 = stateIndex + 69;
        nextState = v1 % 128;
        if (v1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * Loads the library at most once while nativeLoaded stays true. On any Throwable, such as
     * UnsatisfiedLinkError when no build of the library matches the device, it logs the message,
     * leaves nativeLoaded false and rethrows the error wrapped in CameraException.
     */
    static synchronized void loadNativeLibrary() throws CameraException {
        int stateVal = !nativeLoaded ? 0 : 1;
        if (stateVal != 1) {
            int v1 = stateIndex + 63;
            nextState = v1 % 128;
            int v3 = v1 % 2;
            try {
                if (v3 != 0) {
                    System.loadLibrary("PhoenixAndroid");
                    nativeLoaded = true;
                    return;
                }
                System.loadLibrary("PhoenixAndroid");
                nativeLoaded = true;
            } catch (Throwable t) {
                String tag = decryptString('\uD69B', 38, 7).intern();
                String msg = decryptString('\000', 215, 31).intern();
                Log.i(tag, msg + t.getMessage());
                throw new CameraException(t);
            }
        } else {
            int v1 = stateIndex + 59;
            nextState = v1 % 128;
            int v3 = v1 % 2;
        }
    }

    /**
     * Steps run in a fixed order because each depends on the one before: the cache directory must
     * exist before its path goes to native code, and the library must be loaded before any native
     * method can link.
     */
    static synchronized void initialize(@NonNull Context context, boolean captureEnabled) throws Throwable {
        try {
            prepareCacheDir(context);
            loadNativeLibrary();
            // Already initialized: native setup is skipped and only client info is refreshed,
            // because the app token may have been set after the first call.
            if (initialized) {
                if (ScreenMetrics.appToken == null) {
                    return;
                }
                Context ctx = context.getApplicationContext();
                Runnable task = new ClientInfoTask(ctx);
                RunnableTask bgTask = new RunnableTask(task);
                bgTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
                int v1 = stateIndex + 67;
                nextState = v1 % 128;
                return;
            }
            // With captureEnabled false only a log line is written; setup then continues exactly
            // as it does when captureEnabled is true.
            if (!captureEnabled) {
                String k = decryptString('\000', 45, 72).intern();
                String t = decryptString('\uD69B', 38, 7).intern();
                Log.i(t, k);
                int v1 = nextState + 59;
                stateIndex = v1 % 128;
            }
        } catch (CameraException ce) {
            boolean fatal = ce.isFatal();
            if (fatal) {
                String tag = decryptString('\uD69B', 38, 7).intern();
                String msg = decryptString('\000', 117, 61).intern();
                Log.i(tag, msg);
            }
            throw ce;
        } catch (Throwable t) {
            ErrorLogger.log(t);
            String tag = decryptString('\uD69B', 38, 7).intern();
            String msg = decryptString('\000', 178, 37).intern();
            Log.i(tag, msg);
            throw new CameraException(t);
        }
        // This call sits outside the try block, so a Throwable from it reaches the caller
        // unwrapped and initialized stays false, which lets the next call retry.
        C(decryptString('\u2DB8', 0, 38).intern(), cacheRoot);
        initialized = true;
        Payload.a();
        // Uploads go on the serial executor, so client info from repeated initialize calls is sent
        // one task at a time, in submission order.
        if (ScreenMetrics.appToken != null) {
            Context ctx = context.getApplicationContext();
            Runnable task = new ClientInfoTask(ctx);
            RunnableTask bgTask = new RunnableTask(task);
            bgTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
        }
        int v1 = nextState + 117;
        stateIndex = v1 % 128;
        if (v1 % 2 == 0) {
            ((NativeBridge) null).hashCode();
        }
    }

    /**
     * A is called only when the library is loaded, since a native call before that cannot link.
     * initialized is cleared either way, so the next initialize performs full native setup again
     * while the loaded library and cache directory are kept.
     */
    static synchronized void reset() {
        if (nativeLoaded) {
            int v1 = nextState + 61;
            stateIndex = v1 % 128;
            int v3 = v1 % 2;
            A();
            int v4 = stateIndex + 23;
            nextState = v4 % 128;
        }
        initialized = false;
    }

    /**
     * Reuses the cached root while its directory still exists. Otherwise it rebuilds the root
     * under the app cache directory from decoded path parts, wipes any earlier asset copy and
     * copies the asset tree afresh. The root is stored only at the end, so an interrupted copy is
     * redone on the next call.
     */
    private static synchronized void prepareCacheDir(@NonNull Context context) throws CameraException {
        try {
            // The directory can be cleared between calls, so a path that no longer exists is
            // dropped and rebuilt.
            if (cacheRoot != null && !new File(cacheRoot).exists()) {
                cacheRoot = null;
            }
            if (cacheRoot == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(context.getCacheDir().getPath());
                sb.append(decryptString('\uE0B7', 246, 1).intern());
                sb.append(decryptString('\u86F9', 247, 16).intern());
                String root = sb.toString();
                new File(root).mkdirs();
                File assetsDest = new File(root + decryptString('\uE0B7', 246, 1).intern() + decryptString('\000', 263, 26).intern());
                // Deleting the old copy first keeps files that are no longer among the bundled
                // assets from lingering at the destination.
                deleteRecursively(assetsDest);
                AssetManager am = context.getAssets();
                String assetName = decryptString('\000', 263, 26).intern();
                String destPath = assetsDest.getAbsolutePath();
                copyAssets(am, assetName, destPath);
                cacheRoot = root;
                int v1 = nextState + 83;
                stateIndex = v1 % 128;
            }
        } catch (Throwable t) {
            String msg = decryptString('\uEB0E', 289, 47).intern();
            throw new CameraException(msg, t);
        }
        int v1 = stateIndex + 117;
        nextState = v1 % 128;
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory, so children go
     * before their parent. A missing target returns at once. If listFiles returns null, the
     * children are skipped and deleting the target is still tried, and any delete failure is
     * ignored.
     */
    private static void deleteRecursively(File target) {
        int v1 = stateIndex + 1;
        nextState = v1 % 128;
        int v3 = v1 % 2;
        if (!target.exists()) {
            int v5 = nextState + 23;
            stateIndex = v5 % 128;
            int v7 = v5 % 2;
            return;
        }
        if (target.isDirectory()) {
            File[] children = target.listFiles();
            boolean hasChildren = children != null;
            int branch = hasChildren ? 1 : 0;
            if (branch != 0) {
                int v10 = nextState + 125;
                stateIndex = v10 % 128;
                int v12 = v10 % 2;
                int idx = 1;
                int len = children.length;
                if (v12 != 0) {
                    idx = 0;
                }
                while (((idx < len) ? 89 : 85) == 89) {
                    int v20 = nextState + 27;
                    stateIndex = v20 % 128;
                    int v22 = v20 % 2;
                    if (v22 != 0) {
                        deleteRecursively(children[idx]);
                        idx++;
                    } else {
                        deleteRecursively(children[idx]);
                        idx += 95;
                    }
                }
            }
        }
        target.delete();
    }

    /**
     * Copies an asset path to the file system recursively. AssetManager.open throws
     * FileNotFoundException for a directory, which leaves src null. The path is then treated as a
     * directory: it is created and listed, and each child is copied under the same name, joined
     * with the same decoded separator prepareCacheDir uses.
     */
    private static synchronized void copyAssets(@NonNull AssetManager am, @NonNull String srcPath, @NonNull String dstPath) throws Exception {
        int v2 = stateIndex + 93;
        nextState = v2 % 128;
        int v4 = v2 % 2;
        InputStream src = null;
        try {
            if (v4 != 0) {
                src = am.open(srcPath, 5);
            } else {
                src = am.open(srcPath, 2);
            }
        } catch (FileNotFoundException e) {
            // not a file; handled as a directory below
        }
        if (src != null) {
            BufferedOutputStream dst = null;
            try {
                dst = new BufferedOutputStream(new FileOutputStream(dstPath));
                // Reads in chunks of 2 MB (2 × 1024 × 1024 bytes); the loop stops at the first
                // read that returns no bytes, including -1 at end of stream.
                byte[] buf = new byte[2097152];
                while (true) {
                    int n = src.read(buf);
                    if (n > 0) {
                        dst.write(buf, 0, n);
                        int v12 = nextState + 89;
                        stateIndex = v12 % 128;
                        int v14 = v12 % 2;
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                if (dst != null) {
                    dst.close();
                }
                src.close();
                throw t;
            }
            dst.close();
            src.close();
        } else {
            // An empty asset directory gives an empty list, so only the directory itself is
            // created.
            String[] children = am.list(srcPath);
            new File(dstPath).mkdirs();
            int len = children.length;
            for (int i = 0; i < len; i++) {
                String srcChildPath = srcPath + decryptString('\uE0B7', 246, 1).intern() + children[i];
                String dstChildPath = dstPath + decryptString('\uE0B7', 246, 1).intern() + children[i];
                copyAssets(am, srcChildPath, dstChildPath);
            }
        }
    }

    /**
     * The int from E indexes ExpressionState.values(), and a value outside that range throws
     * ArrayIndexOutOfBoundsException. The state is then mapped to a message: NO_FACE_DETECTED
     * gives SHOULD_SHOW_FACE_NOT_DETECTED_MESSAGE, and a state without a case keeps the processing
     * message.
     */
    static ExpressionStatus getExpressionMessage() {
        int v1 = stateIndex + 23;
        nextState = v1 % 128;
        int idx = E();
        ExpressionState state = ExpressionState.values()[idx];
        if (v1 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        ExpressionStatus message = ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING;
        switch (state) {
            case PROCESSING:
                message = ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_PHOENIX_IS_PROCESSING;
                break;
            case NEUTRAL:
                message = ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
                break;
            case NO_FACE_DETECTED:
                message = ExpressionStatus.SHOULD_SHOW_FACE_NOT_DETECTED_MESSAGE;
                int v2 = stateIndex + 73;
                nextState = v2 % 128;
                break;
            case SMILING:
                message = ExpressionStatus.SHOULD_SHOW_STOP_SMILING_MESSAGE;
                break;
            default:
                break;
        }
        int v3 = stateIndex + 25;
        nextState = v3 % 128;
        return message;
    }

    /**
     * The int from H indexes ProcessingResult.values(), so the enum's declaration order must match
     * the native numbering; for example, 0 gives the first declared constant.
     */
    static ProcessingResult getResultCode() {
        int v1 = stateIndex + 29;
        nextState = v1 % 128;
        int v3 = v1 % 2;
        ProcessingResult result;
        if (v3 != 0) {
            int idx = H();
            ProcessingResult[] values = ProcessingResult.values();
            result = values[idx];
            int length = ((Object[]) null).length;
        } else {
            int idx = H();
            ProcessingResult[] values = ProcessingResult.values();
            result = values[idx];
        }
        return result;
    }

    /**
     * Same ordinal lookup as getResultCode, over FeedbackState using the int from I.
     */
    static FeedbackState getQualityLevel() {
        int v1 = stateIndex + 27;
        nextState = v1 % 128;
        int v3 = v1 % 2;
        int idx = I();
        FeedbackState[] values = FeedbackState.values();
        FeedbackState state = values[idx];
        int v4 = nextState + 59;
        stateIndex = v4 % 128;
        int v5 = v4 % 2;
        return state;
    }

    /**
     * Same ordinal lookup, over LivenessStatus using the int from G.
     */
    static LivenessStatus getCaptureMode() {
        int v1 = nextState + 115;
        stateIndex = v1 % 128;
        int v3 = v1 % 2;
        int idx = G();
        LivenessStatus[] values = LivenessStatus.values();
        LivenessStatus status = values[idx];
        int v4 = nextState + 91;
        stateIndex = v4 % 128;
        int v5 = v4 % 2;
        return status;
    }

    /**
     * Builds a byte[][] from the Object[] returned by F by casting each element. The inner arrays
     * are the same objects rather than copies, an element that is not a byte[] throws
     * ClassCastException, and null elements pass through as null.
     */
    static byte[][] getByteArrays() {
        int v1 = nextState + 33;
        stateIndex = v1 % 128;
        int v3 = v1 % 2;
        Object[] src;
        int len;
        if (v3 == 0) {
            src = F();
            len = src.length;
        } else {
            src = F();
            len = src.length;
        }
        byte[][] result = new byte[len][];
        int idx = 0;
        int totalLen = src.length;
        while (true) {
            int branch = (idx < totalLen) ? 31 : 15;
            if (branch != 31) break;
            int v9 = nextState + 15;
            stateIndex = v9 % 128;
            int v10 = v9 % 2;
            result[idx] = (byte[]) src[idx];
            idx++;
        }
        return result;
    }

    /**
     * Same element-by-element cast as getByteArrays, applied to the array from J.
     */
    static byte[][] getKeyBytes() {
        int v1 = stateIndex + 59;
        nextState = v1 % 128;
        int v3 = v1 % 2;
        Object[] keys = J();
        byte[][] result = new byte[keys.length][];
        int idx = 0;
        int v5 = stateIndex + 43;
        nextState = v5 % 128;
        int v6 = v5 % 2;
        int len = keys.length;
        while (true) {
            int branch = (idx < len) ? 60 : 85;
            if (branch == 85) break;
            result[idx] = (byte[]) keys[idx];
            idx++;
        }
        return result;
    }

    /**
     * Turns each row of the table from M into a byte[][] and hands it to DimensionUtils.parse,
     * appending results in row order. For example, a table of three rows gives three lists, and an
     * empty table gives an empty outer list.
     */
    static ArrayList<ArrayList<Payload>> loadPayloadLists() {
        Object[][] table = M();
        ArrayList<ArrayList<Payload>> list = new ArrayList<>();
        int i = 0;
        int len = table.length;
        while (true) {
            int stop = (i >= len) ? 1 : 0;
            if (stop == 1) break;
            int v5 = nextState + 115;
            stateIndex = v5 % 128;
            int v6 = v5 % 2;
            Object[] row = table[i];
            byte[][] chunk = new byte[row.length][];
            int j = 0;
            int rowLen = row.length;
            while (true) {
                int innerStop = (j >= rowLen) ? 1 : 31;
                if (innerStop == 31) {
                    chunk[j] = (byte[]) row[j];
                    j++;
                } else {
                    break;
                }
            }
            ArrayList<Payload> parsed = DimensionUtils.parse(chunk);
            list.add(parsed);
            i++;
            int v12 = stateIndex + 37;
            nextState = v12 % 128;
            int v13 = v12 % 2;
        }
        return list;
    }

    /**
     * Copies the two Payload lists into arrays and converts the two string lists, then passes them
     * with sessionId and metaB64 to K and returns its bytes. The arrays are sized from the lists
     * before copying, so the lists must not change during the call.
     */
    @NonNull
    static byte[] buildPayload(@NonNull ArrayList<Payload> groupA, @NonNull ArrayList<String> itemsA, @NonNull ArrayList<Payload> groupB, @NonNull ArrayList<String> itemsB, String sessionId, String metaB64) {
        int v3 = nextState + 1;
        stateIndex = v3 % 128;
        int v5 = v3 % 2;
        int idx1;
        Payload[] arrA;
        Payload[] arrB;
        if (v5 == 0) {
            arrA = new Payload[groupA.size()];
            arrB = new Payload[groupB.size()];
            idx1 = 1;
        } else {
            arrA = new Payload[groupA.size()];
            arrB = new Payload[groupB.size()];
            idx1 = 0;
        }
        int v7 = nextState + 57;
        stateIndex = v7 % 128;
        int v8 = v7 % 2;
        while (idx1 < groupA.size()) {
            int v10 = stateIndex + 69;
            nextState = v10 % 128;
            int v11 = v10 % 2;
            if (v11 != 0) {
                arrA[idx1] = groupA.get(idx1);
                idx1 += 99;
            } else {
                arrA[idx1] = groupA.get(idx1);
                idx1++;
            }
        }
        for (int i = 0; i < groupB.size(); i++) {
            arrB[i] = groupB.get(i);
        }
        // toArray with a zero-length array returns a new array of exactly the list's size, e.g.
        // three items give a String[3].
        String[] strA = itemsA.toArray(new String[0]);
        String[] strB = itemsB.toArray(new String[0]);
        return K(arrA, strA, arrB, strB, sessionId, metaB64);
    }

    /**
     * Rebuilds len chars starting at keyChars[offset]. Char k is keyChars[offset + k] XOR (k ×
     * keySalt) XOR c, computed as a long and truncated to its low 16 bits. For k = 0 the middle
     * term is 0, so the first char is simply keyChars[offset] XOR c. Callers intern the result, so
     * repeated decodes of the same text share one String.
     */
    private static String decryptString(char c, int offset, int len) {
        int v1 = stateIndex + 93;
        nextState = v1 % 128;
        int v3 = v1 % 2;
        char[] buf = new char[len];
        int k = 0;
        while (k < len) {
            char key = keyChars[offset + k];
            long mix = k * keySalt;
            char decoded = (char) ((int) key ^ mix ^ c);
            buf[k] = decoded;
            int v7 = nextState + 101;
            stateIndex = v7 % 128;
            int v8 = v7 % 2;
            k++;
        }
        return new String(buf);
    }

    /**
     * Declarations bound to the library loaded by loadNativeLibrary; calling any of them before
     * that load throws UnsatisfiedLinkError.
     */
    private static native void A();

    public static native void B(boolean enabled);

    private static native void C(String config, String cacheDir) throws Throwable;

    public static native void D(double value);

    private static native int E();

    private static native Object[] F();

    private static native int G();

    private static native int H();

    private static native int I();

    private static native Object[] J();

    private static native byte[] K(Payload[] groupA, String[] itemsA, Payload[] groupB, String[] itemsB, String sessionId, String metaB64);

    private static native Object[][] M();

    public static native void a(boolean enabled);

    public static native void b(boolean enabled);

    public static native boolean c(String value);

    public static native void d();

    public static native boolean e();

    public static native void f();

    public static native void g();

    public static native boolean h();

    public static native void i();

    public static native void j(byte[] frame, boolean option, int width, int height, int rotation, boolean secondOption);

    public static native String k(int code);

    public static native void l(boolean enabled);

    public static native void m(int value);

    static native byte[] n();

    public static native void o(boolean enabled);

    public static native void p(String value);

    public static native void q(String key, int value);

    public static native void r(String key, String value);

    public static native void s();

    public static native void t(String value);

    public static native void u(String value);

    public static native void v(String value);

    public static native void w(String value);

    public static native void x(String value);

    public static native void y(String value);

    public static native void z(int value);

    /**
     * All behavior is static; instances carry no state.
     */
    NativeBridge() {
    }

    /**
     * Package-visible and callable again; a repeat call reassigns the same values, so later
     * decodes are unaffected.
     */
    static void initKeys() {
        keySalt = -8502108618529505104L;
        keyChars = new char[]{};
    }

    /**
     * Background half of prepareAsync. A failure in cache preparation or library loading cancels
     * the task instead of propagating, and errors from initialize in onCompleted are swallowed, so
     * nothing is reported to the caller. A later direct initialize call retries the failed step,
     * since cacheRoot and nativeLoaded are not set after a failure.
     */
    static final class AssetCopyTask extends BackgroundTask {

        AssetCopyTask(Context context) {
            super(context);
        }

        @Override
        final void runInBackground() {
            try {
                NativeBridge.prepareCacheDir(context);
                NativeBridge.loadNativeLibrary();
            } catch (Throwable t) {
                cancel(false);
            }
        }

        @Override
        protected final void onCompleted() {
            try {
                NativeBridge.initialize(context, true);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Passes four key/value pairs to r: the SDK version, the client package name, the app token
     * and the device model. The token is read when run executes, not when the task is queued, and
     * callers pass the application context, so the queued task holds no Activity.
     */
    static final class ClientInfoTask implements Runnable {
        private Context context;

        ClientInfoTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            NativeBridge.r("fnkey_ZOOMSDK_VERSION", ZoomSDK.version());
            NativeBridge.r("fnkey_ZOOMSDK_CLIENT_PACKAGE", context.getPackageName());
            NativeBridge.r("fnkey_ZOOMSDK_CLIENT_APPTOKEN", ScreenMetrics.appToken);
            NativeBridge.r("fnkey_ZOOMSDK_DEVICEMODEL", Build.MODEL);
        }
    }
}
