package com.caverock.androidsvg;

import android.graphics.Picture;

/**
 * Plain stand-in for the AndroidSVG library (not served here): a document's root element with
 * its size and view box, and a rendering that records an empty picture of the requested size.
 * Nothing in the app decodes SVG documents; the sync code's Glide transcoder only reads sizes.
 */
public class SVG {
    private final Svg rootElement = new Svg();

    public Svg getRootElement() {
        return rootElement;
    }

    public Picture renderToPicture(int widthInPixels, int heightInPixels) {
        Picture picture = new Picture();
        picture.beginRecording(widthInPixels, heightInPixels);
        picture.endRecording();
        return picture;
    }

    public enum Unit {
        px, em, ex, in, cm, mm, pt, pc, percent
    }

    public static class Length {
        public float value;
        public Unit unit = Unit.px;

        /** The length in pixels at the given density (dots per inch). */
        public float floatValue(float dpi) {
            switch (unit) {
                case in:
                    return value * dpi;
                case cm:
                    return value * dpi / 2.54f;
                case mm:
                    return value * dpi / 25.4f;
                case pt:
                    return value * dpi / 72f;
                case pc:
                    return value * dpi / 6f;
                case em:
                case ex:
                    return value * 16f;
                default:
                    return value;
            }
        }
    }

    public static class Box {
        public float width;
        public float height;
    }

    public static class Svg {
        public Length width;
        public Length height;
        public Box viewBox;
    }
}
