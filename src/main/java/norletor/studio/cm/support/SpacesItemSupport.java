/*
 * Pads every side of each RecyclerView cell by the same number of pixels. Neighbouring cells
 * therefore sit twice that far apart, while the outer edges get the space once.
 */
package norletor.studio.cm.support;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//Spacing around each grid cell
public class SpacesItemSupport extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpacesItemSupport(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.top = mSpace;
        outRect.bottom = mSpace;
    }
}
