/*
 * Seven fixed color palettes. fromName turns a case-insensitive name into a constant, and each
 * getter switches on that constant to return one packed ARGB int, so a caller reads a whole
 * palette by calling the getters on a single constant. GREEN, BLUE, PINK and PURPLE often share a
 * value, the default branch of each switch serves DEFAULT and any constant not named, and many of
 * DARK's values are translucent white.
 */
package app.ui;

import android.graphics.Color;

public enum ColorTheme {
    DEFAULT,
    GREEN,
    BLUE,
    PINK,
    PURPLE,
    DARK,
    WHITE;

    public static ColorTheme fromName(String name) {
        // A null name and any unmatched name, including "default", both give DEFAULT; matching
        // lowercases first, so "Blue" and "BLUE" both give BLUE.
        if (name == null) {
            return DEFAULT;
        }
        switch (name.toLowerCase()) {
            case "green": 
                return GREEN;
            case "blue": 
                return BLUE;
            case "pink": 
                return PINK;
            case "purple": 
                return PURPLE;
            case "dark": 
                return DARK;
            case "white": 
                return WHITE;
            default: 
                return DEFAULT;
        }
    }

    // --- Warna Utama ---

    public int getBrandColor() {
        // The four color themes share one brand color; DARK's alpha of 15 out of 255 makes it only
        // a faint white tint over whatever lies beneath.
        switch (this) {
            case GREEN:
            case BLUE:
            case PINK:
            case PURPLE:
                return Color.argb(255, 236, 215, 65); // FFECD741
            case DARK:
                return Color.argb(15, 255, 255, 255); // 0FFFFFFF
            case WHITE:
                return Color.argb(255, 240, 240, 240); // FFF0F0F0
            default: 
                return Color.argb(255, 203, 132, 89); // FFCB8459
        }
    }

    public int getBackgroundColor() {
        // Only DARK and WHITE differ; the other five constants share the light gray.
        switch (this) {
            case DARK: 
                return Color.argb(255, 0, 0, 0); // FF000000
            case WHITE: 
                return Color.argb(255, 250, 250, 250); // FFFAFAFA
            default: 
                return Color.argb(255, 235, 237, 237); // FFEBEDED
        }
    }

    public int getSurfaceColor() {
        // Each of the seven constants gets its own surface color.
        switch (this) {
            case GREEN:
                return Color.argb(255, 241, 248, 233); // FFF1F8E9
            case BLUE:
                return Color.argb(255, 227, 242, 253); // FFE3F2FD
            case PINK:
                return Color.argb(255, 252, 228, 236); // FFFCE4EC
            case PURPLE:
                return Color.argb(255, 243, 229, 245); // FFF3E5F5
            case DARK:
                return Color.argb(255, 68, 67, 42); // FF44432A
            case WHITE:
                return Color.argb(255, 255, 255, 255); // FFFFFFFF
            default: 
                return Color.argb(255, 212, 226, 227); // FFD4E2E3
        }
    }

    public int getPrimaryTextColor() {
        // WHITE gets the same near-black text as the colored themes; only DARK switches to light
        // text.
        return (this == DARK) ? 0xFFEEEEEE : 0xFF121212; 
    }

    public int getSecondaryTextColor() {
        // The WHITE and default branches return the same value, so only DARK differs.
        switch (this) {
            case DARK: 
                return Color.argb(222, 255, 255, 255); // DEFFFFFF
            case WHITE: 
                return Color.argb(255, 51, 51, 51); // FF333333
            default: 
                return Color.argb(255, 51, 51, 51); // FF333333
        }
    }

    public int getContrastTextColor() {
        return (this == DARK) ? 0xFFFFFFFF : 0xFF000000;
    }

    // --- Warna UI ---

