package com.jalvolia.zoom.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures the {@code ArrayList<String>} type argument.
 */public final class StringListHolder extends TypeToken<ArrayList<String>> {}
