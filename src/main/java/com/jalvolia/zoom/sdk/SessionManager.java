/*
 * Builds a single shared manager that owns an HTTPS client with a custom trust manager and keeps
 * static identity fields (device id, package name, hash key) for the requests it sends.
 * fetchConfig posts a configuration request, and storeConfig turns a response body into stored
 * settings, a Result for the caller's Callback, and the follow-up PostConfigHandler and
 * PostConfigTask runs. sendRequest assembles one of two JSON report shapes from a payload and
 * device facts, then enqueues it on the same client. Every key, URL and constant comes from
 * decryptString, so the static initializer must fill the decode table before any other member
 * runs.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jalvolia.zoom.sdk.libs.FieldNameWriter;
import com.jalvolia.zoom.sdk.libs.FieldNameReader;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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
	/**
	 * Filled once by initDecodeTable in the static initializer and only read afterwards by
	 * decryptString, together with decodeKey.
	 */
	private static char[] decodeTable;
	/**
	 * Computed at most once, by the constructor or getDeviceId, and read by buildUserAgent and
	 * sendRequest; clearInstance does not reset it.
	 */
	static String deviceId;
	// Counters stepped by most methods; some steps deliberately raise a runtime fault.
	static int guardCounter = 1;
	/**
	 * storeConfig writes the received config's uploadUrl here, not the config's own sessionId
	 * field.
	 */
	static String sessionId;
	private static String hashKey;
	/**
	 * The singleton returned by getInstance; replaced only after clearInstance sets it to null.
	 */
	private static SessionManager instance;
	static String packageName;
	private static long decodeKey;
	static int reportsSent;
	static int guardIndex;
	/**
	 * Built by createHttpClient as part of field initialization, before the constructor body runs,
	 * so a security setup failure aborts construction with a RuntimeException.
	 */
	@NonNull
	private final OkHttpClient httpClient = createHttpClient();

	static {
		// Runs first so that decryptString has a table before any constructor or static method
		// asks for a string.
		initDecodeTable();
		reportsSent = 0;
		int step = guardCounter + 81;
		guardIndex = step % 128;
		if (step % 2 != 0) {
			int length = ((Object[]) null).length;
		}
	}

	/**
	 * Configuration received from the server; the field defaults survive only when the JSON lacks
	 * the key, because an explicit null overwrites them in read.
	 */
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
		Boolean enabled = true;
		Integer retryCount = 10;
		private Double qualityScore;
		Boolean allowCellular = false;
		Integer batchSize = 0;
		Boolean enableAudio = true;
		Double scale = (double) 0;

		/**
		 * Field names come from fieldNames by numbers that belong to a different table than the
		 * numbers read uses, so sessionId is written as 0 but read as 2.
		 */
		public final void write(Gson gson, JsonWriter writer, FieldNameWriter fieldNames) throws java.io.IOException {
			writer.beginObject();
			// The object is compared with its own field value, which can never be the same
			// reference, so this field and every one below it is written whatever its value.
			if ( (Object) this != sessionId ) {
				fieldNames.writeName(writer, 0);
				writer.value(sessionId);
			}
			if ( (Object) this != enableLogs ) {
				fieldNames.writeName(writer, 17);
				writer.value(enableLogs);
			}
			if ( (Object) this != debugMode ) {
				fieldNames.writeName(writer, 11);
				writer.value(debugMode);
			}
			if ( (Object) this != retryCount ) {
				fieldNames.writeName(writer, 18);
				com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Integer.class, retryCount).write(writer, retryCount);
			}
			if ( (Object) this != batchSize ) {
				fieldNames.writeName(writer, 3);
				com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Integer.class, batchSize).write(writer, batchSize);
			}
			if ( (Object) this != enableAudio ) {
				fieldNames.writeName(writer, 26);
				writer.value(enableAudio);
			}
			if ( (Object) this != scale ) {
				fieldNames.writeName(writer, 5);
				com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Double.class, scale).write(writer, scale);
			}
			if ( (Object) this != threshold ) {
				fieldNames.writeName(writer, 4);
				com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Double.class, threshold).write(writer, threshold);
			}
			if ( (Object) this != qualityScore ) {
				fieldNames.writeName(writer, 16);
				com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Double.class, qualityScore).write(writer, qualityScore);
			}
			if ( (Object) this != uploadUrl ) {
				fieldNames.writeName(writer, 1);
				writer.value(uploadUrl);
			}
			if ( (Object) this != verbose ) {
				fieldNames.writeName(writer, 23);
				writer.value(verbose);
			}
			if ( (Object) this != trackLocation ) {
				fieldNames.writeName(writer, 6);
				writer.value(trackLocation);
			}
			if ( (Object) this != maxFrames ) {
				fieldNames.writeName(writer, 8);
				com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Integer.class, maxFrames).write(writer, maxFrames);
			}
			if ( (Object) this != timeoutSeconds ) {
				fieldNames.writeName(writer, 25);
				com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Integer.class, timeoutSeconds).write(writer, timeoutSeconds);
			}
			if ( (Object) this != enabled ) {
				fieldNames.writeName(writer, 20);
				writer.value(enabled);
			}
			if ( (Object) this != allowCellular ) {
				fieldNames.writeName(writer, 13);
				writer.value(allowCellular);
			}
			writer.endObject();
		}

		/**
		 * Reads one JSON object, mapping each key to a number through fieldNumbers and assigning
		 * the matching field; keys are accepted in any order and a repeated key leaves the last
		 * value.
		 */
		public final void read(Gson gson, JsonReader reader, FieldNameReader fieldNumbers) throws java.io.IOException {
			reader.beginObject();
			while (reader.hasNext()) {
				switch (fieldNumbers.readFieldNumber(reader)) {
					case 1: {
						if ( reader.peek() != JsonToken.NULL ) {
							// A JSON boolean is accepted for this string field and stored as its
							// text, so a true value becomes "true".
							uploadUrl = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
						} else {
							// An explicit JSON null clears the field rather than keeping the
							// default; the null token must still be consumed to keep the reader in
							// step.
							uploadUrl = null;
							reader.nextNull();
						}
						break;
					}
					case 2: {
						if ( reader.peek() != JsonToken.NULL ) {
							sessionId = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
						} else {
							sessionId = null;
							reader.nextNull();
						}
						break;
					}
					case 3: {
						if ( reader.peek() != JsonToken.NULL ) {
							qualityScore = ((Double)gson.getAdapter(TypeToken.get(Double.class)).read(reader));
						} else {
							qualityScore = null;
							reader.nextNull();
						}
						break;
					}
					case 6: {
						if ( reader.peek() != JsonToken.NULL ) {
							allowCellular = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
						} else {
							allowCellular = null;
							reader.nextNull();
						}
						break;
					}
					case 10: {
						if ( reader.peek() != JsonToken.NULL ) {
							retryCount = ((Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader));
						} else {
							retryCount = null;
							reader.nextNull();
						}
						break;
					}
					case 11: {
						if ( reader.peek() != JsonToken.NULL ) {
							trackLocation = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
						} else {
							trackLocation = null;
							reader.nextNull();
						}
						break;
					}
					case 12: {
						if ( reader.peek() != JsonToken.NULL ) {
							enableLogs = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
						} else {
							enableLogs = null;
							reader.nextNull();
						}
						break;
					}
					case 14: {
						if ( reader.peek() != JsonToken.NULL ) {
							maxFrames = ((Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader));
						} else {
							maxFrames = null;
							reader.nextNull();
						}
						break;
					}
					case 15: {
						if ( reader.peek() != JsonToken.NULL ) {
							enabled = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
						} else {
							enabled = null;
							reader.nextNull();
						}
						break;
					}
					case 16: {
						if ( reader.peek() != JsonToken.NULL ) {
							batchSize = ((Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader));
						} else {
							batchSize = null;
							reader.nextNull();
						}
						break;
					}
					case 18: {
						if ( reader.peek() != JsonToken.NULL ) {
							scale = ((Double)gson.getAdapter(TypeToken.get(Double.class)).read(reader));
						} else {
							scale = null;
							reader.nextNull();
						}
						break;
					}
					case 19: {
						if ( reader.peek() != JsonToken.NULL ) {
							enableAudio = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
						} else {
							enableAudio = null;
							reader.nextNull();
						}
						break;
					}
					case 24: {
						if ( reader.peek() != JsonToken.NULL ) {
							verbose = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
						} else {
							verbose = null;
							reader.nextNull();
						}
						break;
					}
					case 25: {
						if ( reader.peek() != JsonToken.NULL ) {
							debugMode = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
						} else {
							debugMode = null;
							reader.nextNull();
						}
						break;
					}
					case 26: {
						if ( reader.peek() != JsonToken.NULL ) {
							timeoutSeconds = ((Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader));
						} else {
							timeoutSeconds = null;
							reader.nextNull();
						}
						break;
					}
					case 27: {
						if ( reader.peek() != JsonToken.NULL ) {
							threshold = ((Double)gson.getAdapter(TypeToken.get(Double.class)).read(reader));
						} else {
							threshold = null;
							reader.nextNull();
						}
						break;
					}
					// Numbers with no case here, including any unknown key, have their value
					// skipped whole, nested objects included.
					default: {
						reader.skipValue();
					}
				}
			}
			reader.endObject();
		}
	}

	/**
	 * Top-level response: config holds the settings and details holds the outcome that storeConfig
	 * checks before using them.
	 */
	public static class ConfigResponse {
		RemoteConfig config;
		ResponseStatus details;

		/**
		 * Outcome block; storeConfig requires success to be true and compares message against a
		 * decoded constant.
		 */
		public static class ResponseStatus {
			Boolean success;
			String message;
			private Integer statusCode;

			public final void write(Gson gson, JsonWriter writer, FieldNameWriter fieldNames) throws java.io.IOException {
				writer.beginObject();
				if ( (Object) this != success ) {
					fieldNames.writeName(writer, 24);
					writer.value(success);
				}
				if ( (Object) this != statusCode ) {
					fieldNames.writeName(writer, 28);
					com.jalvolia.zoom.sdk.libs.FieldAdapters.forValue(gson, Integer.class, statusCode).write(writer, statusCode);
				}
				if ( (Object) this != message ) {
					fieldNames.writeName(writer, 12);
					writer.value(message);
				}
				writer.endObject();
			}

			/**
			 * Same pattern as RemoteConfig.read: nulls clear fields, a boolean message becomes its
			 * text, and other keys are skipped.
			 */
			public final void read(Gson gson, JsonReader reader, FieldNameReader fieldNumbers) throws java.io.IOException {
				reader.beginObject();
				while (reader.hasNext()) {
					switch (fieldNumbers.readFieldNumber(reader)) {
						case 4: {
							if ( reader.peek() != JsonToken.NULL ) {
								statusCode = ((Integer)gson.getAdapter(TypeToken.get(Integer.class)).read(reader));
							} else {
								statusCode = null;
								reader.nextNull();
							}
							break;
						}
						case 20: {
							if ( reader.peek() != JsonToken.NULL ) {
								success = ((Boolean)gson.getAdapter(TypeToken.get(Boolean.class)).read(reader));
							} else {
								success = null;
								reader.nextNull();
							}
							break;
						}
						case 21: {
							if ( reader.peek() != JsonToken.NULL ) {
								message = reader.peek() != JsonToken.BOOLEAN ? reader.nextString() : Boolean.toString(reader.nextBoolean());
							} else {
								message = null;
								reader.nextNull();
							}
							break;
						}
						default: {
							reader.skipValue();
						}
					}
				}
				reader.endObject();
			}
		}
	}

	/**
	 * Synchronized on the class, so concurrent first calls create only one manager; later calls
	 * return it without touching the context.
	 */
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

	/**
	 * Dropping the singleton makes the next getInstance build a new manager and HTTP client, while
	 * the static device id, package name and hash key stay as they were.
	 */
	static synchronized void clearInstance() {
		int step = guardIndex + 11;
		int counter = guardCounter = step % 128;
		instance = null;
		int next = counter + 7;
		guardIndex = next % 128;
	}

	/**
	 * Goes through getInstance, so the first caller also triggers construction and the device-id
	 * work it does.
	 */
	@NonNull
	static OkHttpClient getHttpClient(Context context) {
		int step = guardCounter + 109;
		guardIndex = step % 128;
		OkHttpClient client = getInstance(context).httpClient;
		int next = guardIndex + 103;
		guardCounter = next % 128;
		if (next % 2 == 0) {
			int fault = 55 / 0;
		}
		return client;
	}

	/**
	 * Each static is filled only while still null, so the first construction decides the values
	 * for the life of the process.
	 */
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

	/**
	 * Hashes a seed read from EncryptedConfig with a decoded second argument and keeps a prefix of
	 * the result; the branch taken decides which argument and prefix length are used.
	 */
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
			// Any failure in reading the seed or hashing is logged, and a fixed decoded id is
			// returned instead, so callers never receive an exception from here.
			ErrorLogger.log(e);
			return decryptString('\0', 7, 25).intern();
		}
	}

	/**
	 * Lets callers get the id without building a manager; the synchronized modifier stops two
	 * threads from computing it at once.
	 */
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

	/**
	 * Pairs the trust manager from CertificatePinningTrustManager with an SSLContext whose
	 * protocol name is decoded, then hands both to OkHttp so server certificates are checked by
	 * that manager.
	 */
	private static synchronized OkHttpClient createHttpClient() {
		OkHttpClient client;
		try {
			final X509TrustManager trustManager = CertificatePinningTrustManager.create();
			final SSLContext sslContext = SSLContext.getInstance(decryptString('\ub984', 3, 32).intern());
			// Null key managers mean no client certificate is offered, and a null SecureRandom
			// makes the context use its default source.
			sslContext.init(null, new TrustManager[]{trustManager}, null);
			TlsSocketFactory socketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
			client = new OkHttpClient.Builder().sslSocketFactory(socketFactory, trustManager).build();
			client.connectionPool().evictAll();
		}
		catch (GeneralSecurityException e) {
			e.printStackTrace();
			// The checked exception is printed and replaced with a RuntimeException that carries
			// no cause or message.
			throw new RuntimeException();
		}
		int step = guardCounter + 9;
		guardIndex = step % 128;
		return client;
	}

	/**
	 * Joins a decoded prefix, package name, user id, device id, device model, SDK version, locale,
	 * language and the liveness session id, with a decoded separator between the parts that follow
	 * the package name.
	 */
	static String buildUserAgent(String userId) {
		final String separator = decryptString('\0', 1, 59).intern();
		final Locale locale = Locale.getDefault();
		// Reads the statics directly, so if no manager has been built yet the package name and
		// device id appear as the text "null".
		String userAgent = decryptString('\0', 24, 35).intern() + packageName + separator + userId + separator + deviceId + separator + Build.MODEL + separator + ZoomSDK.version() + separator + locale.toString() + separator + locale.getLanguage() + separator + LivenessSession.sessionId;
		int step = guardIndex + 97;
		guardCounter = step % 128;
		if (step % 2 == 0) {
			int length = ((Object[]) null).length;
		}
		return userAgent;
	}

	/**
	 * True only when an active network exists, reports type 1 (ConnectivityManager.TYPE_WIFI) and
	 * is connected; no active network gives false.
	 */
	static boolean isWifiConnected(Context context) {
		int step = guardIndex + 41;
		guardCounter = step % 128;
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(decryptString('\u27ee', 12, 60).intern())).getActiveNetworkInfo();
		if (activeNetworkInfo != null) {
			int next = guardCounter + 51;
			guardIndex = next % 128;
			boolean isWifi = activeNetworkInfo.getType() == 1;
			// The non-short-circuit & evaluates both sides, which is harmless here since
			// isConnected has no side effects.
			if (activeNetworkInfo.isConnected() & isWifi) {
				return true;
			}
		}
		int last = guardIndex + 67;
		guardCounter = last % 128;
		return false;
	}

	/**
	 * Fills decodeTable by reading ISO-8859-1 bytes as a char buffer, two bytes per char in the
	 * buffer's default big-endian order.
	 */
	static void initDecodeTable() {
		try {
			decodeKey = -1086265850298399760L;
			char[] table = new char[623];
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 623);
			decodeTable = table;
		} catch (Throwable th) {
			// Any failure, checked or not, is rethrown unchanged through sneakyThrow, so the class
			// fails to initialize with that original error.
			throw sneakyThrow(th);
		}
	}

	/**
	 * The cast to T is erased at runtime, so the original throwable leaves unwrapped even when
	 * checked; the declared return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
		throw (T) th;
	}

	/**
	 * Builds a POST with an empty form body and enqueues it, so the method returns before any
	 * response arrives and ConfigResponseHandler receives the outcome on OkHttp's thread.
	 */
	final synchronized void fetchConfig(Context context, Callback callback) {
		final Context appContext = context.getApplicationContext();
		try {
			final Request request = Code.createRequestBuilder(context, decryptString('\0', 44, 72).intern(), Boolean.FALSE).post(new FormBody.Builder().build()).build();
			// The handler gets the application context, so the pending call keeps no reference to
			// the context the caller passed in.
			this.httpClient.newCall(request).enqueue(new ConfigResponseHandler(appContext, callback));
		}
		catch (Code.RequestException e) {
			if (callback != null) {
				// When the request cannot be built, the callback still hears back, with a null
				// Result, on a background thread.
				AsyncTask.execute(new ResultDispatcher(callback, null));
				int step = guardIndex + 63;
				guardCounter = step % 128;
			}
			return;
		}
		int step = guardIndex + 89;
		guardCounter = step % 128;
	}

	/**
	 * Parses body as a ConfigResponse, applies it if details.success is true, and then reports
	 * Result(success, verbose) to the callback and runs the two post-config tasks.
	 */
	static void storeConfig(Context context, String body, Callback callback) {
		boolean success = true;
		boolean verbose = false;
		Throwable error = null;
		ConfigResponse response = null;
		boolean accepted = false;
		try {
			Object parsed = new Gson().fromJson(body, ConfigResponse.class);
			response = (ConfigResponse) Primitives.wrap(ConfigResponse.class).cast(parsed);
			// A body without details or success throws a NullPointerException here, which is
			// caught and counted as a failed parse.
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
					// The first argument is true only when the message equals a decoded constant;
					// equals on a null message throws and sends the code to the error path.
					EncryptedConfig.save(context, response.details.message.equals(decryptString('\u646c', 3, 116).intern()), response.config);
					RemoteConfig config = response.config;
					ScreenMetrics.sessionId = config.sessionId;
					sessionId = config.uploadUrl;
					// Unboxing a null verbose throws, which resets verbose to false and records
					// the error.
					verbose = config.verbose;
				} catch (Throwable t) {
					error = t;
					verbose = false;
				}
				if (error == null) {
					try {
						// An error from here on is logged but leaves success true; for example, a
						// null timeoutSeconds in an accepted response still yields Result(true,
						// verbose).
						ScreenMetrics.timeoutSeconds = response.config.timeoutSeconds.intValue();
						int maxFrames = response.config.maxFrames.intValue();
						// Zero or negative frame limits are ignored, so an earlier stored limit
						// stays in place.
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
		// The error is reported only through DimensionUtils.logError; if that throws, the logging
		// failure is printed and the result is still delivered.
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
					// Only this path skips the post-config tasks, because the printing failure is
					// rethrown after the callback is queued.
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
		// Reached after successful logging or with no error at all, so the callback gets its
		// result before PostConfigHandler and PostConfigTask run.
		Result result = new Result(success, verbose);
		if (callback != null) {
			AsyncTask.execute(new ResultDispatcher(callback, result));
		}
		int step = guardIndex + 31;
		guardCounter = step % 128;
		PostConfigHandler.run(context);
		PostConfigTask.run(context);
	}

	/**
	 * AsyncTask.execute(Runnable) uses AsyncTask's default serial executor, so results are
	 * delivered one at a time off the calling thread; a null callback is ignored.
	 */
	static void dispatchResult(Callback callback, Result result) {
		int step = guardCounter + 93;
		guardIndex = step % 128;
		if (callback != null) {
			AsyncTask.execute(new ResultDispatcher(callback, result));
			int next = guardIndex + 35;
			guardCounter = next % 128;
		}
	}

	/**
	 * Receives a null Result when the configuration request could not even be built.
	 */
	abstract static class Callback {
		public abstract void onResult(@Nullable Result result);
	}

	/**
	 * storeConfig passes the config's verbose flag as the second value.
	 */
	static final class Result {
		boolean success;
		boolean cacheHit;
		Result(boolean success, boolean cacheHit) {
			this.success = success;
			this.cacheHit = cacheHit;
		}
	}

	/**
	 * Both methods default to doing nothing, so subclasses override only what they need.
	 */
	abstract static class Listener {
		void onSendFailed() {
		}
		void onSent() { }
	}

	/**
	 * Builds one of two JSON bodies, chosen by whether payload.settings is present, adds the
	 * client id when given, and enqueues the request so results reach the listener asynchronously.
	 */
	final void sendRequest(Context context, PayloadEnvelope payload, boolean cloudOnly, Listener listener) {
		// HTML escaping is off, so characters such as <, > and & stay literal in the body.
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		JsonObject root = new JsonObject();
		// Settings shape: the settings tree plus fixed values, session and device identity, and a
		// one-element endpoint array.
		if (payload.settings != null) {
			root.add(decryptString('\ud8d0', 7, 459).intern(), payload.settings);
			root.addProperty(decryptString('\uabb4', 4, 466).intern(), Integer.valueOf(1));
			root.addProperty(decryptString('\u6058', 3, 470).intern(), Integer.valueOf(1));
			root.addProperty(decryptString('\0', 4, 473).intern(), LivenessSession.sessionId);
			root.addProperty(decryptString('\u26b0', 5, 477).intern(), payload.locale);
			root.addProperty(decryptString('\0', 2, 482).intern(), ScreenMetrics.appToken);
			root.addProperty(decryptString('\0', 2, 484).intern(), packageName);
			root.addProperty(decryptString('\0', 2, 486).intern(), Build.MODEL);
			root.addProperty(decryptString('\u0506', 2, 488).intern(), ZoomSDK.version());
			// A fresh random UUID on each call, so two sends of the same payload still differ in
			// this field.
			root.addProperty(decryptString('\0', 4, 490).intern(), UUID.randomUUID().toString());
			root.addProperty(decryptString('\u7e7b', 5, 494).intern(), "");
			root.addProperty(decryptString('\0', 8, 499).intern(), "");
			root.addProperty(decryptString('\0', 2, 507).intern(), deviceId);
			final JsonArray endpoints = new JsonArray();
			endpoints.add(Resources2.interleaveChars(Endpoints.defaultEndpoint));
			// Uses the same decoded key that holds the tags in the other shape.
			root.add(decryptString('\uf24c', 2, 179).intern(), endpoints);
		} else {
			root.addProperty(decryptString('\0', 14, 165).intern(), payload.sessionId);
			final ArrayList<String> tags = payload.tags;
			JsonElement tagsElement;
			// Missing tags are sent as JSON null rather than being left out.
			if (tags == null) {
				tagsElement = JsonNull.INSTANCE;
			} else {
				JsonTreeWriter treeWriter = new JsonTreeWriter();
				// Serializes the list through Gson into a JsonTreeWriter so it can be placed in
				// the tree as an element rather than a quoted string.
				gson.toJson(tags, tags.getClass(), treeWriter);
				tagsElement = treeWriter.get();
			}
			root.add(decryptString('\uf24c', 2, 179).intern(), tagsElement);
			// cloudOnly adds a one-element array only in the tags shape; the settings shape
			// ignores it.
			if (cloudOnly) {
				final JsonArray script = new JsonArray();
				script.add(decryptString('\0', 13, 181).intern());
				root.add(decryptString('\0', 4, 194).intern(), script);
			}
			root.addProperty(decryptString('\0', 19, 198).intern(), payload.token);
			root.addProperty(decryptString('\u4f7f', 19, 217).intern(), payload.platform);
			root.addProperty(decryptString('\0', 12, 236).intern(), payload.version);
			root.addProperty(decryptString('\ub62f', 8, 248).intern(), deviceId);
			root.addProperty(decryptString('\uc23a', 10, 256).intern(), Build.MANUFACTURER);
			root.addProperty(decryptString('\uc236', 11, 266).intern(), Build.MODEL);
			root.addProperty(decryptString('\ue9d9', 15, 277).intern(), Build.VERSION.RELEASE);
			root.addProperty(decryptString('\uebc1', 12, 292).intern(), decryptString('\0', 7, 304).intern());
			root.addProperty(decryptString('\0', 11, 311).intern(), Build.BRAND);
			root.addProperty(decryptString('\ufe16', 16, 322).intern(), Build.BOOTLOADER);
			root.addProperty(decryptString('\u2bdd', 17, 338).intern(), Build.FINGERPRINT);
			String sdkKey = decryptString('\0', 16, 355).intern();
			int sdkInt = Build.VERSION.SDK_INT;
			root.addProperty(sdkKey, Integer.valueOf(sdkInt));
			root.addProperty(decryptString('\u7e65', 13, 371).intern(), packageName);
			root.addProperty(decryptString('\0', 11, 384).intern(), ZoomSDK.version());
			root.addProperty(decryptString('\0', 13, 395).intern(), Integer.valueOf(ScreenMetrics.timeoutSeconds));
			root.addProperty(decryptString('\0', 32, 408).intern(), ActivityUtils.resolutionText);
			// Build.SUPPORTED_ABIS exists only from API 21, so older devices send no ABI list.
			if (sdkInt >= 21) {
				int step = guardCounter + 37;
				guardIndex = step % 128;
				root.addProperty(decryptString('\u025d', 19, 440).intern(), Arrays.toString(Build.SUPPORTED_ABIS));
				int next = guardCounter + 1;
				guardIndex = next % 128;
			}
		}
		final String clientId = payload.clientId;
		final String url;
		// An empty client id counts as absent; a present one both adds a property and switches to
		// a different decoded URL.
		if (clientId != null && !clientId.isEmpty()) {
			root.addProperty(decryptString('\u21d8', 15, 509).intern(), clientId);
			url = decryptString('\u0613', 53, 524).intern();
			int step = guardIndex + 79;
			guardCounter = step % 128;
		} else {
			url = decryptString('\0', 46, 577).intern();
		}
		try {
			Request request = Code.createRequest(context, url, root);
			httpClient.newCall(request).enqueue(new ReportResponseHandler(listener));
		}
		catch (Code.RequestException e) {
			e.printStackTrace();
			// As for a failed send, the listener hears of it through onSendFailed.
			listener.onSendFailed();
		}
	}

	// Decodes an entry of the embedded string table.
	static String decryptString(char mask, int length, int offset) {
		int step = guardCounter + 77;
		guardIndex = step % 128;
		// Length decides the size of the result, and offset decides where in decodeTable the
		// characters start.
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
			// Char i is table[offset + i] XOR (i * decodeKey) XOR mask, cut to 16 bits; with
			// length 3 and offset 116, entries 116 to 118 are read.
			chars[index] = (char) (int) (decodeTable[offset + index] ^ index * decodeKey ^ mask);
			index++;
		}
		// Equal arguments give equal strings, and the intern() calls at each call site make them
		// share one instance.
		String str = new String(chars);
		int next = guardCounter + 111;
		guardIndex = next % 128;
		return str;
	}
}
