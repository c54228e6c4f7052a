package norletor.studio.cm.support;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import norletor.studio.cm.common.StsVariable;
import norletor.studio.cm.data.PreferData;

//Purchase results: stores the no-ads state and reports to the activity
public class PaymentSupport implements PurchasesUpdatedListener {
    private BilProviderSupport mProvider;
    private PreferData mPreData;
    private OnCallback mCallback;

    public PaymentSupport(Activity activity, BilProviderSupport provider) {
        this.mProvider = provider;
        this.mPreData = new PreferData(activity);
    }

    public void setmCallback(OnCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Nothing bought: report the index that was asked for
        if (responseCode != BillingClient.BillingResponse.OK || purchases == null) {
            mCallback.onFail(mProvider.getBillingManager().getmIndexBuy());
            return;
        }
        for (Purchase purchase : purchases) {
            if (onStorePurchase(purchase)) {
                mCallback.onSuccess(1);
            } else {
                // The donation is consumed so that it can be given again
                mProvider.getBillingManager().consumeAsync(purchase.getPurchaseToken());
                mCallback.onSuccess(0);
            }
        }
    }

    // Restores the no-ads state from owned purchases, without callbacks
    public void onRestorePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            onStorePurchase(purchase);
        }
    }

    // True when the purchase removes the ads
    private boolean onStorePurchase(Purchase purchase) {
        if (!StsVariable.STS_NO_ADS.equals(purchase.getSku())) {
            return false;
        }
        mPreData.setNoAds(StsVariable.STS_NO_ADS, 1);
        return true;
    }

    public interface OnCallback {
        void onSuccess(int index);

        void onFail(int index);
    }
}
