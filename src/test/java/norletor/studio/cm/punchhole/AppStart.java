package norletor.studio.cm.punchhole;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: its name keeps it out of the test run. Starts MainActivity in Robolectric
 * as Android does and prints what the first screen holds (README: mvn -q -B test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = TestApp.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view_main)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println("Toolbar: " + toolbar.getTitle());
        System.out.println("Fragment: " + activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout_main).getClass().getSimpleName());
        System.out.println("Grid cells: " + TestApp.grid(activity).getAdapter().getItemCount());
        System.out.println("Drawer: " + items);
        System.out.println("Banner shown: "
                + (activity.findViewById(R.id.frm_home_ads).getVisibility() == View.VISIBLE));
    }
}
