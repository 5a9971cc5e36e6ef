/*
 * Packs twelve theme colors into the bundle inherited from LaunchProps and names these props with
 * the key "appStyle". The constructor keeps each ARGB int for the getters and converts every color
 * with the companion's colorToRgbaHex. It writes the three header colors into a nested "header"
 * Bundle and puts the other nine directly into the top-level bundle. All writes to the bundle
 * happen in the constructor, and the final fields never change afterwards.
 */
package com.dradatro.android.content.react.props;

import android.os.Bundle;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class AppStyleProps extends LaunchProps {
    /**
     * Kotlin-style companion singleton, created eagerly through the marker constructor; its only
     * work is the hex helper the constructor calls for every color.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Each color field holds the packed ARGB int exactly as passed in; the getters return these
     * raw ints, not the hex strings written to the bundle.
     */
    private final int accentColor;
    private final int backgroundColor;
    private final int dividerColor;
    private final int headerBackgroundColor;
    private final int headerTextColor;
    private final int headerTintColor;
    private final int imagePlaceholderColor;
    private final int primaryTextColor;
    private final int secondaryTextColor;
    private final int secondaryTintColor;
    private final int tertiaryTextColor;
    private final int tintColor;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its marker argument and delegates to the private constructor; the static
         * Companion field is created through it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Turns an ARGB color int into "#RRGGBBAA".
        private final String colorToRgbaHex(int color) {
            StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
            Object[] args = {Integer.valueOf(color)};
            // %08X prints the int as eight uppercase hex digits, zero-padded and unsigned even for
            // negative ints, so the fixed substring indices below always fit; 0x80FF0000 gives
            // "80FF0000" and 0xFF gives "000000FF".
            String format = String.format("%08X", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            // IntRange bounds are inclusive, so 0..1 takes the alpha byte and 2..7 the RGB bytes:
            // "80FF0000" becomes "#FF000080", and opaque red 0xFFFF0000 becomes "#FF0000FF".
            String alpha = StringsKt.substring(format, new IntRange(0, 1));
            String rgb = StringsKt.substring(format, new IntRange(2, 7));
            return "#" + rgb + alpha;
        }
    }

    @Override
    public String getKey() {
        return "appStyle";
    }

    public final int getHeaderTintColor() {
        return this.headerTintColor;
    }

    public final int getHeaderBackgroundColor() {
        return this.headerBackgroundColor;
    }

    public final int getHeaderTextColor() {
        return this.headerTextColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getAccentColor() {
        return this.accentColor;
    }

    public final int getDividerColor() {
        return this.dividerColor;
    }

    public final int getPrimaryTextColor() {
        return this.primaryTextColor;
    }

    public final int getSecondaryTextColor() {
        return this.secondaryTextColor;
    }

    public final int getTertiaryTextColor() {
        return this.tertiaryTextColor;
    }

    public final int getTintColor() {
        return this.tintColor;
    }

    public final int getSecondaryTintColor() {
        return this.secondaryTintColor;
    }

    public final int getImagePlaceholderColor() {
        return this.imagePlaceholderColor;
    }

    /**
     * All twelve parameters are plain ints, so a call with two colors swapped still compiles; the
     * order is header tint, header background, header text, then the nine body colors.
     */
    public AppStyleProps(int headerTintColor, int headerBackgroundColor, int headerTextColor, int backgroundColor,
            int accentColor, int dividerColor, int primaryTextColor, int secondaryTextColor, int tertiaryTextColor,
            int tintColor, int secondaryTintColor, int imagePlaceholderColor) {
        this.headerTintColor = headerTintColor;
        this.headerBackgroundColor = headerBackgroundColor;
        this.headerTextColor = headerTextColor;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        this.dividerColor = dividerColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.tertiaryTextColor = tertiaryTextColor;
        this.tintColor = tintColor;
        this.secondaryTintColor = secondaryTintColor;
        this.imagePlaceholderColor = imagePlaceholderColor;
        // The header colors go into their own Bundle under the shorter keys tintColor,
        // backgroundColor and textColor, so they do not collide with the top-level tintColor and
        // backgroundColor written below.
        Bundle bundle = this.bundle;
        Bundle bundle2 = new Bundle();
        bundle2.putString("tintColor", Companion.colorToRgbaHex(this.headerTintColor));
        bundle2.putString("backgroundColor", Companion.colorToRgbaHex(this.headerBackgroundColor));
        bundle2.putString("textColor", Companion.colorToRgbaHex(this.headerTextColor));
        bundle.putBundle("header", bundle2);
        // bundle3 is the same inherited bundle as bundle, so these nine entries sit beside
        // "header" at the top level.
        Bundle bundle3 = this.bundle;
        bundle3.putString("backgroundColor", Companion.colorToRgbaHex(this.backgroundColor));
        bundle3.putString("accentColor", Companion.colorToRgbaHex(this.accentColor));
        bundle3.putString("dividerColor", Companion.colorToRgbaHex(this.dividerColor));
        bundle3.putString("primaryTextColor", Companion.colorToRgbaHex(this.primaryTextColor));
        bundle3.putString("secondaryTextColor", Companion.colorToRgbaHex(this.secondaryTextColor));
        bundle3.putString("tertiaryTextColor", Companion.colorToRgbaHex(this.tertiaryTextColor));
        bundle3.putString("tintColor", Companion.colorToRgbaHex(this.tintColor));
        bundle3.putString("secondaryTintColor", Companion.colorToRgbaHex(this.secondaryTintColor));
        bundle3.putString("imagePlaceholderColor", Companion.colorToRgbaHex(this.imagePlaceholderColor));
    }
}
