package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** A sticker that draws (possibly spanned) text with a StaticLayout. */
public class TextSticker extends Sticker {

    public CharSequence text = "";
    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        textPaint.setColor(context.getResources().getColor(
                com.caldefen.sunglasses_photoeditor2022.R.color.app_theme_color));
        textPaint.setTextSize(48 * context.getResources().getDisplayMetrics().density);
    }

    /** Null means the default typeface. The layout is rebuilt on next use. */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        layout = null;
    }

    /** Null clears the shader. */
    public void setShader(Shader shader) {
        textPaint.setShader(shader);
    }

    /** Radius 0 clears the shadow. */
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        setShadowLayer(radius, dx, dy, color);
    }

    /** Lays the current text out again and sizes the sticker to it. */
    public void resizeText() {
        CharSequence t = text == null ? "" : text;
        int w = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(t, textPaint)));
        layout = StaticLayout.Builder.obtain(t, 0, t.length(), textPaint, w)
                .setAlignment(alignment)
                .build();
        width = w;
        height = Math.max(1, layout.getHeight());
    }

    private void ensureLayout() {
        if (layout == null) {
            resizeText();
        }
    }

    @Override
    public int getWidth() {
        ensureLayout();
        return width;
    }

    @Override
    public int getHeight() {
        ensureLayout();
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        ensureLayout();
        layout.draw(canvas);
    }

    /** Drops the layout; it is rebuilt lazily if the sticker is drawn again. */
    @Override
    public void release() {
        layout = null;
    }
}
