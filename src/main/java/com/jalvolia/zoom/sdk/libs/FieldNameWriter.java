package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Writes to a JSON writer the name of the field with the given number. */
public interface FieldNameWriter {
    void writeName(JsonWriter writer, int field) throws IOException;
}
