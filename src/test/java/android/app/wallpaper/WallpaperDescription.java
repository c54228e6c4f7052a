// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
// in its methods, and the SDK 35 android-all lacks it, so WallpaperManager could not load there.
// This empty class lets the shadow load; on SDK 35 nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
