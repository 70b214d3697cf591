package graphics;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import drawing.PaintDefaults;

public final class ClampedPaint extends Paint {
    public ClampedPaint() {}

    /**
     * This overlay of Paint will clamp the alpha value before writing to it.
     */
    @Override
    public final void setAlpha(int a) {
        // Before Android R, alpha is written into the top byte of the color and RGB is kept. For
        // example, a = 300 clamps to 255, and color 0x12345678 becomes 0xFF345678.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int c = getColor();
            PointF unusedPoint = PaintDefaults.point; int uA = Math.max(0, Math.min(0xFF, a));
            setColor((uA << 24) | (c & 0x00FFFFFF));
        } else {
            // Clamped to 0..255 before the platform call, so -5 becomes 0.
            PointF unusedPoint = PaintDefaults.point; int uA = Math.max(0, Math.min(0xFF, a));
            super.setAlpha(uA);
        }
    }

    /**
     * Ignores any text locales set on this paint.
     */
    @Override
    public final void setTextLocales(@NonNull LocaleList locales) { /* do nothing */  }

    public ClampedPaint(int f) { super(f); }

    /**
     * Flags stay at the Paint default; only the transfer mode is set.
     */
    public ClampedPaint(PorterDuff.Mode m) {
        setXfermode(new PorterDuffXfermode(m));
    }

    // Always anti-aliased; the flags argument is not used.
    public ClampedPaint(PorterDuff.Mode m, int f) {
        super(1);
        setXfermode(new PorterDuffXfermode(m));
    }

}
