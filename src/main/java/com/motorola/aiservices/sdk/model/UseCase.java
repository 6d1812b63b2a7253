package com.motorola.aiservices.sdk.model;

/**
 * The use cases the AI service serves. Each binds through its own intent action, which the service
 * declares in its manifest; the service's provider reports status and version rows under the
 * use case's model name; and the service must be at least minSupportedVersion to serve it.
 */
public enum UseCase {
    /**
     * The model name keys the provider's status and version rows, so changing one breaks the
     * lookup.
     */
    ADAPTIVE_BRIGHTNESS("adaptive_brightness"),
    ADAPTIVE_ICONS("adaptive_icons"),
    AIR_GESTURES("air_gestures"),
    AI_CROPPING("ai_cropping"),
    AI_SEPIA("ai_sepia"),
    AI_ZOOM("ai_zoom"),
    APP_RECOMMENDATION("app_recommendation"),
    APP_USAGE("app_usage"),
    BACKGROUND_SEGMENTATION("background_segmentation"),
    BLUR("blur"),
    BRIGHTNESS("brightness"),
    BW_ART("bw_art"),
    BW_REGULAR("bw_regular"),
    CARTOON_GAN("cartoon_gan"),
    CONTENT_FILTER("content_filter"),
    CONTENT_OBFUSCATION("content_obfuscation"),
    CONTEXT_ENGINE("context_engine"),
    DRAWING_CLASSIFICATION("drawing_classification"),
    EYEGLASS_DETECTION("eyeglass_detection"),
    FACE_DETECTION("face_detection"),
    FAKE_VOICE_DETECTION("fake_voice_detection"),
    FASHION_STYLE_TRANSFER("fashion_style_transfer"),
    HANDWRITING_MATH("handwriting_math"),
    HAR("har"),
    HAR_TRANSITION("har_transition"),
    IMAGE_CAPTION("image_caption"),
    IMAGE_QUALITY("image_quality"),
    KEY_EXTRACTION("key_extraction"),
    LANGUAGE_IDENTIFIER("language_identifier"),
    LIVE_TRANSCRIPTION("live_transcription"),
    MAGIC_TOUCH("magic_touch"),
    OBJECT_DETECTION("object_detection"),
    OBJECT_EXTRACTION("object_extraction"),
    OPTIMIZED_CHARGING("optimized_charging"),
    PEOPLE_NATURE_CLASSIFIER("people_nature_classifier"),
    PHISHING("phishing"),
    SCENE_DETECTION("scene_detection"),
    SHADOW_REMOVAL("shadow_removal"),
    SHAPE_RECOGNITION("shape_recognition"),
    SKETCH("sketch"),
    SKY_SEGMENTATION("sky_segmentation"),
    STYLE_TRANSFER("style_transfer"),
    SUPER_RESOLUTION("super_resolution"),
    TEXT_RECOGNITION("text_recognition"),
    WHISPER("whisper"),
    WRINKLE_REMOVAL("wrinkle_removal");

    /** Every use case's bind action is this prefix followed by its name. */
    public static final String ACTION_PREFIX = "com.motorola.aiservices.action.";

    private final String modelName;

    UseCase(String modelName) {
        this.modelName = modelName;
    }

    public final String getIntent() {
        // Built from the constant's name, not the model name: FACE_DETECTION binds with
        // com.motorola.aiservices.action.FACE_DETECTION. Renaming a constant changes an action the
        // service's manifest must declare.
        return ACTION_PREFIX + name();
    }

    public final String getModelName() {
        return modelName;
    }

    /** The first service release that carries these use cases. */
    public final String getMinSupportedVersion() {
        // Every use case shares this same minimum.
        return "1.0.0.0";
    }
}
