/*
 * Wraps one BillingClient whose purchase listener is the PaymentSupport passed in, so purchase
 * results go straight to it and not back through this class. The connection starts in the
 * constructor, and its result code is kept for callers to read. buyItem records the index before
 * launching so a failure can be reported by index, queryPurchases hands owned items to
 * PaymentSupport.onRestorePurchases, and consumeAsync only logs. setmCallback must be called
 * before buyItem, because a launch that fails calls that callback.
 */
package norletor.studio.cm.support;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import norletor.studio.cm.common.StsVariable;

//Owns the billing client: connect, buy, query, consume
public class BilManagerSupport {
    private Activity mActivity;
    private PaymentSupport mPayment;
    private PaymentSupport.OnCallback mCallback;
    private BillingClient mBillingClient;
    // -1 until the client answers
    private int mBillingClientResponseCode = -1;
    /**
     * Index of the last item asked for. PaymentSupport reads it through getmIndexBuy to report
     * which purchase failed.
     */
    private int mIndexBuy;

    public BilManagerSupport(Activity activity, PaymentSupport payment) {
        this.mActivity = activity;
        this.mPayment = payment;
        mBillingClient = BillingClient.newBuilder(activity).setListener(payment).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Callers reading getBillingClientResponseCode see -1 until this runs, and again
                // after a disconnect.
                mBillingClientResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingClientResponseCode = -1;
            }
        });
    }

    public void setmCallback(PaymentSupport.OnCallback callback) {
        this.mCallback = callback;
    }

    // Index into StsVariable.STS_ARR_PURCHASE: 0 donate, 1 remove ads
    public void buyItem(int index) {
        // Stored before launching because the listener can answer during launchBillingFlow itself,
        // and onPurchasesUpdated reads this index on failure.
        mIndexBuy = index;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(StsVariable.STS_ARR_PURCHASE[index])
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // A flow that does not start never reaches PaymentSupport
        if (mBillingClient.launchBillingFlow(mActivity, params) != BillingClient.BillingResponse.OK) {
            mCallback.onFail(index);
        }
    }

    public void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // Only an OK result is forwarded. On any other code the stored no-ads state is left
        // unchanged.
        if (result.getResponseCode() == BillingClient.BillingResponse.OK) {
            mPayment.onRestorePurchases(result.getPurchasesList());
        }
    }

    public void consumeAsync(String purchaseToken) {
        // The result is only logged, and nothing else reads it.
        mBillingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String token) {
                Log.i(StsVariable.STS_LOG_TAG, "Consumed " + token + ": " + responseCode);
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public int getmIndexBuy() {
        return mIndexBuy;
    }

    public void destroy() {
        // No method here reconnects, so calls on the manager after this do not reach a connected
        // client.
        mBillingClient.endConnection();
    }
}
