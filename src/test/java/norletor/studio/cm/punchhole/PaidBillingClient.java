/*
 * A billing client for tests that treats every flow as paid. install swaps it in by reflection for
 * the client the billing manager built, and reuses the activity's PaymentSupport as the listener.
 * Each launched flow adds a purchase for the requested sku to mOwned and reports it OK at once.
 * queryPurchases returns mOwned, so restores see earlier buys and anything a test adds.
 */
package norletor.studio.cm.punchhole;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norletor.studio.cm.support.BilManagerSupport;

// Test-only billing client that answers paid; the stand-in in stubs/ never does
class PaidBillingClient extends BillingClient {
    /**
     * Package-visible so a test can add owned purchases before a restore. queryPurchases returns
     * this same list.
     */
    final List<Purchase> mOwned = new ArrayList<>();
    private final PurchasesUpdatedListener mPayment;

    private PaidBillingClient(Activity activity, PurchasesUpdatedListener payment) {
        super(activity, payment);
        mPayment = payment;
    }

    // Puts a paid client in the place of the one the activity's billing manager built
    static PaidBillingClient install(MainActivity activity) throws Exception {
        // Reads the activity's private mPayment, so results reach the PaymentSupport the app uses.
        // Run it after start, when that field and the billing manager exist.
        PaidBillingClient client = new PaidBillingClient(activity,
                (PurchasesUpdatedListener) field(MainActivity.class, "mPayment").get(activity));
        field(BilManagerSupport.class, "mBillingClient").set(activity.getBillingManager(), client);
        return client;
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The token is built from the sku, e.g. sku ads gives token-ads.
        Purchase bought = new Purchase(params.getSku(), "token-" + params.getSku());
        mOwned.add(bought);
        mPayment.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(bought));
        return BillingResponse.OK;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, mOwned);
    }
}
