/*
 * Carries a single immutable field, the background color, which the constructor fixes; toString
 * prints it next to constant values for every other listed field.
 */
package com.galnolia.engineview.sdk.engine;

/**
 * 画布Ent信息
 */
public class InkEntInfo {
    public final int backgroundColor;

    public InkEntInfo() {
        // As a packed ARGB int, -1 is 0xFFFFFFFF.
        backgroundColor = -1;//白色背景
    }

    @Override
    public String toString() {
        // Only backgroundColor varies here; type, file and image names, grid style and grid line
        // width are constants.
        return "InkEntInfo{" +
                "type=" + 0 +
                ", fileName='null'" +
                ", backgroundImg='null'" +
                ", tempBackgroundImg='null'" +
                ", thumbNailImg='null'" +
                ", tempThumbNailImg='null'" +
                ", backgroundColor=" + backgroundColor +
                ", backgroundGridStyle=0" +
                ", gridStyleLineWidth=0" +
                '}';
    }
}
