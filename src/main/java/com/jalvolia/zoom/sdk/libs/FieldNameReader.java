package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/** Reads the next name from a JSON reader and gives the number of the field it names. */
public interface FieldNameReader {
    int readFieldNumber(JsonReader reader) throws IOException;
}
