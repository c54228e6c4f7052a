/*
 * Builds the home screen: a two-column grid of MainModel items read from
 * MainData.getAllWallpapers, with an ad banner frame above it. The grid is read only after
 * onCreateDataDefault has been called on that same MainData. onCreateView looks up the three
 * views, then onGetForWidget creates the helpers, requests a banner ad, shows or hides the ad
 * frame and hands off to onFillDataView, which binds the adapter. A tap is routed back through
 * onItemClick, which looks the model up in mArrMains and starts PreviewActivity.
 */
package norletor.studio.cm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import norletor.studio.cm.adapter.MainAdapter;
import norletor.studio.cm.common.StsFunction;
import norletor.studio.cm.common.StsVariable;
import norletor.studio.cm.data.MainData;
import norletor.studio.cm.data.PreferData;
import norletor.studio.cm.model.MainModel;
import norletor.studio.cm.punchhole.PreviewActivity;
import norletor.studio.cm.punchhole.R;
import norletor.studio.cm.support.SpacesItemSupport;

public class HomeFragment extends Fragment implements MainAdapter.ItemClickListener {
    private Activity mActivity;
    private StsFunction mStsFunction;
    private PreferData mPreData;
    private MainData mData;
    private MainAdapter mMainAdapter;

    private RecyclerView mRcvWallpapers;
    private FrameLayout mFrmAds;
    private AdView mAdsSmall;
    private ArrayList<MainModel> mArrMains;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mRcvWallpapers = rootView.findViewById(R.id.rcv_home_wallpaper);
        mFrmAds = rootView.findViewById(R.id.frm_home_ads);
        mAdsSmall = rootView.findViewById(R.id.ads_view_home_small);
        // Runs only after the views are found, because every view field it touches is set above.
        onGetForWidget();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (mAdsSmall != null) {
            mAdsSmall.destroy();
        }
        super.onDestroy();
    }

    private void onGetForWidget() {
        mActivity = getActivity();
        mData = new MainData(mActivity);
        mStsFunction = new StsFunction(mActivity);
        mPreData = new PreferData(mActivity);
        // Ads
        onInitAdsSmallView();

        mData.onCreateDataDefault();

        // Example: getNoAds returns -1 and the network is available, so the frame is made visible
        // and slides in with anim_silde_right; with -1 and no network, or with any other value,
        // the frame is GONE.
        if (mPreData.getNoAds(StsVariable.STS_NO_ADS) == -1) {
            if (mStsFunction.isNetworkAvailable()) {
                mFrmAds.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_silde_right);
                mFrmAds.startAnimation(animation);
            } else {
                mFrmAds.setVisibility(View.GONE);
            }

        } else {
            mFrmAds.setVisibility(View.GONE);
        }

        onFillDataView();
    }

    private void onFillDataView() {
        // Get Data
        mArrMains = mData.getAllWallpapers();

        mMainAdapter = new MainAdapter(mActivity, mArrMains);

        // Layout Static
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.main_spacing_common);
        mRcvWallpapers.addItemDecoration(new SpacesItemSupport(itemSpacing));
        // Span count 2, so items fill two columns; each cell is spaced by main_spacing_common
        // pixels through SpacesItemSupport.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRcvWallpapers.setLayoutManager(gridLayoutManager);

        mMainAdapter.setClickListener(this);
        mRcvWallpapers.setAdapter(mMainAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        // The position comes from the adapter built on mArrMains, so it indexes the same list.
        MainModel mainModel = mArrMains.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StsVariable.STS_KEY_OBJ, mainModel);
        // The model sits inside a Bundle under STS_KEY_OBJ, and that Bundle is the STS_KEY_DATA
        // extra, so the reader must unwrap both levels.
        intent.putExtra(StsVariable.STS_KEY_DATA, bundle);
        startActivity(intent);

    }

    private void onInitAdsSmallView() {
        mAdsSmall.loadAd(new AdRequest.Builder().build());
    }
}
