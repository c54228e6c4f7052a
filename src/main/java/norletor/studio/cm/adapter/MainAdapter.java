/*
 * Shows a list of MainModel entries as RecyclerView rows, one image per row. Each bind loads the
 * model's image through Picasso, crops it to half the screen width with a height of 1.7 times that
 * width, rounds it with RoundedSupport, and then plays a bounce-in animation on the row. The list
 * passed in is kept by reference, so the row count and the bound data always follow what that list
 * holds right now. Row taps go from each ViewHolder to the one listener set by setClickListener,
 * along with the tapped position.
 */
package norletor.studio.cm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import norletor.studio.cm.model.MainModel;
import norletor.studio.cm.punchhole.R;
import norletor.studio.cm.support.RoundedSupport;

//Adapter
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder>{
    /**
     * Supplies resources, display metrics, the Picasso instance and the animation loader for every
     * bind.
     */
    private Activity mActivity;
    /**
     * The caller's list itself, not a copy; if the caller changes it, it must also notify the
     * adapter.
     */
    private ArrayList<MainModel>mArrMains;
    private LayoutInflater mInflater;
    /**
     * Stays null until setClickListener is called; ViewHolder.onClick checks it, so taps before
     * then are dropped.
     */
    private ItemClickListener mClickListener;

    public MainAdapter(Activity activity, ArrayList<MainModel> arrMains){
        this.mActivity = activity;
        this.mArrMains = arrMains;
        this.mInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.row_wallpaper, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainModel objMain = mArrMains.get(position);

        try {
            //Set width and height
            int intWidth = mActivity.getResources().getDisplayMetrics().widthPixels/2;
            // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen the
            // width is 540 and the height is 540*17/10 = 918.
            int intHeight = (intWidth*17) / 10;
            RoundedSupport rounded = new RoundedSupport(30, 0);
            // Loads the model's image value, which MainData fills with drawable ids; it is resized
            // to the computed size before the rounding transform runs.
            Picasso.with(mActivity).load(objMain.getImgMain())
                    .centerCrop()
                    .resize(intWidth, intHeight)
                    .transform(rounded)
                    .into(holder.mImgWallpaper);
            // Runs on every bind, so a recycled row bounces again each time it scrolls back into
            // view.
            Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.anim_bounce_in);
            // The animation targets the row's LinearLayout, not the image, so the whole cell
            // moves.
            holder.mLnlWallpaper.startAnimation(anim);
        }catch (Exception e){
            //Ignore load errors
        }
    }

    @Override
    public int getItemCount() {
        return mArrMains.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView mImgWallpaper;
        public LinearLayout mLnlWallpaper;

        public ViewHolder(View view){
            super(view);
            mImgWallpaper = view.findViewById(R.id.img_row_wallpaper);
            mLnlWallpaper = view.findViewById(R.id.lnl_row_wallpaper);
            // The whole row view is clickable, not just the image.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mClickListener != null){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                // being removed, and that value is passed on unchanged.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void setClickListener(ItemClickListener itemClickListener){
        this.mClickListener = itemClickListener;
    }

    //Click Item
    public interface ItemClickListener{
        void onItemClick(View view, int pos);
    }
}
