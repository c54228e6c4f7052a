/*
 * Robolectric tests that open PreviewActivity from a grid cell with TestApp.openCell. They check
 * swiping, the toasts at the ends of each set, setting wallpapers, saving and sharing. The
 * wallpaper shown is identified from the shadow bitmap's description, which names the drawable
 * Picasso loaded. Save and share write files named by resource id plus .jpg into
 * Pictures/PunchHole, which the tests inspect.
 */
package norletor.studio.cm.punchhole;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static norletor.studio.cm.punchhole.TestApp.drawer;
import static norletor.studio.cm.punchhole.TestApp.idle;
import static norletor.studio.cm.punchhole.TestApp.interstitials;
import static norletor.studio.cm.punchhole.TestApp.openCell;
import static norletor.studio.cm.punchhole.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The folder that save and share write into, under the public Pictures directory.
     */
    private static File folder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/PunchHole");
    }

    // The resource of the image shown, once Picasso has delivered it
    private static String shown(PreviewActivity preview) throws InterruptedException {
        ImageView image = preview.findViewById(R.id.img_content_select);
        // Picasso delivers off the main thread, so this polls up to 200 times at 25 ms, about 5
        // seconds, idling the looper each time.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        String bitmap = shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getDescription();
        // Keeps only the resource name after drawable/, e.g. a description ending in
        // drawable/sts_ph_02 gives sts_ph_02.
        return bitmap.replaceAll(".*drawable/(\\w+).*", "$1");
    }

    // left: a swipe towards the next wallpaper
    private static void swipe(PreviewActivity preview, boolean left) {
        View layout = preview.findViewById(R.id.cdt_layout_set);
        long now = SystemClock.uptimeMillis();
        // Down at x 300 and up at x 50 is a 250-pixel move to the left; the reverse moves right.
        // Time and y are the same for both events.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left ? 300 : 50, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left ? 50 : 300, 200, 0));
    }

    private static void tap(PreviewActivity preview, int... fabs) {
        for (int fab : fabs) {
            // Taps run in order with an idle between them, so a menu fab tapped first has opened
            // before the next tap.
            preview.findViewById(fab).performClick();
            idle();
        }
    }

    @Test
    public void tapOpensWallpaperAndSwipeStepsWithAnInterstitialOnEveryThirdIndex() throws Exception {
        PreviewActivity preview = openCell(start(), 1);
        // Cell 1 is index 1, the second wallpaper, sts_ph_02.
        assertEquals("sts_ph_02", shown(preview));
        int before = interstitials();
        swipe(preview, true);
        assertEquals("sts_ph_03", shown(preview));
        // Moving to index 2 counts no interstitial, and moving on to index 3 counts one.
        assertEquals(before, interstitials());
        swipe(preview, true);
        assertEquals(before + 1, interstitials());
        // Back from index 3 lands on index 2, sts_ph_03.
        swipe(preview, false);
        assertEquals("sts_ph_03", shown(preview));
    }

    @Test
    public void swipeStopsAtBothEndsOfBothSets() throws Exception {
        MainActivity activity = start();
        // Swiping right on cell 0, or left on cell 59, stays in place and shows a toast.
        swipe(openCell(activity, 0), false);
        assertEquals("It is the first Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());
        swipe(openCell(activity, 59), true);
        assertEquals("It is the last Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());

        // The extend set has its own bounds, cells 0 to 17.
        drawer(activity, R.id.nav_extend);
        PreviewActivity first = openCell(activity, 0);
        assertEquals("sts_si_01", shown(first));
        swipe(first, false);
        assertEquals("It is the first Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());
        PreviewActivity last = openCell(activity, 17);
        assertEquals("sts_si_18", shown(last));
        swipe(last, true);
        assertEquals("It is the last Wallpaper! Keep using!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setPutsShownImageOnHomeLockOrBoth() throws Exception {
        PreviewActivity preview = openCell(start(), 2);
        // Cell 2 plus one swipe shows sts_ph_04, the resource the wallpaper must come from.
        swipe(preview, true);
        WallpaperManager wallpapers = WallpaperManager.getInstance(preview);

        // The first fab opens the menu, and the set fab shows the home, lock and all choices.
        tap(preview, R.id.fab_select, R.id.fab_select_set);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.lnl_select_set_home).getVisibility());
        tap(preview, R.id.fab_select_set_home);
        assertTrue(wallpapers.hasResourceWallpaper(R.drawable.sts_ph_04));
        // Home only: the system id is set and the lock id stays unset.
        assertTrue(wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0);
        assertTrue(wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK) <= 0);

        tap(preview, R.id.fab_select_set, R.id.fab_select_set_lock);
        // Ids rise with each set, so a lock id above the home id shows the lock was set later.
        // Setting all then lifts the system id past it too.
        int home = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpapers.getWallpaperId(WallpaperManager.FLAG_LOCK) > home);

        tap(preview, R.id.fab_select_set, R.id.fab_select_set_all);
        assertTrue(wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > home);
    }

    @Test
    public void saveWritesImageAndToastsFolder() throws Exception {
        PreviewActivity preview = openCell(start(), 0);
        // The name is the drawable's resource id plus .jpg, not its name.
        File saved = new File(folder(), R.drawable.sts_ph_01 + ".jpg");
        // A write that fails: a folder stands where the file should go
        assertTrue(saved.mkdirs());
        tap(preview, R.id.fab_select, R.id.fab_select_save);
        assertEquals("Wallpaper could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.delete());
        // Save is tapped again without reopening the menu.
        tap(preview, R.id.fab_select_save);
        assertTrue(saved.length() > 0);
        assertEquals("Wallpaper has saved to: " + folder().getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesImageAndOffersContentUri() {
        // On a device the public Pictures folder lies in external storage; Robolectric needs telling
        ShadowEnvironment.setExternalStorageDirectory(folder().getParentFile().getParentFile().toPath());
        PreviewActivity preview = openCell(start(), 3);
        tap(preview, R.id.fab_select, R.id.fab_select_share);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the send intent under EXTRA_INTENT, and the image uri is that intent's
        // EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // A content uri under the app's file provider authority, not a file uri.
        assertEquals("norletor.studio.cm.punchhole.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(R.drawable.sts_ph_04 + ".jpg"));
        // The shared image, sts_ph_04 from cell 3, is also left on disk.
        assertTrue(new File(folder(), R.drawable.sts_ph_04 + ".jpg").length() > 0);
    }
}
