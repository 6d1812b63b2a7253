package com.motorola.stylus.note;

import platform.BackgroundJob;

/**
 * Keeps the saving service job with the connection used for its binding.
 */
public final class NoteSavingHolder {
    public final NoteSavingConnection connection = new NoteSavingConnection();
    public BackgroundJob savingService;
}
