/*
 * Hosts a navigation drawer that swaps HomeFragment and ExtendFragment in frame_layout_main and
 * offers purchase, rating, policy, about and exit actions. The static mNavItemIndex and
 * CURRENT_TAG are the shared selection state. onCreate, the drawer listener and onBackPressed set
 * them, then call onLoadSelectedFragment, which checks the menu item and posts the fragment
 * replace through mHandler. onCreate builds PaymentSupport and BilManagerSupport and registers
 * this activity as their callback. Purchases use index 0 for a donation and 1 for removing ads,
 * and onSuccess and onFail map the index back to a message. On Home, back shows a rate dialog
 * whose buttons move the task to the background.
 */
package norletor.studio.cm.punchhole;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.navigation.NavigationView;

import norletor.studio.cm.common.StsFunction;
import norletor.studio.cm.common.StsVariable;
import norletor.studio.cm.data.PreferData;
import norletor.studio.cm.fragment.ExtendFragment;
import norletor.studio.cm.fragment.HomeFragment;
import norletor.studio.cm.support.BilManagerSupport;
import norletor.studio.cm.support.BilProviderSupport;
import norletor.studio.cm.support.PaymentSupport;

/**
 * Also serves as the BilProviderSupport, handing out the billing manager built in onCreate.
 */
public class MainActivity extends AppCompatActivity implements PaymentSupport.OnCallback, BilProviderSupport {
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Toolbar mToolbar;
    private PaymentSupport mPayment;
    /**
     * Created in onCreate on the main thread, so posted fragment swaps run on the main looper.
     */
    private Handler mHandler;
    /**
     * Both typefaces load once in onCreate and are reused by the about and rate dialogs.
     */
    private Typeface mTypeHellowin;
    private Typeface mTypeTexterius;
    private PreferData mPreData;
    private StsFunction mStsFunction;


    private BilManagerSupport mBillingManager;

    // index to identify current nav menu item
    private static int mNavItemIndex;

    // tags used to attach the fragments
    private static final String TAG_HOME = "Home";
    /**
     * Each tag is also the fragment-manager tag, which findFragmentByTag uses to tell whether that
     * screen is already shown.
     */
    private static final String TAG_EXTEND = "Extend";
    /**
     * Static, like mNavItemIndex, so both outlive a recreated activity. They are reset when
     * savedInstanceState is null, and set to Extend when the restored fragment is Extend.
     */
    public static String CURRENT_TAG = TAG_HOME;

