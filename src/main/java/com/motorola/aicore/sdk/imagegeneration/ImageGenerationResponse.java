package com.motorola.aicore.sdk.imagegeneration;

import com.motorola.aicore.sdk.model.UseCaseResponseImpl;

/**
 * Represents the response fields for an image generation use case.
 */
public final class ImageGenerationResponse extends UseCaseResponseImpl {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final ImageGenerationResponse INSTANCE = new ImageGenerationResponse();

    /**
     * Adds no keys of its own and relies entirely on the base failure types.
     */
    public static final class Failure extends UseCaseResponseImpl.Failure {
        public static final Failure INSTANCE = new Failure();

        /**
         * Represents specific failure scenarios during the safety checks process.
         *  */
        public static final class Safety extends UseCaseResponseImpl.Failure.Safety {
            public static final Safety INSTANCE = new Safety();

            private Safety() {}
        }

        private Failure() {}
    }

    private ImageGenerationResponse() {}
}
