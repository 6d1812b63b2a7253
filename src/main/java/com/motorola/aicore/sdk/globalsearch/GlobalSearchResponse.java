/*
 * Holds the global search use case's response keys as singletons: the outer object exposes two
 * string keys through getters, and nested Failure and Safety objects mirror the
 * UseCaseResponseImpl hierarchy.
 */
package com.motorola.aicore.sdk.globalsearch;

import com.motorola.aicore.sdk.model.UseCaseResponseImpl;

public final class GlobalSearchResponse extends UseCaseResponseImpl {
    public static final GlobalSearchResponse INSTANCE = new GlobalSearchResponse();

    private static final String AVAILABLE_SEARCH_ENGINES = "list_ai_search_engines_available";
    private static final String AVAILABLE_LOCALE_CODES = "get_available_language_success";

    public static final class Failure extends UseCaseResponseImpl.Failure {
        public static final Failure INSTANCE = new Failure();

        public static final class Safety extends UseCaseResponseImpl.Failure.Safety {
            public static final Safety INSTANCE = new Safety();

            private Safety() {}
        }

        private Failure() {}
    }

    /**
     * A private constructor leaves INSTANCE as the only object of this class; the nested classes
     * follow the same rule.
     */
    private GlobalSearchResponse() {}

    public static void getAVAILABLE_LOCALE_CODES$annotations() {}

    public static void getAVAILABLE_SEARCH_ENGINES$annotations() {}

    public final String getAVAILABLE_LOCALE_CODES() {
        return AVAILABLE_LOCALE_CODES;
    }

    public final String getAVAILABLE_SEARCH_ENGINES() {
        return AVAILABLE_SEARCH_ENGINES;
    }
}
