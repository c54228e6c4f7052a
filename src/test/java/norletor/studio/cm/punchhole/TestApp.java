package norletor.studio.cm.punchhole;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

// Steps the tests share: start the app as Android does, use the drawer and the grid
final class TestApp {
    private TestApp() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    // Runs the main looper with time enough for posted work, Picasso's batches and animations
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void drawer(MainActivity activity, int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view_main);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.rcv_home_wallpaper);
    }

    // Taps a cell of the grid shown and starts the PreviewActivity it asks for
    static PreviewActivity openCell(MainActivity activity, int position) {
        RecyclerView grid = grid(activity);
        grid.scrollToPosition(position);
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    // How many interstitials the ads stand-in has shown
    static int interstitials() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }
}
