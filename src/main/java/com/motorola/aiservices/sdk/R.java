package com.motorola.aiservices.sdk;

public final class R {

    public static final class string {
        public static final int transcription_service_stopped = 2131887150;
        public static final int unknown_error = 2131887171;

        private string() {
        }
    }

    private R() {
    }
}
