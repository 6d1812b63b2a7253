package com.caverock.androidsvg;

import android.graphics.Picture;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Plain stand-in for the AndroidSVG library (not served here): a document's root element with
 * its size and view box, and a rendering that records an empty picture of the requested size.
 * The app only reads sizes (the sync code's Glide transcoder, the image sticky), so parsing reads
 * the root element's width, height and viewBox attributes and nothing else.
 */
public class SVG {
    private final Svg rootElement = new Svg();

    public Svg getRootElement() {
        return rootElement;
    }

    /** Reads the root svg element's size attributes from [is]. */
    public static SVG getFromInputStream(InputStream is) throws SVGParseException {
        SVG svg = new SVG();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_DOCUMENT) throw new SVGParseException("no svg element");
                event = parser.next();
            }
            if (!"svg".equals(parser.getName())) throw new SVGParseException("root is not svg");
            svg.rootElement.width = length(parser.getAttributeValue(null, "width"));
            svg.rootElement.height = length(parser.getAttributeValue(null, "height"));
            String viewBox = parser.getAttributeValue(null, "viewBox");
            if (viewBox != null) {
                String[] parts = viewBox.trim().split("[\\s,]+");
                if (parts.length == 4) {
                    Box box = new Box();
                    box.width = Float.parseFloat(parts[2]);
                    box.height = Float.parseFloat(parts[3]);
                    svg.rootElement.viewBox = box;
                }
            }
        } catch (SVGParseException e) {
            throw e;
        } catch (Exception e) {
            throw new SVGParseException(e.getMessage());
        }
        return svg;
    }

    private static Length length(String value) {
        if (value == null) return null;
        String v = value.trim();
        Length length = new Length();
        for (Unit unit : Unit.values()) {
            String suffix = unit == Unit.percent ? "%" : unit.name();
            if (unit != Unit.px && v.endsWith(suffix)) {
                length.unit = unit;
                v = v.substring(0, v.length() - suffix.length());
                break;
            }
        }
        if (v.endsWith("px")) v = v.substring(0, v.length() - 2);
        length.value = Float.parseFloat(v.trim());
        return length;
    }

    public Picture renderToPicture(int widthInPixels, int heightInPixels) {
        Picture picture = new Picture();
        picture.beginRecording(widthInPixels, heightInPixels);
        // Records nothing; AndroidSVG draws the document into the picture.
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
