/*
 * Exposes one RewriteTextResponse and one nested Failure, each reachable only through its INSTANCE
 * because both constructors are private. Failure carries three fixed failure codes, for
 * unsupported style, length and type, which callers read through its getters.
 */
package com.motorola.aicore.sdk.rewritetext;

import com.motorola.aicore.sdk.model.UseCaseResponseImpl;

public final class RewriteTextResponse extends UseCaseResponseImpl {

    public static final RewriteTextResponse INSTANCE = new RewriteTextResponse();
    
    private RewriteTextResponse() {}
    
    public static final class Failure extends UseCaseResponseImpl.Failure {
        
        public static final Failure INSTANCE = new Failure();

        /**
         * These constants are private, so the getters are the only way to read the codes from
         * outside.
         */
        private static final String STYLE_NOT_SUPPORTED = "style_not_supported";
        private static final String LENGTH_NOT_SUPPORTED = "length_not_supported";
        private static final String TYPE_NOT_SUPPORTED = "type_not_supported";
        
        private Failure() {}

        public final String getSTYLE_NOT_SUPPORTED() {
            return STYLE_NOT_SUPPORTED;
        }

        public final String getLENGTH_NOT_SUPPORTED() {
            return LENGTH_NOT_SUPPORTED;
        }

        public final String getTYPE_NOT_SUPPORTED() {
            return TYPE_NOT_SUPPORTED;
        }
        
    }
}
