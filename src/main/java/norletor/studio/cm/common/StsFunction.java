/*
 * Groups helpers that need an Activity: a network check, a full-screen interstitial ad, and a
 * runtime request for external storage permissions. The constructor creates the ad and starts
 * loading it, so an instance must exist before onShowAdsInterstitial can use the ad field. Once an
 * ad has been shown and closed, a new one is loaded, ready for the next show call. The result of
 * the permission request comes back in the activity's own callback under
 * StsVariable.STS_REQUEST_PERMISSION.
 */
package norletor.studio.cm.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import norletor.studio.cm.punchhole.R;

//Functions
public class StsFunction {
    private Activity mActivity;
    /**
     * Set only by onInitAdsFullView in the constructor; it is never null after construction.
     */
    private InterstitialAd mInterstitialAd;

    public StsFunction(Activity activity){
        this.mActivity = activity;
        //Ads
        onInitAdsFullView();
    }
    //Check network
    public boolean isNetworkAvailable() {
        // getSystemService returns Object, hence the cast; if no service is found, the check
        // returns false.
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Goes through every network and returns true at the first one in the CONNECTED state; a
        // null or empty array gives false.
        NetworkInfo[] arrInfo = connectivityManager.getAllNetworkInfo();
        if (arrInfo != null) {
            for (int i = 0; i < arrInfo.length; i++) {
                if (arrInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    //Show Ads full view
    public void onShowAdsInterstitial(){
        // If the ad has not finished loading, the call does nothing and does not queue a later
        // show.
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The listener is attached after show and replaced on every successful call; closing
            // the ad starts loading a fresh one.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }
    //Check Permission
    public void onCheckPermissionForApp(){
        //Skip below Lollipop
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return;
        }
        // If either permission is missing, both are requested in one dialog.
        if(!isHasReadPermissions() || !isHasWritePermissions()){
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, StsVariable.STS_REQUEST_PERMISSION);
        }
    }
    //Ads full view
    private void onInitAdsFullView(){
        //Ads Full
        mInterstitialAd = new InterstitialAd(mActivity);
        // The ad unit id comes from a string resource, so it can change without code edits.
        mInterstitialAd.setAdUnitId(mActivity.getString(R.string.sts_ads_inter));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    //Has Read Permission
    private boolean isHasReadPermissions(){
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    //Has Write Permission
    private boolean isHasWritePermissions(){
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
