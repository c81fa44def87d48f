/*
 * Declares a contract for drawing a bitmap onto a canvas, given a bounding rectangle set
 * separately.
 */
package app.graphics.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface BitmapRenderer
{
    void setBounds(Rect bounds);

    void drawBitmap(Canvas canvas, Paint paint, Bitmap bm);
}
