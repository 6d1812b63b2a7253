package com.lenovo.lsf.account.qrcode.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance of the framed part of a camera preview frame (NV21, NV16 or YUV420p: the first
 * width x height bytes are the grey levels), read by ZXing's own planar source; it also renders
 * that part as a grey bitmap for the viewfinder.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final com.google.zxing.PlanarYUVLuminanceSource source;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height) {
        super(width, height);
        // false means no horizontal flip. A crop outside the frame makes ZXing throw
        // IllegalArgumentException.
        source = new com.google.zxing.PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top,
                width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    public Bitmap renderCroppedGreyscaleBitmap() {
        // ZXing's thumbnail is half the crop in each side; for example, a 400x400 crop gives a
        // 200x200 bitmap.
        int[] pixels = source.renderThumbnail();
        return Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
    }
}
