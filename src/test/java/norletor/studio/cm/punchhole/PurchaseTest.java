/*
 * Robolectric tests of removing ads, donating and restoring. They run first against the default
 * billing client, which reports nothing bought, then with PaidBillingClient installed, which
 * reports every flow as paid. The no-ads state is read straight from PreferData under the key ads.
 */
package norletor.studio.cm.punchhole;

import android.view.View;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import norletor.studio.cm.data.PreferData;

import static norletor.studio.cm.punchhole.TestApp.drawer;
import static norletor.studio.cm.punchhole.TestApp.idle;
import static norletor.studio.cm.punchhole.TestApp.interstitials;
import static norletor.studio.cm.punchhole.TestApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static int noAds(MainActivity activity) {
        // A new PreferData reads the same shared preferences the activity writes.
        return new PreferData(activity).getNoAds("ads");
    }

    @Test
    public void removeAdsFailsUnpaidAndKeepsBanner() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_noads);
        assertEquals("Remove Ads Fail", ShadowToast.getTextOfLatestToast());
        // A failed flow leaves the stored value at its default of -1.
        assertEquals(-1, noAds(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frm_home_ads).getVisibility());
    }

    @Test
    public void removeAdsPaidStoresStateAndStopsAds() throws Exception {
        MainActivity activity = start();
        // Installed after start, so the activity and its billing manager already exist.
        PaidBillingClient.install(activity);
        drawer(activity, R.id.nav_noads);
        assertEquals("Removed Ads Success", ShadowToast.getTextOfLatestToast());
        assertNotEquals(-1, noAds(activity));

        // Once the state is stored, a second remove-ads is refused with a toast.
        drawer(activity, R.id.nav_noads);
        assertEquals("The ads has been removed. The function can not use", ShadowToast.getTextOfLatestToast());
        drawer(activity, R.id.nav_extend);
        drawer(activity, R.id.nav_home);
        // With ads removed, switching sets counts no interstitials.
        assertEquals(0, interstitials());
        assertEquals(View.GONE, activity.findViewById(R.id.frm_home_ads).getVisibility());
    }

    @Test
    public void donateFailsUnpaidAndSucceedsPaid() throws Exception {
        MainActivity activity = start();
        drawer(activity, R.id.nav_donate);
        assertEquals("Donate Fail", ShadowToast.getTextOfLatestToast());

        PaidBillingClient.install(activity);
        drawer(activity, R.id.nav_donate);
        assertEquals("Donate Success", ShadowToast.getTextOfLatestToast());
        // A donation leaves the ads on
        assertEquals(-1, noAds(activity));
    }

    @Test
    public void resumeRestoresOwnedNoAds() throws Exception {
        // Built through a controller rather than start, so the activity can later be paused and
        // resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        PaidBillingClient client = PaidBillingClient.install(controller.get());
        // Owned without being bought, so only the restore on resume can store the state.
        client.mOwned.add(new Purchase("ads", "token-ads"));
        assertEquals(-1, noAds(controller.get()));
        // Resuming queries the owned purchases, and PaymentSupport stores the no-ads state from
        // the ads purchase.
        controller.pause().resume();
        assertNotEquals(-1, noAds(controller.get()));
    }
}