    public int getAccentColor() {
        // The four colored values here are repeated in getIndicatorColor; the two getters differ
        // only for DARK, WHITE and DEFAULT.
        switch (this) {
            case GREEN: 
                return Color.argb(255, 100, 221, 23); // FF64DD17
            case BLUE: 
                return Color.argb(255, 41, 98, 255); // FF2962FF
            case PINK: 
                return Color.argb(255, 255, 128, 171); // FFFF80AB
            case PURPLE: 
                return Color.argb(255, 186, 104, 200); // FFBA68C8
            case DARK: 
                return Color.argb(31, 255, 255, 255); // 1FFFFFFF
            case WHITE: 
                return Color.argb(255, 255, 255, 255); // FFFFFFFF
            default: 
                return Color.argb(255, 73, 73, 73); // FF494949
        }
    }

    public int getHintColor() {
        // Themes other than DARK and WHITE get opaque white hints.
        switch (this) {
            case DARK: 
                return Color.argb(216, 255, 255, 255); // D8FFFFFF
            case WHITE: 
                return Color.argb(255, 51, 51, 51); // FF333333
            default: 
                return Color.argb(255, 255, 255, 255); // FFFFFFFF
        }
    }

    public int getDisabledColor() {
        // Same shape as getSecondaryTextColor: the WHITE branch matches the default.
        switch (this) {
            case DARK: 
                return Color.argb(154, 255, 255, 255); // 9AFFFFFF
            case WHITE: 
                return Color.argb(255, 102, 102, 102); // FF666666
            default: 
                return Color.argb(255, 102, 102, 102); // FF666666
        }
    }

    public int getOutlineColor() {
        // Identical to getDividerColor except in the default branch, which only DEFAULT reaches.
        switch (this) {
            case GREEN:
            case BLUE:
            case PINK:
            case PURPLE:
                return Color.argb(255, 255, 255, 255); // FFFFFFFF
            case DARK: 
                return Color.argb(15, 255, 255, 255); // 0FFFFFFF
            case WHITE: 
                return Color.argb(255, 240, 240, 240); // FFF0F0F0
            default: 
                return Color.argb(255, 105, 105, 105); // FF696969
        }
    }

    public int getHighlightColor() {
        // Listing default first does not change matching: WHITE and DARK still hit their own
        // cases, and only the other five fall to default. WHITE and DARK return the same values as
        // in getShadowColor.
        switch (this) {
            default:
                return 0xFFFFFFFF;
            case WHITE:
                return 0xFFF9A825;
            case DARK:
                return 0xB3FFF59D;
        }
    }
    
    public int getDividerColor() {
        switch (this) {
            case GREEN:
            case BLUE:
            case PINK:
            case PURPLE:
                return Color.argb(255, 255, 255, 255); // FFFFFFFF
            case DARK: 
                return Color.argb(15, 255, 255, 255); // 0FFFFFFF
            case WHITE: 
                return Color.argb(255, 240, 240, 240); // FFF0F0F0
            default: 
                return Color.argb(255, 90, 119, 131); // FF5A7783
        }
    }

    public int getShadowColor() {
        // Same case order as getHighlightColor; the colored themes and DEFAULT share one opaque
        // shade.
        switch (this) {
            default:
                return 0xFFBBA92D;
            case WHITE:
                return 0xFFF9A825;
            case DARK:
                return 0xB3FFF59D; 
        }
    }

    public int getIndicatorColor() {
        switch (this) {
            case GREEN: 
                return Color.argb(255, 100, 221, 23); // FF64DD17
            case BLUE: 
                return Color.argb(255, 41, 98, 255); // FF2962FF
            case PINK: 
                return Color.argb(255, 255, 128, 171); // FFFF80AB
            case PURPLE: 
                return Color.argb(255, 186, 104, 200); // FFBA68C8
            case DARK: 
                // DARK uses white at alpha 179 here, far stronger than the alpha 31 it uses for
                // the accent.
                return Color.argb(179, 255, 255, 255); // B3FFFFFF
            case WHITE: 
                return Color.argb(255, 80, 80, 80); // FF505050
            default: 
                return Color.argb(255, 255, 255, 255); // FFFFFFFF
        }
    }
}
