package android.app.wallpaper;

/**
 * Empty class of the name that Robolectric 4.18.1's wallpaper shadow refers to and that
 * android-all 15 lacks; without it WallpaperManager can't load in tests.
 */
public class WallpaperDescription {
}
