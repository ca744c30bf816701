// Robolectric 4.18.1's wallpaper shadow names this class of a newer SDK than 35; it is never used.
package android.app.wallpaper;

/**
 * Kept empty: only the class name has to resolve when loaded.
 */
public class WallpaperDescription {
}
