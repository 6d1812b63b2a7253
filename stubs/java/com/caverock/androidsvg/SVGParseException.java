package com.caverock.androidsvg;

/** Stand-in (see SVG): a document that could not be read. */
public class SVGParseException extends Exception {
    public SVGParseException(String message) {
        super(message);
    }
}
