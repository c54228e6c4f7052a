package norletor.studio.cm.punchhole;

import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: its name keeps it out of the test run. Starts MainActivity in Robolectric
 * as Android does and prints what the first screen holds (README: mvn -q test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        RecyclerView grid = activity.findViewById(R.id.rcv_home_wallpaper);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view_main)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Fragment: " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout_main).getClass().getSimpleName());
        System.out.println("Grid cells: " + grid.getAdapter().getItemCount());
        System.out.println("Drawer: " + items);
        System.out.println("Banner shown: "
                + (activity.findViewById(R.id.frm_home_ads).getVisibility() == View.VISIBLE));
    }
}
