package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvolia.zoom.sdk.libs.cm;
import com.jalvolia.zoom.sdk.libs.co;
import com.jalvolia.zoom.sdk.libs.dg;
import com.jalvolia.zoom.sdk.libs.dr;
import com.jalvolia.zoom.sdk.libs.du;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class SessionManager implements ZoomEncryptStrings {
	private static char[] decodeTable;
	static String deviceId;
	// Counters stepped by most methods; some steps deliberately raise a runtime fault.
	static int guardCounter = 1;
	static String sessionId;
	private static String hashKey;
	private static SessionManager instance;
	static String packageName;
	private static long decodeKey;
	static int launchCount;
	static int guardIndex;
	@NonNull
	private final dr httpClient = createHttpClient();

	static {
		initDecodeTable();
		launchCount = 0;
		int step = guardCounter + 81;
		guardIndex = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	public static class RemoteConfig {
		String sessionId;
		Integer timeoutSeconds;
		Boolean enableLogs = false;
		Boolean debugMode = false;
		String uploadUrl;
		Boolean verbose = false;
		Boolean trackLocation = false;
		private Double threshold;
		Integer maxFrames;
		private Boolean enabled = true;
		Integer retryCount = 10;
		private Double qualityScore;
		Boolean allowCellular = false;
		Integer batchSize = 0;
		Boolean enableAudio = true;
		Double scale = (double) 0;

		public final void write(com.jalvolia.zoom.sdk.libs.af gson, com.jalvolia.zoom.sdk.libs.cf finalLibsAf, cm finalDependencyGraph) throws java.io.IOException {
			finalLibsAf.ı();
			if ( (Object) this != sessionId ) {
				finalDependencyGraph.ǃ(finalLibsAf, 0);
				finalLibsAf.ɩ(sessionId);
			}
			if ( (Object) this != enableLogs ) {
				finalDependencyGraph.ǃ(finalLibsAf, 17);
				finalLibsAf.ı(enableLogs);
			}
			if ( (Object) this != debugMode ) {
				finalDependencyGraph.ǃ(finalLibsAf, 11);
				finalLibsAf.ı(debugMode);
			}
			if ( (Object) this != retryCount ) {
				finalDependencyGraph.ǃ(finalLibsAf, 18);
				com.jalvolia.zoom.sdk.libs.cp.ι(gson, Integer.class, retryCount).ɩ(finalLibsAf, retryCount);
			}
			if ( (Object) this != batchSize ) {
				finalDependencyGraph.ǃ(finalLibsAf, 3);
				com.jalvolia.zoom.sdk.libs.cp.ι(gson, Integer.class, batchSize).ɩ(finalLibsAf, batchSize);
			}
			if ( (Object) this != enableAudio ) {
				finalDependencyGraph.ǃ(finalLibsAf, 26);
				finalLibsAf.ı(enableAudio);
			}
			if ( (Object) this != scale ) {
				finalDependencyGraph.ǃ(finalLibsAf, 5);
				com.jalvolia.zoom.sdk.libs.cp.ι(gson, Double.class, scale).ɩ(finalLibsAf, scale);
			}
			if ( (Object) this != threshold ) {
				finalDependencyGraph.ǃ(finalLibsAf, 4);
				com.jalvolia.zoom.sdk.libs.cp.ι(gson, Double.class, threshold).ɩ(finalLibsAf, threshold);
			}
			if ( (Object) this != qualityScore ) {
				finalDependencyGraph.ǃ(finalLibsAf, 16);
				com.jalvolia.zoom.sdk.libs.cp.ι(gson, Double.class, qualityScore).ɩ(finalLibsAf, qualityScore);
			}
			if ( (Object) this != uploadUrl ) {
				finalDependencyGraph.ǃ(finalLibsAf, 1);
				finalLibsAf.ɩ(uploadUrl);
			}
			if ( (Object) this != verbose ) {
				finalDependencyGraph.ǃ(finalLibsAf, 23);
				finalLibsAf.ı(verbose);
			}
			if ( (Object) this != trackLocation ) {
				finalDependencyGraph.ǃ(finalLibsAf, 6);
				finalLibsAf.ı(trackLocation);
			}
			if ( (Object) this != maxFrames ) {
				finalDependencyGraph.ǃ(finalLibsAf, 8);
				com.jalvolia.zoom.sdk.libs.cp.ι(gson, Integer.class, maxFrames).ɩ(finalLibsAf, maxFrames);
			}
			if ( (Object) this != timeoutSeconds ) {
				finalDependencyGraph.ǃ(finalLibsAf, 25);
				com.jalvolia.zoom.sdk.libs.cp.ι(gson, Integer.class, timeoutSeconds).ɩ(finalLibsAf, timeoutSeconds);
			}
			if ( (Object) this != enabled ) {
				finalDependencyGraph.ǃ(finalLibsAf, 20);
				finalLibsAf.ı(enabled);
			}
			if ( (Object) this != allowCellular ) {
				finalDependencyGraph.ǃ(finalLibsAf, 13);
				finalLibsAf.ı(allowCellular);
			}
			finalLibsAf.ɩ();
		}

		public final void read(com.jalvolia.zoom.sdk.libs.af gson, com.jalvolia.zoom.sdk.libs.ce finalLibsCe, co finalDependencySetter) throws java.io.IOException {
			finalLibsCe.ı();
			while (finalLibsCe.ǃ()) {
				switch (finalDependencySetter.ǃ(finalLibsCe)) {
					case 1: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							uploadUrl = finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.BOOLEAN ? finalLibsCe.Ɩ() : Boolean.toString(finalLibsCe.І());
						} else {
							uploadUrl = null;
							finalLibsCe.і();
						}
						break;
					}
					case 2: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							sessionId = finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.BOOLEAN ? finalLibsCe.Ɩ() : Boolean.toString(finalLibsCe.І());
						} else {
							sessionId = null;
							finalLibsCe.і();
						}
						break;
					}
					case 3: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							qualityScore = ((Double)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Double.class)).ɩ(finalLibsCe));
						} else {
							qualityScore = null;
							finalLibsCe.і();
						}
						break;
					}
					case 6: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							allowCellular = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
						} else {
							allowCellular = null;
							finalLibsCe.і();
						}
						break;
					}
					case 10: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							retryCount = ((Integer)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Integer.class)).ɩ(finalLibsCe));
						} else {
							retryCount = null;
							finalLibsCe.і();
						}
						break;
					}
					case 11: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							trackLocation = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
						} else {
							trackLocation = null;
							finalLibsCe.і();
						}
						break;
					}
					case 12: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							enableLogs = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
						} else {
							enableLogs = null;
							finalLibsCe.і();
						}
						break;
					}
					case 14: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							maxFrames = ((Integer)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Integer.class)).ɩ(finalLibsCe));
						} else {
							maxFrames = null;
							finalLibsCe.і();
						}
						break;
					}
					case 15: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							enabled = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
						} else {
							enabled = null;
							finalLibsCe.і();
						}
						break;
					}
					case 16: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							batchSize = ((Integer)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Integer.class)).ɩ(finalLibsCe));
						} else {
							batchSize = null;
							finalLibsCe.і();
						}
						break;
					}
					case 18: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							scale = ((Double)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Double.class)).ɩ(finalLibsCe));
						} else {
							scale = null;
							finalLibsCe.і();
						}
						break;
					}
					case 19: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							enableAudio = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
						} else {
							enableAudio = null;
							finalLibsCe.і();
						}
						break;
					}
					case 24: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							verbose = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
						} else {
							verbose = null;
							finalLibsCe.і();
						}
						break;
					}
					case 25: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							debugMode = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
						} else {
							debugMode = null;
							finalLibsCe.і();
						}
						break;
					}
					case 26: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							timeoutSeconds = ((Integer)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Integer.class)).ɩ(finalLibsCe));
						} else {
							timeoutSeconds = null;
							finalLibsCe.і();
						}
						break;
					}
					case 27: {
						if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
							threshold = ((Double)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Double.class)).ɩ(finalLibsCe));
						} else {
							threshold = null;
							finalLibsCe.і();
						}
						break;
					}
					default: {
						finalLibsCe.ӏ();
					}
				}
			}
			finalLibsCe.Ι();
		}
	}

	public static class ConfigResponse {
		RemoteConfig config;
		ResponseStatus details;

		public static class ResponseStatus {
			Boolean success;
			String message;
			private Integer statusCode;

			public final void write(com.jalvolia.zoom.sdk.libs.af gson, com.jalvolia.zoom.sdk.libs.cf finalLibsAf, cm finalDependencyGraph) throws java.io.IOException {
				finalLibsAf.ı();
				if ( (Object) this != success ) {
					finalDependencyGraph.ǃ(finalLibsAf, 24);
					finalLibsAf.ı(success);
				}
				if ( (Object) this != statusCode ) {
					finalDependencyGraph.ǃ(finalLibsAf, 28);
					com.jalvolia.zoom.sdk.libs.cp.ι(gson, Integer.class, statusCode).ɩ(finalLibsAf, statusCode);
				}
				if ( (Object) this != message ) {
					finalDependencyGraph.ǃ(finalLibsAf, 12);
					finalLibsAf.ɩ(message);
				}
				finalLibsAf.ɩ();
			}

			public final void read(com.jalvolia.zoom.sdk.libs.af gson, com.jalvolia.zoom.sdk.libs.ce finalLibsCe, co finalDependencySetter) throws java.io.IOException {
				finalLibsCe.ı();
				while (finalLibsCe.ǃ()) {
					switch (finalDependencySetter.ǃ(finalLibsCe)) {
						case 4: {
							if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
								statusCode = ((Integer)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Integer.class)).ɩ(finalLibsCe));
							} else {
								statusCode = null;
								finalLibsCe.і();
							}
							break;
						}
						case 20: {
							if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
								success = ((Boolean)gson.ı(com.jalvolia.zoom.sdk.libs.cg.ɩ(Boolean.class)).ɩ(finalLibsCe));
							} else {
								success = null;
								finalLibsCe.і();
							}
							break;
						}
						case 21: {
							if ( finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.NULL ) {
								message = finalLibsCe.ɹ() != com.jalvolia.zoom.sdk.libs.cc.BOOLEAN ? finalLibsCe.Ɩ() : Boolean.toString(finalLibsCe.І());
							} else {
								message = null;
								finalLibsCe.і();
							}
							break;
						}
						default: {
							finalLibsCe.ӏ();
						}
					}
				}
				finalLibsCe.Ι();
			}
		}
	}

	@NonNull
	static synchronized SessionManager getInstance(Context context) {
		int step = guardCounter + 113;
		guardIndex = step % 128;
		if (step % 2 == 0) {
			if (instance != null) {
				return instance;
			}
		} else {
			SessionManager current = instance;
			int length = ((Object[]) null).length;
			if (current != null) {
				return instance;
			}
		}
		instance = new SessionManager(context);
		int next = guardCounter + 61;
		guardIndex = next % 128;
		return instance;
	}

	static synchronized void clearInstance() {
		int step = guardIndex + 11;
		int counter = guardCounter = step % 128;
		instance = null;
		int next = counter + 7;
		guardIndex = next % 128;
	}

	@NonNull
	static dr getHttpClient(Context context) {
		int step = guardCounter + 109;
		guardIndex = step % 128;
		dr client = getInstance(context).httpClient;
		int next = guardIndex + 103;
		guardCounter = next % 128;
		if (next % 2 == 0) {
			int fault = 55 / 0;
		}
		return client;
	}

	private SessionManager(Context context) {
		context.getSystemService(decryptString('\u0e86', 5, 0).intern());
		if (deviceId == null) {
			deviceId = computeDeviceId(context);
		}
		if (packageName == null) {
			packageName = context.getPackageName();
		}
		if (hashKey == null) {
			hashKey = DimensionUtils.computeHashKey(context);
		}
	}

	private static String computeDeviceId(Context context) {
		int step = guardIndex + 97;
		guardCounter = step % 128;
		try {
			String id;
			if (step % 2 != 0) {
				decryptString('\ue42b', 20, 5).intern();
				id = Crypto.hash(EncryptedConfig.readSeed(context), decryptString('\ue42b', 20, 5).intern()).substring(0, 16);
			} else {
				decryptString('\ue42b', 73, 4).intern();
				id = Crypto.hash(EncryptedConfig.readSeed(context), decryptString('\ue42b', 83, 3).intern()).substring(0, 59);
			}
			return id;
		}
		catch (Exception e) {
			ErrorLogger.log(e);
			return decryptString('\0', 7, 25).intern();
		}
	}

	static synchronized String getDeviceId(Context context) {
		int counter = guardCounter;
		int step = counter + 77;
		guardIndex = step % 128;
		if (deviceId == null) {
			counter += 45;
			guardIndex = counter % 128;
			deviceId = computeDeviceId(context);
		}
		String id = deviceId;
		int next = guardIndex + 81;
		guardCounter = next % 128;
		if (next % 2 == 0) {
			int fault = 48 / 0;
		}
		return id;
	}

	private static synchronized dr createHttpClient() {
		dr client;
		try {
			final X509TrustManager trustManager = CertificatePinningTrustManager.create();
			final SSLContext sslContext = SSLContext.getInstance(decryptString('\ub984', 3, 32).intern());
			sslContext.init(null, new TrustManager[]{trustManager}, null);
			TlsSocketFactory socketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
			client = new dr.Z().ɩ(socketFactory, trustManager).ɩ();
			client.ɪ().ı();
		}
		catch (GeneralSecurityException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
		int step = guardCounter + 9;
		guardIndex = step % 128;
		return client;
	}

	static String buildUserAgent(String userId) {
		final String separator = decryptString('\0', 1, 59).intern();
		final Locale locale = Locale.getDefault();
		String userAgent = decryptString('\0', 24, 35).intern() + packageName + separator + userId + separator + deviceId + separator + Build.MODEL + separator + ZoomSDK.version() + separator + locale.toString() + separator + locale.getLanguage() + separator + LivenessSession.sessionId;
		int step = guardIndex + 97;
		guardCounter = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return userAgent;
	}

	static boolean isWifiConnected(Context context) {
		int step = guardIndex + 41;
		guardCounter = step % 128;
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(decryptString('\u27ee', 12, 60).intern())).getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			int next = guardCounter + 51;
			guardIndex = next % 128;
			boolean isWifi = activeNetworkInfo.getType() == 1;
			if (activeNetworkInfo.isConnected() & isWifi) {
				return true;
			}
		}
		int last = guardIndex + 67;
		guardCounter = last % 128;
		return false;
	}

	static void initDecodeTable() {
		try {
			decodeKey = -1086265850298399760L;
			char[] table = new char[623];
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 623);
			decodeTable = table;
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
		throw (T) th;
	}

	final synchronized void fetchConfig(Context context, Callback callback) {
		final Context appContext = context.getApplicationContext();
		try {
			final du request = RequestFactory.newRequestBuilder(context, decryptString('\0', 44, 72).intern(), Boolean.FALSE).ι(new dg.Code().ι()).Ι();
			this.httpClient.ɩ(request).ǃ(new ConfigResponseHandler(appContext, callback));
		}
		catch (RequestFactory.RequestException e) {
			if (callback != null) {
				AsyncTask.execute(new ResultDispatcher(callback, null));
				int step = guardIndex + 63;
				guardCounter = step % 128;
			}
			return;
		}
		int step = guardIndex + 89;
		guardCounter = step % 128;
	}

	static void handleConfigResponse(Context context, String body, Callback callback) {
		boolean success = true;
		boolean verbose = false;
		Throwable error = null;
		ConfigResponse response = null;
		boolean accepted = false;
		try {
			Object parsed = new com.jalvolia.zoom.sdk.libs.af().ɩ(body, ConfigResponse.class);
			response = (ConfigResponse) com.jalvolia.zoom.sdk.libs.bm.ı(ConfigResponse.class).cast(parsed);
			accepted = response.details.success.booleanValue();
		} catch (Throwable t) {
			error = t;
			success = false;
		}
		if (error == null) {
			if (!accepted) {
				success = false;
			} else {
				int step = guardIndex + 89;
				guardCounter = step % 128;
				try {
					EncryptedConfig.save(context, response.details.message.equals(decryptString('\u646c', 3, 116).intern()), response.config);
					RemoteConfig config = response.config;
					ScreenMetrics.sessionId = config.sessionId;
					sessionId = config.uploadUrl;
					verbose = config.verbose;
				} catch (Throwable t) {
					error = t;
					verbose = false;
				}
				if (error == null) {
					try {
						ScreenMetrics.timeoutSeconds = response.config.timeoutSeconds.intValue();
						int maxFrames = response.config.maxFrames.intValue();
						if (maxFrames > 0) {
							int next = guardCounter + 27;
							guardIndex = next % 128;
							FrameLimitStore.save(context, maxFrames);
						}
					} catch (Throwable t) {
						error = t;
					}
				}
			}
		}
		if (error != null) {
			try {
				decryptString('\0', 7, 119).intern();
				decryptString('\0', 39, 126).intern();
				DimensionUtils.logError(error.getMessage());
			} catch (Throwable logFailure) {
				try {
					logFailure.printStackTrace();
				} catch (Throwable t) {
					Result result = new Result(success, verbose);
					if (callback != null) {
						AsyncTask.execute(new ResultDispatcher(callback, result));
						int step = guardIndex + 9;
						guardCounter = step % 128;
					}
					throw t;
				}
				Result result = new Result(success, verbose);
				if (callback != null) {
					AsyncTask.execute(new ResultDispatcher(callback, result));
				}
				PostConfigHandler.run(context);
				PostConfigTask.run(context);
				return;
			}
		}
		Result result = new Result(success, verbose);
		if (callback != null) {
			AsyncTask.execute(new ResultDispatcher(callback, result));
		}
		int step = guardIndex + 31;
		guardCounter = step % 128;
		PostConfigHandler.run(context);
		PostConfigTask.run(context);
	}

	static void deliverResult(Callback callback, Result result) {
		int step = guardCounter + 93;
		guardIndex = step % 128;
		if (callback != null) {
			AsyncTask.execute(new ResultDispatcher(callback, result));
			int next = guardIndex + 35;
			guardCounter = next % 128;
		}
	}

	abstract static class Callback {
		public abstract void onResult(@Nullable Result result);
	}

	static final class Result {
		boolean success;
		boolean cacheHit;
		Result(boolean success, boolean cacheHit) {
			this.success = success;
			this.cacheHit = cacheHit;
		}
	}

	abstract static class Listener {
		void onStart() {
		}
		void onFinish() { }
	}

	final void sendRequest(Context context, PayloadEnvelope payload, boolean cloudOnly, Listener listener) {
		com.jalvolia.zoom.sdk.libs.af gson = new com.jalvolia.zoom.sdk.libs.ag().ɩ().ǃ();
		com.jalvolia.zoom.sdk.libs.as root = new com.jalvolia.zoom.sdk.libs.as();
		if (payload.settings != null) {
			root.ɩ(decryptString('\ud8d0', 7, 459).intern(), payload.settings);
			root.ı(decryptString('\uabb4', 4, 466).intern(), Integer.valueOf(1));
			root.ı(decryptString('\u6058', 3, 470).intern(), Integer.valueOf(1));
			root.ι(decryptString('\0', 4, 473).intern(), LivenessSession.sessionId);
			root.ι(decryptString('\u26b0', 5, 477).intern(), payload.locale);
			root.ι(decryptString('\0', 2, 482).intern(), ScreenMetrics.token);
			root.ι(decryptString('\0', 2, 484).intern(), packageName);
			root.ι(decryptString('\0', 2, 486).intern(), Build.MODEL);
			root.ι(decryptString('\u0506', 2, 488).intern(), ZoomSDK.version());
			root.ι(decryptString('\0', 4, 490).intern(), UUID.randomUUID().toString());
			root.ι(decryptString('\u7e7b', 5, 494).intern(), "");
			root.ι(decryptString('\0', 8, 499).intern(), "");
			root.ι(decryptString('\0', 2, 507).intern(), deviceId);
			final com.jalvolia.zoom.sdk.libs.an endpoints = new com.jalvolia.zoom.sdk.libs.an();
			endpoints.ɩ(Resources2.resolve(Endpoints.defaultEndpoint));
			root.ɩ(decryptString('\uf24c', 2, 179).intern(), endpoints);
		} else {
			root.ι(decryptString('\0', 14, 165).intern(), payload.sessionId);
			final ArrayList<String> tags = payload.tags;
			com.jalvolia.zoom.sdk.libs.ak tagsElement;
			if (tags == null) {
				tagsElement = com.jalvolia.zoom.sdk.libs.al.ι;
			} else {
				com.jalvolia.zoom.sdk.libs.bn treeWriter = new com.jalvolia.zoom.sdk.libs.bn();
				gson.ι(tags, tags.getClass(), treeWriter);
				tagsElement = treeWriter.ǃ();
			}
			root.ɩ(decryptString('\uf24c', 2, 179).intern(), tagsElement);
			if (cloudOnly) {
				final com.jalvolia.zoom.sdk.libs.an script = new com.jalvolia.zoom.sdk.libs.an();
				script.ɩ(decryptString('\0', 13, 181).intern());
				root.ɩ(decryptString('\0', 4, 194).intern(), script);
			}
			root.ι(decryptString('\0', 19, 198).intern(), payload.token);
			root.ι(decryptString('\u4f7f', 19, 217).intern(), payload.platform);
			root.ι(decryptString('\0', 12, 236).intern(), payload.version);
			root.ι(decryptString('\ub62f', 8, 248).intern(), deviceId);
			root.ι(decryptString('\uc23a', 10, 256).intern(), Build.MANUFACTURER);
			root.ι(decryptString('\uc236', 11, 266).intern(), Build.MODEL);
			root.ι(decryptString('\ue9d9', 15, 277).intern(), Build.VERSION.RELEASE);
			root.ι(decryptString('\uebc1', 12, 292).intern(), decryptString('\0', 7, 304).intern());
			root.ι(decryptString('\0', 11, 311).intern(), Build.BRAND);
			root.ι(decryptString('\ufe16', 16, 322).intern(), Build.BOOTLOADER);
			root.ι(decryptString('\u2bdd', 17, 338).intern(), Build.FINGERPRINT);
			String sdkKey = decryptString('\0', 16, 355).intern();
			int sdkInt = Build.VERSION.SDK_INT;
			root.ı(sdkKey, Integer.valueOf(sdkInt));
			root.ι(decryptString('\u7e65', 13, 371).intern(), packageName);
			root.ι(decryptString('\0', 11, 384).intern(), ZoomSDK.version());
			root.ı(decryptString('\0', 13, 395).intern(), Integer.valueOf(ScreenMetrics.timeoutSeconds));
			root.ι(decryptString('\0', 32, 408).intern(), ActivityUtils.activityName);
			if (sdkInt >= 21) {
				int step = guardCounter + 37;
				guardIndex = step % 128;
				root.ι(decryptString('\u025d', 19, 440).intern(), Arrays.toString(Build.SUPPORTED_ABIS));
				int next = guardCounter + 1;
				guardIndex = next % 128;
			}
		}
		final String clientId = payload.clientId;
		final String url;
		if (clientId != null && !clientId.isEmpty()) {
			root.ι(decryptString('\u21d8', 15, 509).intern(), clientId);
			url = decryptString('\u0613', 53, 524).intern();
			int step = guardIndex + 79;
			guardCounter = step % 128;
		} else {
			url = decryptString('\0', 46, 577).intern();
		}
		try {
			du request = RequestFactory.newJsonRequest(context, url, root);
			httpClient.ɩ(request).ǃ(new ReportResponseHandler(listener));
		}
		catch (RequestFactory.RequestException e) {
			e.printStackTrace();
		}
	}

	// Decodes an entry of the embedded string table.
	static String decryptString(char mask, int length, int offset) {
		int step = guardCounter + 77;
		guardIndex = step % 128;
		char[] chars = new char[length];
		int index = 0;
		while (index < length) {
			int loopStep = guardCounter + 115;
			guardIndex = loopStep % 128;
			if (loopStep % 2 != 0) {
				chars[index] = (char) (int) (decodeTable[offset * index] - (index ^ decodeKey) | mask);
				index += 98;
				continue;
			}
			chars[index] = (char) (int) (decodeTable[offset + index] ^ index * decodeKey ^ mask);
			index++;
		}
		String str = new String(chars);
		int next = guardCounter + 111;
		guardIndex = next % 128;
		return str;
	}
}
