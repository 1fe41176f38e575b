// Stand-in for BadgeView's QBadgeView (library not served): draws a red count badge over the bound
// view through its overlay. A negative number draws a dot, 0 hides the badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int number, gravity = Gravity.END | Gravity.TOP;
    private float padding, offsetX, offsetY;
    private View target;
    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (number == 0 || target == null) return;
            String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
            float r = number < 0 ? padding + 2 * density : Math.max(paint.getTextSize() / 2 + padding, paint.measureText(text) / 2 + padding);
            // Only horizontal gravity is read (START or LEFT, else end), and the badge always sits
            // at the top, unlike the library, which also places it at the bottom or centre.
            boolean start = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.START || (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
            float cx = start ? offsetX + r : target.getWidth() - offsetX - r;
            float cy = offsetY + r;
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        padding = 5 * density;
        offsetX = offsetY = density;
    }

    /**
     * This view never joins a layout, so its own visibility does nothing here, whereas the library
     * wraps the target in a container that holds the badge.
     */
    public Badge bindTarget(View view) {
        if (target != null) target.getOverlay().remove(drawable);
        target = view;
        drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(drawable);
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> drawable.setBounds(0, 0, r - l, b - t));
        return this;
    }

    public int getBadgeNumber() {
        return number;
    }

    private float px(float value, boolean isDp) {
        return isDp ? value * density : value;
    }

    private Badge update() {
        drawable.invalidateSelf();
        if (target != null) target.invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        return update();
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        paint.setTextSize(px(size, isDpValue));
        return update();
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = px(padding, isDpValue);
        return update();
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return update();
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = px(offsetX, isDpValue);
        this.offsetY = px(offsetY, isDpValue);
        return update();
    }
}
