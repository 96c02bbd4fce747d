package com.jalvolia.zoom.sdk.libs;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/** The Gson adapter for a field's value: by the value's own class, or the declared one for null. */
public final class FieldAdapters {
    @SuppressWarnings("rawtypes")
    public static TypeAdapter forValue(Gson gson, Class<?> declared, Object value) {
        Class<?> type = value != null ? value.getClass() : declared;
        return gson.getAdapter(type);
    }
}
