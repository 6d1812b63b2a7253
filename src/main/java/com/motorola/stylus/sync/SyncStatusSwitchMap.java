/*
 * Builds, once at class load, a table from SyncStatus ordinals to the case numbers 1 to 19. Each
 * of the 19 assignments uses a fixed index, and together they cover every index from 0 to 18
 * exactly once. So if SyncStatus has exactly 19 values, no entry is left at 0.
 */
package com.motorola.stylus.sync;

public abstract class SyncStatusSwitchMap {
    // Maps SyncStatus ordinals to the case numbers of switches over SyncStatus
    public static final int[] $SwitchMap$com$motorola$stylus$sync$SyncStatus;

    static {
        // The array is sized by the number of enum values, but indices up to 18 are written.
        // SyncStatus therefore needs at least 19 values, or an ArrayIndexOutOfBoundsException
        // escapes, since only NoSuchFieldError is caught. Any ordinal above 18 keeps 0.
        int[] ordinals = new int[SyncStatus.values().length];
        try {
            // Each try reads SyncStatus.NONE. A NoSuchFieldError from that read skips only this
            // one entry and leaves it at 0.
            SyncStatus status = SyncStatus.NONE;
            ordinals[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            // For example, the status with ordinal 15 maps to case 3.
            ordinals[15] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            // Ordinal 0, the first declared status, maps to case 4.
            ordinals[0] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[14] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[7] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[11] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[6] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[5] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[17] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[18] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[10] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[13] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[12] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[8] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[9] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[16] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            SyncStatus status = SyncStatus.NONE;
            ordinals[4] = 19;
        } catch (NoSuchFieldError e) {}
        // The table is published only after every entry has been written.
        $SwitchMap$com$motorola$stylus$sync$SyncStatus = ordinals;
    }
}
