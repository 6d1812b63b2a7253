/*
 * Style record for a text sticky, serialised with Gson under the JSON keys shown. It holds bold,
 * italic and underline flags, a colour with a flag marking custom colours, and a size. New
 * instances start red at size 150; TextSticky's new-item constructor overwrites the colour and
 * size from resources.
 */
package app.sticky.text;

import android.graphics.Color;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import logging.AppLog;

public final class TextStyle2 {

    @SerializedName("bold")
    @Expose
    public boolean bold;

    @SerializedName("color")
    @Expose
    public int color = Color.RED;

    @SerializedName("isCustomColor")
    @Expose
    public boolean customColor;

    @SerializedName("italic")
    @Expose
    public boolean italic;

    /**
     * TextSticky's new-item constructor fills this from a pixel dimension resource.
     */
    @SerializedName("size")
    @Expose
    public int size = 150;

    @SerializedName("underline")
    @Expose
    public boolean underline;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Style{bold=");
        builder.append(this.bold);
        builder.append(", italic=");
        builder.append(this.italic);
        builder.append(", underline=");
        builder.append(this.underline);
        builder.append(", color=");
        builder.append(this.color);
        builder.append(", isCustomColor=");
        builder.append(this.customColor);
        builder.append(", size=");
        return AppLog.appendAndBuild(builder, this.size, '}');
    }
}
