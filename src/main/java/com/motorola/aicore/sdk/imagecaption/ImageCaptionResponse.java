/*
 * Groups the image caption use case's responses as singletons built on UseCaseResponseImpl, with
 * its Failure adding one extra key for oversized input images.
 */
package com.motorola.aicore.sdk.imagecaption;

import com.motorola.aicore.sdk.model.UseCaseResponseImpl;

/**
 * Represents the response for an image caption use case.
 */
public final class ImageCaptionResponse extends UseCaseResponseImpl {
    public static final ImageCaptionResponse INSTANCE = new ImageCaptionResponse();

    public static final class Failure extends UseCaseResponseImpl.Failure {
        public static final Failure INSTANCE = new Failure();
        /**
         * Exposed through getINPUT_IMAGE_BIG on Failure.INSTANCE; the outer response and Safety
         * add no keys of their own.
         */
        private static final String INPUT_IMAGE_BIG = "input_text_big";

        public static void getINPUT_IMAGE_BIG$annotations() {}

        public final String getINPUT_IMAGE_BIG() {
            return INPUT_IMAGE_BIG;
        }
        /**
         * Represents specific failure scenarios during the safety checks process.
         *  */
        public static final class Safety extends UseCaseResponseImpl.Failure.Safety {
            public static final Safety INSTANCE = new Safety();

            private Safety() {}
        }

        private Failure() {}
    }

    /**
     * Private, so INSTANCE is the only response object.
     */
    private ImageCaptionResponse() {}
}
