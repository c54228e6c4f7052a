/*
 * Robolectric tests that start MainActivity through TestApp and drive it with drawer items and
 * back presses. They check the fragment shown, the grid size and columns, the banner, the
 * interstitial count, started intents and dialogs. TestApp.idle runs the main looper after each
 * step, so posted work has finished before the asserts.
 */
package norletor.studio.cm.punchhole;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import norletor.studio.cm.fragment.ExtendFragment;
import norletor.studio.cm.fragment.HomeFragment;

import static norletor.studio.cm.punchhole.TestApp.drawer;
import static norletor.studio.cm.punchhole.TestApp.grid;
import static norletor.studio.cm.punchhole.TestApp.idle;
import static norletor.studio.cm.punchhole.TestApp.interstitials;
import static norletor.studio.cm.punchhole.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store link that both the rate drawer item and the back-press rate dialog must start.
     */
    private static final String STORE = "market://details?id=norletor.studio.cm.punchhole";

    /**
     * Reads the fragment now in the main frame, the container the drawer swaps.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout_main);
    }

    @Test
    public void startShowsHomeGridBannerAndAsksForStorage() {
        MainActivity activity = start();
        assertEquals("Punch Hole", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertTrue(shown(activity) instanceof HomeFragment);
        // The home set shows 60 wallpapers in two columns.
        assertEquals(60, grid(activity).getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        // Read from the last permission request Robolectric recorded during start.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frm_home_ads).getVisibility());
    }

    @Test
    public void bannerStaysHiddenWithoutNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before start, so the activity sees no active network while it builds the screen.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        assertEquals(View.GONE, start().findViewById(R.id.frm_home_ads).getVisibility());
    }

    @Test
    public void extendShowsSecondSetAndHomeComesBackWithAnInterstitialEach() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_extend);
        assertTrue(shown(activity) instanceof ExtendFragment);
        // The extend set holds 18 wallpapers, and each set switch counts one interstitial, so
        // going back home makes two.
        assertEquals(18, grid(activity).getAdapter().getItemCount());
        assertEquals(1, interstitials());

        drawer(activity, R.id.nav_home);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(60, grid(activity).getAdapter().getItemCount());
        assertEquals(2, interstitials());
    }

    @Test
    public void rateOpensStoreAppOrElseWebPage() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_rate);
        // Without activity checks, the market intent counts as started even with no handler.
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app only a browser takes the link
        shadowOf(activity.getApplication()).checkActivities(true);
        // A browser that takes VIEW intents with http data, so only the web fallback resolves.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        // With checks on, the market link finds no handler, so rating falls back to the http page.
        drawer(activity, R.id.nav_rate);
        assertEquals("http://play.google.com/store/apps/details?id=norletor.studio.cm.punchhole",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsAndPolicyOpenTheirPages() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_more);
        assertEquals("https://play.google.com/store/apps/developer?id=Example Developer",
                shadowOf(activity).getNextStartedActivity().getDataString());
        drawer(activity, R.id.nav_policy);
        assertEquals("https://policy.example/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        // Across the two page opens, one interstitial is counted in all.
        assertEquals(1, interstitials());
    }

    @Test
    public void aboutShowsTextAndOkCloses() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.content_about),
                ((TextView) dialog.findViewById(R.id.txt_about_content)).getText().toString());
        dialog.findViewById(R.id.btn_about_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitMovesTaskToBack() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_exit);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void backClosesDrawerThenReturnsHomeThenAsksToRate() {
        MainActivity activity = start();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout_main);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawerLayout.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        idle();
        // Robolectric draws no frames: one computeScroll ends the close animation
        drawerLayout.computeScroll();
        idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Closing the drawer must not also bring up the rate dialog.
        assertNull(ShadowDialog.getLatestDialog());

        drawer(activity, R.id.nav_extend);
        // From the extend set, back returns home and does not leave the app.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // On home, back asks to rate. OK starts the store and then moves the task to the back.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_ok).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        // Later only moves the task to the back
        MainActivity later = start();
        later.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rate_later).performClick();
        Intent last = shadowOf(later).getNextStartedActivity();
        // Later may start no activity at all, hence the null check before comparing the link.
        assertFalse(last != null && STORE.equals(last.getDataString()));
        assertTrue(shadowOf(later).isTaskMovedToBack());
    }
}
