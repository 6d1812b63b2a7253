/*
 * A Lottie animation view that recolours its animation from a layout attribute. The constructor
 * splits the attribute string on ';' into entries and each entry on ',' into colour names. Each
 * name is resolved through parseColor, and one colour list per entry is stored in colorValues.
 * onAttachedToWindow turns every stored colour into a colour filter over the whole composition.
 * playIfAnimationsEnabled starts playback only when the view is visible and system animations are
 * not turned off.
 */
package com.motorola.stylus.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

import app.stream.DispatchingConsumer;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.motorola.stylus.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;








public final class LottieAnimationViewExt extends LottieAnimationView {
    /**
     * One list of Integer colours per ';' entry, in attribute order; only colours that resolved to
     * a non-zero value are kept.
     */
    public final ArrayList colorValues = new ArrayList<>(10);

    /**
     * Returned by parseColor when a name cannot be resolved; 0 also means no colour, so a resolved
     * fully transparent colour is dropped too.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public LottieAnimationViewExt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Index 0 is the first attribute of the LottieAnimationViewExt styleable; a missing or
        // empty string leaves colorValues empty.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.LottieAnimationViewExt);
        Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
        CharSequence string = typedArray.getString(0);
        if (!TextUtils.isEmpty(string)) {
            colorValues.clear();
            Intrinsics.checkNotNull(string);
            Pattern pattern = Pattern.compile(";");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Matcher matcher = pattern.matcher(string);
            List parts;
            // Without any ';' the whole string is the single entry, e.g. "colorAccent" gives
            // ["colorAccent"].
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(string.toString());
            } else {
                ArrayList found = new ArrayList<>(10);
                int start = 0;
                do {
                    // Pieces between separators are kept even when empty, so
                    // "#ff0000;;colorAccent;" gives ["#ff0000", "", "colorAccent", ""].
                    found.add(string.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                found.add(string.subSequence(start, string.length()).toString());
                parts = found;
            }
            // Drop trailing empty entries
            List trimmed;
            trim: {
                if (!parts.isEmpty()) {
                    ListIterator listIterator = parts.listIterator(parts.size());
                    while (listIterator.hasPrevious()) {
                        if (((String) listIterator.previous()).length() != 0) {
                            // After previous() returns index k, nextIndex() is k, so take(k+1)
                            // keeps everything up to the last non-empty piece. The example above
                            // becomes ["#ff0000", "", "colorAccent"], while ";;" gives an empty
                            // list.
                            trimmed = CollectionsKt.take((Iterable) parts, listIterator.nextIndex() + 1);
                            break trim;
                        }
                    }
                }
                trimmed = CollectionsKt.emptyList();
            }
            Stream stream = Arrays.stream(((Collection) trimmed).toArray(new String[0]));
            // Each entry is a colour or a comma-separated list of colours.
            final Function1 valueConsumer = entry -> {
                // Each surviving entry adds exactly one list to colorValues, which may be empty if
                // none of its names resolve.
                colorValues.add(parseColors(this, (String) entry));
                return Unit.INSTANCE;
            };
            stream.forEach(new DispatchingConsumer(1, valueConsumer));
        }
        typedArray.recycle();
    }

    // Parses a single color or a comma separated list of colors; unresolved colors are skipped.
    public static final ArrayList parseColors(LottieAnimationViewExt ext, String s) {
        ArrayList colors = new ArrayList<>(10);
        // Entries without a comma skip splitting and resolve as one name;
        // "attr/colorPrimary,#00ff00" splits into two names and yields up to two colours, in that
        // order.
        if (StringsKt.contains(s, ",", false)) {
            // Same splitting and trailing-empty trimming as in the constructor, on ',' instead of
            // ';'.
            Pattern pattern = Pattern.compile(",");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Matcher matcher = pattern.matcher(s);
            List parts;
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(s.toString());
            } else {
                ArrayList found = new ArrayList<>(10);
                int start = 0;
                do {
                    found.add(s.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                found.add(s.subSequence(start, s.length()).toString());
                parts = found;
            }
            // Drop trailing empty entries
            List trimmed;
            trim: {
                if (!parts.isEmpty()) {
                    ListIterator listIterator = parts.listIterator(parts.size());
                    while (listIterator.hasPrevious()) {
                        if (((String) listIterator.previous()).length() != 0) {
                            trimmed = CollectionsKt.take((Iterable) parts, listIterator.nextIndex() + 1);
                            break trim;
                        }
                    }
                }
                trimmed = CollectionsKt.emptyList();
            }
            Stream stream = Arrays.stream((String[]) ((Collection) trimmed).toArray(new String[0]));
            Function1 audioAdapter = part -> {
                int color = ext.parseColor((String) part);
                // A 0 result means the name failed to resolve, so nothing is added for it.
                if (color != 0) {
                    colors.add(Integer.valueOf(color));
                }
                return Unit.INSTANCE;
            };
            stream.forEach(new DispatchingConsumer(2, audioAdapter));
        } else {
            int color = ext.parseColor(s);
            if (color != 0) {
                colors.add(Integer.valueOf(color));
            }
        }
        return colors;
    }

    /**
     * Resolves one colour name in one of three ways. A '#' hex code of six to eight lowercase hex
     * digits goes to Color.parseColor. A name starting with "attr/" is read as a theme attribute.
     * Anything else is looked up as a colour resource by name in the app's own package. A failed
     * lookup logs an error and returns DEFAULT_VALUE.
     */
    public final int parseColor(String str) {
        // Only digits and lowercase a to f match, so "#FF0000" is not treated as hex and falls
        // through to the colour-resource lookup.
        Pattern compile = Pattern.compile("#(\\d|[a-f]){6,8}");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        Intrinsics.checkNotNullParameter(str, "input");
        if (!compile.matcher(str).matches()) {
            if (StringsKt.startsWith(str, "attr/", false)) {
                // Drops the five-character "attr/" prefix, so "attr/colorPrimary" looks up
                // "colorPrimary".
                String substring = str.substring(5);
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                int identifier = getContext().getResources().getIdentifier(substring, "attr", getContext().getPackageName());
                // getIdentifier returns 0 when no attribute of that name exists.
                if (identifier <= 0) {
                    Log.e("LottieAnimationViewExt", "can not get color from attr: colorName: " + str + ", resource id: " + identifier);
                    return DEFAULT_VALUE;
                }
                TypedArray typedArray = getContext().obtainStyledAttributes(null, new int[]{identifier});
                Intrinsics.checkNotNullExpressionValue(typedArray, "obtainStyledAttributes(...)");
                // Reads the attribute from the context's theme; an attribute without a colour
                // value gives the default 0, which callers then drop.
                int color = typedArray.getColor(0, 0);
                typedArray.recycle();
                String.format("0x%8x", Arrays.copyOf(new Object[]{Integer.valueOf(color)}, 1));
                return color;
            }
            int identifier2 = getContext().getResources().getIdentifier(str, "color", getContext().getPackageName());
            if (identifier2 <= 0) {
                Log.e("LottieAnimationViewExt", "can not get color from resource: colorName: " + str + ", resource id: " + identifier2);
                return DEFAULT_VALUE;
            }
            ColorStateList colorStateList = getContext().getColorStateList(identifier2);
            Intrinsics.checkNotNullExpressionValue(colorStateList, "getColorStateList(...)");
            // A colour-state-list resource is reduced to its default colour, so state-specific
            // variants are ignored.
            int defaultColor = colorStateList.getDefaultColor();
            String.format("0x%8x", Arrays.copyOf(new Object[]{Integer.valueOf(defaultColor)}, 1));
            return defaultColor;
        }
        int parseColor = Color.parseColor(str);
        String.format("0x%8x", Arrays.copyOf(new Object[]{Integer.valueOf(parseColor)}, 1));
        return parseColor;
    }

    public final void playIfAnimationsEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // 0 is VISIBLE; the global animator_duration_scale is taken as 1.0 when unset, so playback
        // proceeds unless animations are explicitly scaled to zero.
        if (getVisibility() == 0) {
            if (Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f) != 0.0f) {
                playAnimation();
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Colours are applied on attach rather than in the constructor, so the animation they act
        // on is in place by then.
        // Each entry's colours tint the whole animation, a later entry over an earlier one.
        for (Object entry : colorValues) {
            for (Object color : (ArrayList) entry) {
                // KeyPath "**" matches every content in the composition, so each filter applies to
                // all layers; each attach adds these callbacks again.
                addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<>(new SimpleColorFilter((Integer) color)));
            }
        }
    }
}
