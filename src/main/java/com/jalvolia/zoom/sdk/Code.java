package com.jalvolia.zoom.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.HttpUrl;
import com.google.gson.JsonNull;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Code implements ZoomEncryptStrings {

  private static int counter = 1;
  private static char[] chars;
  private static long key;
  private static int stringIndex;
  private static final MediaType mediaType;

  static {
    Code.initKeys();
    mediaType = MediaType.parse(Code.decode(188, 31, '\0').intern());
    int next = Code.stringIndex + 81;
    Code.counter = next % 128;
    int parity = next % 2;
  }


  /**
   * Builds a request whose body is the given object serialized to JSON.
   *
   * @param payload Java object that will be serialized to JSON for delivery
   * @return the built request
   * @throws RequestException if the request headers cannot be built
   */
  static Request createRequest(final Context context, final String url, final Object payload) throws RequestException {
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final String json;
    if (payload == null) {
      int next = Code.stringIndex + 95;
      Code.counter = next % 128;
      int parity = next % 2;
      json = gson.toJson(JsonNull.INSTANCE);
    } else {
      json = gson.toJson(payload, payload.getClass());
    }
    MediaType contentType = Code.mediaType;
    Charset charset = StandardCharsets.UTF_8;
    if ((contentType != null ? 77 : 73) == 77) {
      final Charset declared = contentType.charset(null);
      if (declared == null) {
        contentType = MediaType.parse(new StringBuilder().append(contentType).append("; charset=utf-8").toString());
      } else {
        charset = declared;
      }
    }
    final RequestBody body = RequestBody.create(contentType, json.getBytes(charset));
    final Request request = Code.createRequestBuilder(context, url, Boolean.TRUE).post(body).build();
    int next = Code.counter + 23;
    Code.stringIndex = next % 128;
    if ((next % 2 != 0 ? 0 : 1) != 1) {
      try {
        int trap = 28 / 0;
        return request;
      } catch (Throwable e) {
        throw e;
      }
    }
    return request;
  }

  static Request.Builder newRequestBuilder(final Context context, final String url) throws RequestException {
    final Boolean signed = Boolean.TRUE;
    int next = Code.stringIndex + 3;
    Code.counter = next % 128;
    int trapFlag = next % 2 == 0 ? 1 : 0;
    final Request.Builder builder = Code.createRequestBuilder(context, url, signed);
    if (trapFlag != 0) {
      try {
        int trap = 4 / 0;
      } catch (Throwable e) {
        throw e;
      }
    }
    return builder;
  }

  static Request.Builder createRequestBuilder(final Context context, String url, final Boolean signed) throws RequestException {
    final Request.Builder builder = new Request.Builder();
    if (url == null) {
      throw new NullPointerException("url == null");
    }
    if (url.regionMatches(true, 0, "", 0, 3)) {
      url = new StringBuilder("http:").append(url.substring(3)).toString();
      int next = Code.counter + 41;
      Code.stringIndex = next % 128;
      int parity = next % 2;
    } else if (url.regionMatches(true, 0, "", 0, 4)) {
      url = new StringBuilder("https:").append(url.substring(4)).toString();
    }
    final HttpUrl httpUrl = HttpUrl.parse(url);
    if (httpUrl == null) {
      throw new IllegalArgumentException("unexpected url: ".concat(String.valueOf(url)));
    }
    final Request.Builder headers = builder.url(httpUrl).header(Code.decode(0, 11, '\u9257').intern(), ScreenMetrics.appToken)
        .header(Code.decode(11, 10, '\0').intern(), SessionManager.buildUserAgent(ScreenMetrics.appToken))
        .header(Code.decode(21, 15, '\0').intern(), Code.decode(36, 32, '\0').intern());
    final String stored = context.getSharedPreferences(Code.decode(68, 17, '\u4649').intern(), Context.MODE_PRIVATE)
        .getString(Code.decode(85, 30, '\0').intern(), "");
    if ((!stored.equals("") ? 16 : 84) != 84) {
      int next = Code.stringIndex + 73;
      Code.counter = next % 128;
      int offset;
      int length;
      if ((next % 2 == 0 ? 81 : 43) != 43) {
        offset = 60;
        length = 61;
      } else {
        offset = 115;
        length = 12;
      }
      headers.header(Code.decode(offset, length, '\0').intern(), stored);
    }
    if ((signed.booleanValue() ? 0 : 1) != 1) {
      int next = Code.counter + 15;
      Code.stringIndex = next % 128;
      int parity = next % 2;
      if (SessionManager.sessionId == null) {
        throw new RequestException(Code.decode(127, 22, '\u657a').intern());
      }
      try {
        final String digest = Crypto.digest(new StringBuilder().append(Code.decode(36, 32, '\0').intern()).append(SessionManager.sessionId).toString())
            .toLowerCase();
        headers.header(Code.decode(149, 13, '\u7074').intern(), digest);
      } catch (Exception ex) {
        throw new RequestException(Code.decode(162, 26, '\u8f32').intern());
      }
    }
    return headers;
  }

  static final class RequestException extends Exception
  {
    RequestException(final String message) {
      super(message);
    }
  }

  private static String decode(final int offset, final int length, final char mask) {
    final char[] array = new char[length];
    int next = Code.stringIndex + 43;
    Code.counter = next % 128;
    int parity = next % 2;
    int index = 0;
    while ((index < length ? 70 : 96) != 96) {
      int step = Code.counter + 61;
      Code.stringIndex = step % 128;
      if ((step % 2 != 0 ? 1 : 0) != 1) {
        array[index] = (char) (int) (Code.chars[offset + index] ^ index * Code.key ^ mask);
        index++;
        continue;
      }
      array[index] = (char) (int) (Code.chars[offset * index] % (index / Code.key) % mask);
      index += 100;
    }
    return new String(array);
  }

  static void initKeys() {
    Code.key = 7131834524320713898L;
    Code.chars = new char[] {  };
  }
}
