/*
 * A Picasso transformation that copies a bitmap into a new ARGB_8888 bitmap of the same size. The
 * copy is painted through a clamped shader as a rounded rectangle inset by the margin, so the
 * corners and margins stay transparent.
 */
package norletor.studio.cm.support;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

//Rounded corners for Picasso
public class RoundedSupport implements Transformation {
    private int mRadius;
    private int mMargin;

    public RoundedSupport(int radius, int margin) {
        this.mRadius = radius;
        this.mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Example: a 200x100 source with margin 8 and radius 16 fills from (8,8) to (192,92) with
        // 16-pixel corners. The shader maps pixels one to one, so the image is cropped, not
        // scaled.
        canvas.drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin,
                source.getHeight() - mMargin), mRadius, mRadius, paint);
        // Picasso wants the source recycled when a new bitmap is returned
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so it has to change whenever the radius or margin changes.
        return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
