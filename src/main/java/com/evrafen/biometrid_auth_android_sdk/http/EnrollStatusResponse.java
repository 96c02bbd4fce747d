/*
 * Stores per-engine enrollment flags and answers lookups. addInstance appends an entry; the
 * getters look for the first Face entry, or the first Voice entry whose language matches. Three
 * parallel lists share one index per entry, and a lookup with no match reports false.
 */
package com.evrafen.biometrid_auth_android_sdk.http;

import androidx.annotation.NonNull;

import com.evrafen.biometrid_auth_android_sdk.enums.Engine;
import com.evrafen.biometrid_auth_android_sdk.enums.Language;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class EnrollStatusResponse {

    private Dictionary mEnrollStatus = new Dictionary();

    void addInstance(Engine engine, boolean enrollStatus, @Nullable Language language) {
        mEnrollStatus.add(engine, enrollStatus, language);
    }

    public boolean getVoiceEngineEnrollStatus(Language language) {
        return mEnrollStatus.getVoiceEngineStatus(language);
    }

    public boolean getFaceEngineEnrollStatus() {
        return mEnrollStatus.getFaceEngineStatus();
    }

    private class Dictionary {

        @NonNull
        ArrayList<Engine> engines = new ArrayList<>();
        @NonNull
        ArrayList<Boolean> status = new ArrayList<>();
        @NonNull
        ArrayList<Language> languages = new ArrayList<>();

        /**
         * All three lists are appended together, so index i always describes one entry. A null
         * language is stored as is.
         */
        private void add(Engine engine, Boolean enrollStatus,Language language) {
            engines.add(engine);
            status.add(enrollStatus);
            languages.add(language);
        }

        private boolean getFaceEngineStatus() {
            int index = getIndexFromEngine();
            // 100 is the not-found value from getIndexFromEngine. Example: with entries [Voice,
            // Face], the face lookup finds index 1 and returns the flag stored there.
            if (index != 100) {
                return status.get(index);
            }
            return false;
        }

        private boolean getVoiceEngineStatus(Language language) {
            int index = getIndexFromEngine(language);
            if (index != 100) {
                return status.get(index);
            }
            return false;
        }

        private int getIndexFromEngine() {
            for (int i = 0; i < engines.size(); i++) {
                if (Engine.Face == engines.get(i)) {
                    return i;
                }
            }
            return 100;
        }

        private int getIndexFromEngine(Language language) {
            for (int i = 0; i < engines.size(); i++) {
                // Compares enum values by identity. A null language argument matches only entries
                // that were added with a null language.
                if (Engine.Voice == engines.get(i) && language == languages.get(i)) {
                    return i;
                }
            }
            return 100;
        }
    }
}