    // boolean to load home fragment when user back pressed from other fragment,
    // instead of exiting the app
    private boolean mShouldLoadHomeFragOnBackPress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar);

        mStsFunction = new StsFunction(this);
        mStsFunction.onCheckPermissionForApp();

        // The toolbar must be the action bar before onSetUpNavigationView builds the drawer toggle
        // around it.
        setSupportActionBar(mToolbar);
        mHandler = new Handler();
        mPreData = new PreferData(this);

        // mPayment is built first because the billing manager is constructed around it; both
        // report back to this activity through setmCallback.
        mPayment = new PaymentSupport(this, this);
        mPayment.setmCallback(this);
        mBillingManager = new BilManagerSupport(this, mPayment);
        mBillingManager.setmCallback(this);
        mTypeHellowin = Typeface.createFromAsset(getAssets(), "fonts/Hellowin.otf");
        mTypeTexterius = Typeface.createFromAsset(getAssets(), "fonts/Texterius.otf");
        mDrawerLayout = findViewById(R.id.drawer_layout_main);
        mNavigationView = findViewById(R.id.nav_view_main);
        // Runs after mDrawerLayout and mNavigationView are found, because the listener, the toggle
        // and onSelectNavMenu all use them.
        onSetUpNavigationView();
        // A fresh start always loads Home. On recreation the fragment manager brings back the
        // previous fragment itself, so nothing is loaded. Example: after a rotation on Extend in
        // the same process, the statics still read 1 and Extend. After process death they start as
        // 0 and Home, and the branch below moves them to 1 and Extend if Extend was restored.
        if (savedInstanceState == null) {
            mNavItemIndex = 0;
            CURRENT_TAG = TAG_HOME;
            onLoadSelectedFragment();
        } else if (getSupportFragmentManager().findFragmentByTag(TAG_EXTEND) != null) {
            // A killed process loses both statics, so they follow the restored fragment.
            mNavItemIndex = 1;
            CURRENT_TAG = TAG_EXTEND;
        }

    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press and nothing else happens.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        }

        // This code loads home fragment when back key is pressed
        // when user is in other fragment than home
        if (mShouldLoadHomeFragOnBackPress) {
            // checking if user is on other navigation menu
            // rather than home
            if (mNavItemIndex != 0) {
                // Example: on Extend (index 1) the first back returns to Home, and only a second
                // back reaches the rate dialog.
                mNavItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                onLoadSelectedFragment();
                return;
            }

        }

        // The activity is not finished here; leaving happens through the dialog's buttons, which
        // call moveTaskToBack.
        onShowRate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Purchases are queried again on every resume, but only once the billing client reports
        // OK.
        if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponse.OK) {
            mBillingManager.queryPurchases();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();

        }

        super.onDestroy();
    }

    private void onSetUpNavigationView() {
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Home and Extend set mNavItemIndex and CURRENT_TAG and fall through to
                // onLoadSelectedFragment. The other items act and return early, leaving the checked
                // item and the fragment unchanged.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        mNavItemIndex = 0;
                        // Ads
                        if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                            // An interstitial is shown on each Home or Extend selection while
                            // getNoAds returns -1, even when that screen is already showing,
                            // because the ad comes before the existing-fragment check in
                            // onLoadSelectedFragment.
                            mStsFunction.onShowAdsInterstitial();
                        }

                        CURRENT_TAG = TAG_HOME;
                        break;
                    case R.id.nav_extend:
                        // Ads
                        if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                            mStsFunction.onShowAdsInterstitial();
                        }


                        mNavItemIndex = 1;
                        CURRENT_TAG = TAG_EXTEND;
                        break;
                    // This case and the ones below return before the checked-state and load steps,
                    // so the checked item and fragment stay as they were.
                    case R.id.nav_noads:
                        onRemoveTheAds();
                        mDrawerLayout.closeDrawers();
                        return true;
                    case R.id.nav_donate:
                        // Index 0 requests the donation purchase, and index 1 in onRemoveTheAds
                        // requests ad removal; onSuccess and onFail treat 1 as ad removal and any
                        // other index as a donation.
                        mBillingManager.buyItem(0);
                        mDrawerLayout.closeDrawers();
                        return true;
                    case R.id.nav_more:
                        onGetMoreApps();
                        mDrawerLayout.closeDrawers();
                        return true;
                    case R.id.nav_rate:
                        onRateForApp();
                        mDrawerLayout.closeDrawers();
                        return true;
                    case R.id.nav_policy:
                        // Ads
                        if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                            mStsFunction.onShowAdsInterstitial();
                        }

                        onGoToPolicyApp();
                        mDrawerLayout.closeDrawers();
                        return true;
                    case R.id.nav_about:
                        if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                            mStsFunction.onShowAdsInterstitial();
                        }
                        onShowAboutUs();
                        mDrawerLayout.closeDrawers();
                        return true;
                    case R.id.nav_exit:
                        if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                            mStsFunction.onShowAdsInterstitial();
                        }
                        // Sends the whole task to the background instead of finishing the
                        // activity.
                        moveTaskToBack(true);
                        mDrawerLayout.closeDrawers();
                        return true;
                    default:
                        // Any unknown item falls through with index 0, which getSelectedFragment
                        // maps to HomeFragment.
                        mNavItemIndex = 0;
                }

                //Checking if the item is in checked or not, if not make it in checked state
                if (menuItem.isChecked()) {
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                menuItem.setChecked(true);

                // Home and Extend reach here after their fields are set, so the load uses the new
                // selection.
                onLoadSelectedFragment();

                return true;
            }
        });

        // Ties the toolbar's navigation icon to the drawer, so tapping it opens and closes the
        // drawer.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar
                , R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we don't want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we don't want anything to happen so we leave this blank
                super.onDrawerOpened(drawerView);
            }
        };

        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        //calling sync state is necessary or else your hamburger icon wont show up
        actionBarDrawerToggle.syncState();


    }

    /**
     * Relies on mNavItemIndex and CURRENT_TAG naming the same screen: the index picks the menu
     * item and fragment class, and the tag names the fragment in the manager.
     */
    private void onLoadSelectedFragment() {
        //selecting appropriate nav menu item
        onSelectNavMenu();
        // if user select the current navigation menu again, don't do anything
        // just close the navigation drawer
        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            // Example: tapping Home while HomeFragment is attached under Home finds it, so no
            // replace is posted and only the drawer closes.
            mDrawerLayout.closeDrawers();
            return;
        }
        // Posted through mHandler, so the replace runs on a later main-loop pass.
        // getSelectedFragment reads mNavItemIndex at that time, not at post time.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                Fragment fragment = getSelectedFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                // CURRENT_TAG is also read when the runnable runs, so a change made before then
                // tags the new fragment with the newer value.
                fragmentTransaction.replace(R.id.frame_layout_main, fragment, CURRENT_TAG);
                // Unlike commit, this does not throw if the activity state has already been saved;
                // the change can then be lost if the activity is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };

        // Executing transaction
        mHandler.post(mPendingRunnable);

        // The drawer closes right away, before the posted replace runs.
        mDrawerLayout.closeDrawers();
        invalidateOptionsMenu();
    }

    /**
     * Index 0 gives Home, 1 gives Extend, and any other value falls back to Home; a new fragment
     * instance is created on each call.
     */
    private Fragment getSelectedFragment() {
        //home fragment
        switch (mNavItemIndex) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ExtendFragment();
            default:
                return new HomeFragment();
        }
    }

    private void onSelectNavMenu() {
        // Picks the menu item by position, so the drawer menu must list Home first and Extend
        // second, and the index must be below the menu size.
        mNavigationView.getMenu().getItem(mNavItemIndex).setChecked(true);
    }

    private void onRemoveTheAds() {
        if (mBillingManager != null) {

            // While getNoAds returns -1 the ad-removal purchase (index 1) starts; any other value
            // means ads were already removed, so only a Toast is shown.
            if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                mBillingManager.buyItem(1);
            } else {
                Toast.makeText(this, "The ads has been removed. The function can not use", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void onRateForApp() {
        // The market scheme opens the store app directly; the flags keep it out of this task's
        // history and start it as its own document.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the market scheme; the fallback appends the package name
            // to STS_PACKAGE instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(StsVariable.STS_PACKAGE + getPackageName())));
        }
    }

    private void onGetMoreApps() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("https://play.google.com/store/apps/developer?id=Example Developer")));
    }

    private void onGoToPolicyApp() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse(StsVariable.STS_POLICY)));
    }

    private void onShowAboutUs() {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets only the dialog layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to come before setContentView, or the window throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_about);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_Anim;

        // Component
        TextView txtTitle = dialog.findViewById(R.id.txt_about_title);
        TextView txtContent = dialog.findViewById(R.id.txt_about_content);
        Button btnOk = dialog.findViewById(R.id.btn_about_ok);

        txtTitle.setTypeface(mTypeHellowin);
        txtContent.setTypeface(mTypeTexterius);
        btnOk.setTypeface(mTypeTexterius);
        txtContent.setMovementMethod(new ScrollingMovementMethod());
        txtContent.setText(getString(R.string.content_about));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Shown on back from Home; both buttons dismiss it and send the task to the background, so
     * this dialog is the way out of the app.
     */
    private void onShowRate() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_rate);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Dialog_Anim;

        // Component
        TextView txtTitle = dialog.findViewById(R.id.txt_rate_title);
        TextView txtContent = dialog.findViewById(R.id.txt_rate_content);
        Button btnRateOk = dialog.findViewById(R.id.btn_rate_ok);
        Button btnRateLater = dialog.findViewById(R.id.btn_rate_later);

        txtTitle.setTypeface(mTypeHellowin);
        txtContent.setTypeface(mTypeTexterius);
        btnRateOk.setTypeface(mTypeTexterius);
        btnRateLater.setTypeface(mTypeTexterius);
        txtContent.setMovementMethod(new ScrollingMovementMethod());
        txtContent.setText(getString(R.string.content_rate));
        btnRateOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onRateForApp();

                dialog.dismiss();

                moveTaskToBack(true);

            }
        });

        btnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                moveTaskToBack(true);

            }
        });
        dialog.show();
    }

    @Override
    public void onSuccess(final int index) {
        // The Toast is posted to the UI thread, so onSuccess works from whatever thread the
        // billing helper calls it on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index == 1) {
                    Toast.makeText(MainActivity.this, "Removed Ads Success", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.this, "Donate Success", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public void onFail(int index) {
        // Same index mapping as onSuccess: 1 is ad removal, anything else a donation.
        if (index == 1) {
            Toast.makeText(this, "Remove Ads Fail", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Donate Fail", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public BilManagerSupport getBillingManager() {
        return mBillingManager;
    }
}
