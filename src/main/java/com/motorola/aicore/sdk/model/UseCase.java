package com.motorola.aicore.sdk.model;

/**
 * The use cases the AI core service serves. Each binds through its own intent action, which the
 * service declares in its manifest; the service's provider reports status and use-case info rows
 * under the use case's model name; and the service's version code must be at least
 * minSupportedVersionCode to serve it.
 */
public enum UseCase {
    ACTION_SEARCH("action_search"),
    AI_JOB_SCHEDULER("ai_job_scheduler"),
    CHATBOT("chatbot"),
    FACE_SEARCH("face_search"),
    GLOBAL_SEARCH("global_search"),
    IMAGE_CAPTION("image_caption"),
    IMAGE_GENERATION("image_generation"),
    INFORMATION_EXTRACTION("information_extraction"),
    NL_IMAGE_SEARCH("nl_image_search"),
    /**
     * Here the constant name and model name differ in spelling. The bind action uses the first,
     * and the provider rows use the second.
     */
    OBJECTDETECTION("object_detection"),
    PKB("pkb"),
    PROPERTY_GRAPH_INDEX("property_graph_index"),
    REWRITE_TEXT("rewrite_text"),
    SPEECH_RECOGNITION("speech_recognition"),
    SUMMARIZATION("summarization"),
    TEXT_SIMILARITY("text_similarity"),
    TEXT_UTILITY("text_utility");

    /** Every use case's bind action is this prefix followed by its name. */
    public static final String ACTION_PREFIX = "com.motorola.aicore.action.";

    private final String modelName;

    UseCase(String modelName) {
        this.modelName = modelName;
    }

    public final String getIntent() {
        // Built from the constant's name, not modelName: CHATBOT binds with
        // com.motorola.aicore.action.CHATBOT, so renaming a constant changes its action.
        return ACTION_PREFIX + name();
    }

    public final String getModelName() {
        return modelName;
    }

    /** The first service release (version code 1) carries these use cases. */
    public final long getMinSupportedVersionCode() {
        // Every constant returns 1, so any service version code of 1 or more passes for all of
        // them.
        return 1L;
    }
}
