/*
 * Shows one wallpaper full screen and lets the user swipe between wallpapers, then set, save or
 * share the one on screen. onCreate reads the chosen MainModel from the launching intent, picks
 * the matching wallpaper list, and binds the views before wiring the listeners, in that order,
 * because each step uses fields the one before fills. A main floating button toggles the set,
 * share and save buttons; the set button toggles the home, lock and both buttons. Swipes change
 * mIndexWallpaper and mMainModel together, so every later action works on the wallpaper being
 * shown.
 */
package norletor.studio.cm.punchhole;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import norletor.studio.cm.common.StsFunction;
import norletor.studio.cm.common.StsVariable;
import norletor.studio.cm.data.MainData;
import norletor.studio.cm.data.PreferData;
import norletor.studio.cm.model.MainModel;

/**
 * Acts as the single click listener for all seven floating buttons and tells them apart by
 * reference in onClick.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity mActivity;
    private CoordinatorLayout mCoorLayout;
    private SwipeListener mSwipeListener;
    private ImageView mImgBackground;
    private FloatingActionButton mFabSelect, mFabSet, mFabShare, mFabSave;
    private FloatingActionButton mFabHome, mFabLock, mFabAll;
    private LinearLayout mLnlSet, mLnlShare, mLnlSave;
    private LinearLayout mLnlHome, mLnlLock, mLnlAll;
    private TextView mTxtSet, mTxtShare, mTxtSave;
    private TextView mTxtHome, mTxtLock, mTxtAll;
    private MainModel mMainModel;
    /**
     * Folder under the public Pictures directory that both save and share write JPEG files into.
     */
    private File mFilePath;

    private ArrayList<MainModel> mArrMains;
    /**
     * Position of the shown wallpaper within mArrMains; swipes move it by one between
     * StsVariable.STS_INDEX_FIRST and mStsLast.
     */
    private int mIndexWallpaper;
    /**
     * Highest index a left swipe may reach, which depends on whether the type-1 list or the other
     * list was loaded.
     */
    private int mStsLast;
    private Typeface mTypeTexterius;

    /**
     * Track whether the main and set sub-menus are open so each toggle button knows which way to
     * flip.
     */
    private boolean mSelectOnOff, mSetOnOff;
    private MainData mData;
    private PreferData mPreData;
    private StsFunction mStsFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        onGetIntentFromMain();
        onGetWidgetFromLayout();
        onEventForWidget();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void onGetIntentFromMain() {
        Bundle mBundle = getIntent().getBundleExtra(StsVariable.STS_KEY_DATA);
        // Expects the bundle stored under STS_KEY_DATA to hold a serialized MainModel under
        // STS_KEY_OBJ; both must be present or the following lines throw.
        mMainModel = (MainModel) mBundle.getSerializable(StsVariable.STS_KEY_OBJ);
        // Converts the 1-based id to a list position, so an id of 5 selects element 4 of
        // mArrMains.
        mIndexWallpaper = mMainModel.getIdMain() - 1;
    }

    private void onGetWidgetFromLayout() {
        // Lets the window draw past the screen limits so the preview fills the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        mActivity = this;
        mSelectOnOff = false;
        mSetOnOff = false;
        mStsFunction = new StsFunction(mActivity);
        mPreData = new PreferData(mActivity);
        mData = new MainData(mActivity);
        // Index of the last wallpaper in each set
        if (mMainModel.getTypeMain() == 1) {
            mArrMains = mData.getAllWallpapers();
            mStsLast = StsVariable.STS_INDEX_LAST_ONE;
        } else {
            mArrMains = mData.getAllSeconds();
            mStsLast = StsVariable.STS_INDEX_LAST_TWO;
        }
        // The folder constant is appended directly to the Pictures name, so it must carry its own
        // separator to form a subfolder.
        mFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + StsVariable.STS_FOLDER_SAVE);
        mTypeTexterius = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Texterius.otf");

        mCoorLayout = findViewById(R.id.cdt_layout_set);
        // Holds the layout so horizontal swipes anywhere on the screen reach SwipeListener.
        mSwipeListener = new SwipeListener(mCoorLayout);
        mImgBackground = findViewById(R.id.img_content_select);
        mFabSelect = findViewById(R.id.fab_select);
        mFabSet = findViewById(R.id.fab_select_set);
        mFabShare = findViewById(R.id.fab_select_share);
        mFabSave = findViewById(R.id.fab_select_save);
        mLnlSet = findViewById(R.id.lnl_select_set);
        mLnlShare = findViewById(R.id.lnl_select_share);
        mLnlSave = findViewById(R.id.lnl_select_save);
        mTxtSet = findViewById(R.id.txt_select_set);
        mTxtShare = findViewById(R.id.txt_select_share);
        mTxtSave = findViewById(R.id.txt_select_save);

        mFabHome = findViewById(R.id.fab_select_set_home);
        mFabLock = findViewById(R.id.fab_select_set_lock);
        mFabAll = findViewById(R.id.fab_select_set_all);
        mLnlHome = findViewById(R.id.lnl_select_set_home);
        mLnlLock = findViewById(R.id.lnl_select_set_lock);
        mLnlAll = findViewById(R.id.lnl_select_set_all);
        mTxtHome = findViewById(R.id.txt_select_set_home);
        mTxtLock = findViewById(R.id.txt_select_set_lock);
        mTxtAll = findViewById(R.id.txt_select_set_all);
    }

    private void onEventForWidget() {
        mTxtSet.setTypeface(mTypeTexterius);
        mTxtShare.setTypeface(mTypeTexterius);
        mTxtSave.setTypeface(mTypeTexterius);

        mTxtHome.setTypeface(mTypeTexterius);
        mTxtLock.setTypeface(mTypeTexterius);
        mTxtAll.setTypeface(mTypeTexterius);

        // Loads the first image only after onGetWidgetFromLayout has set mArrMains and
        // mImgBackground.
        onSetImagePreview(mIndexWallpaper);
        mFabSelect.setOnClickListener(this);
        mFabSet.setOnClickListener(this);
        mFabShare.setOnClickListener(this);
        mFabSave.setOnClickListener(this);

        mFabHome.setOnClickListener(this);
        mFabLock.setOnClickListener(this);
        mFabAll.setOnClickListener(this);

        mCoorLayout.setOnTouchListener(mSwipeListener);
    }

    private void onShowFabSub() {
        mFabSet.show();
        mFabShare.show();
        mFabSave.show();
        mLnlSet.setVisibility(View.VISIBLE);
        mLnlShare.setVisibility(View.VISIBLE);
        mLnlSave.setVisibility(View.VISIBLE);
        // The main button's icon switches to its off image while the sub-menu is open.
        mFabSelect.setImageResource(R.drawable.img_select_off);
    }

    private void onHideFabSub() {
        mFabSet.hide();
        mFabShare.hide();
        mFabSave.hide();
        mLnlSet.setVisibility(View.INVISIBLE);
        mLnlShare.setVisibility(View.INVISIBLE);
        mLnlSave.setVisibility(View.INVISIBLE);
        mFabSelect.setImageResource(R.drawable.img_select_on);
        // Closing the main menu also closes the set sub-menu and resets its flag, so the next set
        // tap opens it again.
        onHideFabSubSet();
        mSetOnOff = false;
    }

    private void onShowFabSubSet() {
        // Separate home and lock wallpapers need API 24 (N) flags, so only the home button is
        // offered on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.show();
            mFabLock.show();
            mFabAll.show();
            mLnlHome.setVisibility(View.VISIBLE);
            mLnlLock.setVisibility(View.VISIBLE);
            mLnlAll.setVisibility(View.VISIBLE);
        } else {
            mFabHome.show();
            // Sets visibility explicitly as well as calling show on older versions.
            mFabHome.setVisibility(View.VISIBLE);
        }
    }

    private void onHideFabSubSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFabHome.hide();
            mFabLock.hide();
            mFabAll.hide();
            mLnlHome.setVisibility(View.INVISIBLE);
            mLnlLock.setVisibility(View.INVISIBLE);
            mLnlAll.setVisibility(View.INVISIBLE);
        } else {
            mFabHome.hide();
            mFabHome.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Scales to the screen width and twice that height, then center-crops; a 1080 px wide screen
     * gives a 1080 x 2160 image.
     */
    private void onSetImagePreview(int index) {
        int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        Picasso.with(mActivity).load(mArrMains.get(index).getImgMain())
                .centerCrop().resize(screenWidth, screenWidth * 2).into(mImgBackground);
    }

    @Override
    public void onClick(View mV) {
        // Buttons are matched by identity against the stored fields, not by view id.
        if (mV == mFabSelect) {
            if (!mSelectOnOff) {
                onShowFabSub();
                mSelectOnOff = true;
            } else {
                onHideFabSub();
                mSelectOnOff = false;
            }

            // Shows an interstitial ad only when the stored no-ads value is -1.
            if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                mStsFunction.onShowAdsInterstitial();
            }
        } else if (mV == mFabSet) {
            if (!mSetOnOff) {
                onShowFabSubSet();
                mSetOnOff = true;
            } else {
                onHideFabSubSet();
                mSetOnOff = false;
            }
        } else if (mV == mFabShare) {
            onShareWallpaper();
        } else if (mV == mFabSave) {
            // Reports the folder path on success; the file name itself is not shown to the user.
            if (onDownloadWallpaper()) {
                Toast.makeText(mActivity, "Wallpaper has saved to: " + mFilePath.getPath(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mActivity, "Wallpaper could not be saved", Toast.LENGTH_LONG).show();
            }
        } else if (mV == mFabHome) {
            // Type 1 is home, 2 is lock and 3 is both; each choice then closes the set sub-menu
            // and clears its flag.
            onSetWallpaperFromUser(1);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (mV == mFabLock) {
            onSetWallpaperFromUser(2);
            onHideFabSubSet();
            mSetOnOff = false;
        } else if (mV == mFabAll) {
            if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
                mStsFunction.onShowAdsInterstitial();
            }
            onSetWallpaperFromUser(3);
            onHideFabSubSet();
            mSetOnOff = false;
        }
    }

    /**
     * Sets the wallpaper from the resource id of the current mMainModel, which swipes keep in step
     * with the preview.
     */
    private void onSetWallpaperFromUser(int type) {
        WallpaperManager mWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                switch (type) {
                    // On API 24 and above the type picks the flag; a type other than 1, 2 or 3
                    // matches no case and sets nothing.
                    case 1:
                        mWallpaperManager.setResource(mMainModel.getImgMain(), WallpaperManager.FLAG_SYSTEM);
                        break;
                    case 2:
                        mWallpaperManager.setResource(mMainModel.getImgMain(), WallpaperManager.FLAG_LOCK);
                        break;
                    case 3:
                        // Both targets are set by two calls, so if the first call throws, the lock
                        // screen is not set.
                        mWallpaperManager.setResource(mMainModel.getImgMain(), WallpaperManager.FLAG_SYSTEM);
                        mWallpaperManager.setResource(mMainModel.getImgMain(), WallpaperManager.FLAG_LOCK);
                        break;
                }
            } else {
                // Before API 24 the type is ignored and the image becomes the home wallpaper.
                mWallpaperManager.setResource(mMainModel.getImgMain());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
            mStsFunction.onShowAdsInterstitial();
        }
    }

    // Returns false when the file could not be written.
    private boolean onDownloadWallpaper() {
        // Decodes the bundled drawable at full size rather than the resized preview.
        Bitmap mBmpSave = BitmapFactory.decodeResource(getResources(), mMainModel.getImgMain());

        if (!mFilePath.exists()) {
            // Creates the folder and any missing parents on first use.
            mFilePath.mkdirs();
        }
        // The name is the resource id plus ".jpg", so saving the same wallpaper again overwrites
        // the earlier file.
        File mFile = new File(mFilePath, mMainModel.getImgMain() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            // Quality 100 gives the least JPEG compression.
            mBmpSave.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A false result makes onClick show the failure toast instead of the path.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void onShareWallpaper() {
        Intent mIntentShare = new Intent(Intent.ACTION_SEND);
        mIntentShare.setType("image/jpg");
        // Adds a fixed subject line to the share intent.
        mIntentShare.putExtra(Intent.EXTRA_SUBJECT, "Application: ");

        Bitmap mBmpShare = BitmapFactory.decodeResource(getResources(), mMainModel.getImgMain());

        if (!mFilePath.exists()) {
            mFilePath.mkdirs();
        }
        // Share writes the image before building the URI, so the file exists when the chooser
        // opens; if the write fails, no chooser opens.
        File mFile = new File(mFilePath, mMainModel.getImgMain() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            mBmpShare.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app.
        mIntentShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                PreviewActivity.this, getApplicationContext().getPackageName() + ".provider", mFile));
        // Lets the receiving app read the content URI without storage permission.
        mIntentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(mIntentShare, "Share via"));
    }

    /**
     * Detects horizontal swipes from the x position at finger down and finger up and moves through
     * the wallpaper list.
     */
    private class SwipeListener implements View.OnTouchListener {
        /**
         * Swipe threshold in pixels; a move of 150 or less is ignored.
         */
        private static final int MIN_DISTANCE = 150;
        private float x1, x2;
        private View mView;

        public SwipeListener(View v) {
            mView = v;
        }

        @Override
        public boolean onTouch(View mV, MotionEvent mEvent) {
            // Keeps the view that received the touch.
            mView = mV;

            switch (mEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x1 = mEvent.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    x2 = mEvent.getX();
                    // Example: down at x 100 and up at x 300 gives 200, past the threshold, and
                    // since x2 is larger the preview moves to the previous wallpaper.
                    float deltaX = x2 - x1;
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        if (x2 > x1) {
                            if (mIndexWallpaper != StsVariable.STS_INDEX_FIRST) {
                                mIndexWallpaper -= 1;
                                onSetImagePreview(mIndexWallpaper);
                                // Updates mMainModel with the index so set, save and share use the
                                // wallpaper now shown.
                                mMainModel = mArrMains.get(mIndexWallpaper);
                            } else {
                                Toast.makeText(mV.getContext(), "It is the first Wallpaper! Keep using!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A swipe to the left moves forward unless the index already equals
                            // mStsLast.
                            if (mIndexWallpaper != mStsLast) {
                                mIndexWallpaper += 1;
                                onSetImagePreview(mIndexWallpaper);
                                mMainModel = mArrMains.get(mIndexWallpaper);
                            } else {
                                Toast.makeText(mV.getContext(), "It is the last Wallpaper! Keep using!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Checked after every swipe past the threshold, even one stopped at either
                        // end, so an ad can show whenever the resulting index is a multiple of 3.
                        if ((mIndexWallpaper % 3 == 0) && (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1)) {
                            mStsFunction.onShowAdsInterstitial();
                        }
                    }
                    break;
            }
            // Consumes every event, so the layout keeps receiving the stream through ACTION_UP.
            return true;
        }
    }
}
