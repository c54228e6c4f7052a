/*
 * Shows a two-column grid of MainModel items taken from MainData.getAllSeconds, with an ad banner
 * frame above it. The grid is read only after onCreateSecondDefault has been called on the same
 * MainData. onCreateView finds the views and then runs onGetForWidget. That method builds the
 * helpers, starts the banner load, decides whether the ad frame is visible and calls
 * onFillDataView to bind the grid. The list kept in mArrMains is both the adapter's data and what
 * onItemClick indexes, so a tap opens PreviewActivity with the clicked model serialized into a
 * nested Bundle.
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

public class ExtendFragment extends Fragment implements MainAdapter.ItemClickListener {
    private Activity mActivity;
    private StsFunction mStsFunction;
    private PreferData mPreData;
    private MainData mData;
    private MainAdapter mMainAdapter;

    private RecyclerView mRcvWallpapers;
    private FrameLayout mFrmAds;
    private AdView mAdsSmall;
    /**
     * Same list instance given to MainAdapter; onItemClick reads it by adapter position, so the
     * two must stay in step.
     */
    private ArrayList<MainModel> mArrMains;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mRcvWallpapers = view.findViewById(R.id.rcv_home_wallpaper);
        mFrmAds = view.findViewById(R.id.frm_home_ads);
        mAdsSmall = view.findViewById(R.id.ads_view_home_small);
        // Must come after the findViewById calls, because onGetForWidget and onFillDataView use
        // mFrmAds, mAdsSmall and mRcvWallpapers.
        onGetForWidget();
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the banner when the fragment itself is destroyed; the null check covers a
        // fragment whose view was never created.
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

        mData.onCreateSecondDefault();

        // The banner frame shows only when getNoAds returns -1 and the network is up; any other
        // stored value, or no network, hides it. The ad load above is still requested in every
        // case.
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
        mArrMains = mData.getAllSeconds();

        mMainAdapter = new MainAdapter(mActivity, mArrMains);

        // Layout Static
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.main_spacing_common);
        // Only one decoration is added per RecyclerView, since this runs once per onCreateView on
        // a freshly inflated view.
        mRcvWallpapers.addItemDecoration(new SpacesItemSupport(itemSpacing));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRcvWallpapers.setLayoutManager(gridLayoutManager);

        mMainAdapter.setClickListener(this);
        mRcvWallpapers.setAdapter(mMainAdapter);
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        MainModel mainModel = mArrMains.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StsVariable.STS_KEY_OBJ, mainModel);
        intent.putExtra(StsVariable.STS_KEY_DATA, bundle);
        startActivity(intent);

    }

    private void onInitAdsSmallView() {
        mAdsSmall.loadAd(new AdRequest.Builder().build());
    }
}
