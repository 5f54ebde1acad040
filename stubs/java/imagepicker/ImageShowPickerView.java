// Stand-in for the ImageShowPicker library: written for this project. Shows picked images as rows of
// square tiles, each with an optional "×" delete mark, followed by a "+" tile while below the maximum.
package imagepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImageShowPickerView extends FrameLayout {
    private final LinearLayout rows;
    private final List<ImageShowPickerBean> data = new ArrayList<>();
    private ImageLoaderInterface loader;
    private ImageShowPickerListener listener;
    private int oneLineShowNum = 4;
    private int maxNum = 9;
    private boolean showDel = true;

    public ImageShowPickerView(Context context) {
        this(context, null);
    }

    public ImageShowPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageLoaderInterface(ImageLoaderInterface loader) {
        this.loader = loader;
    }

    public void setOneLineShowNum(int num) {
        oneLineShowNum = Math.max(1, num);
    }

    public void setMaxNum(int num) {
        maxNum = Math.max(0, num);
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    /** Accepted for compatibility; tiles appear without animation. */
    public void setShowAnim(boolean showAnim) {
    }

    public void setPickerListener(ImageShowPickerListener listener) {
        this.listener = listener;
    }

    public <T extends ImageShowPickerBean> void setNewData(List<T> list) {
        data.clear();
        append(list);
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageShowPickerBean> List<T> getDataList() {
        List<T> out = new ArrayList<>();
        for (ImageShowPickerBean bean : data) out.add((T) bean);
        return out;
    }

    public <T extends ImageShowPickerBean> void addData(List<T> list) {
        append(list);
        show();
    }

    public void show() {
        rows.removeAllViews();
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) tiles.add(imageTile(i));
        if (data.size() < maxNum) tiles.add(addTile());
        LinearLayout row = null;
        for (int i = 0; i < tiles.size(); i++) {
            if (i % oneLineShowNum == 0) {
                row = new LinearLayout(getContext());
                rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(tiles.get(i), cell());
        }
        // Keep the last row's tiles the same width as the others.
        for (int i = tiles.size(); row != null && i % oneLineShowNum != 0; i++) row.addView(new View(getContext()), cell());
    }

    private void append(List<? extends ImageShowPickerBean> list) {
        if (list == null) return;
        for (ImageShowPickerBean bean : list) {
            if (data.size() >= maxNum) break;
            if (bean != null) data.add(bean);
        }
    }

    private int remain() {
        return Math.max(0, maxNum - data.size());
    }

    private LinearLayout.LayoutParams cell() {
        return new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
    }

    private View imageTile(final int position) {
        SquareLayout tile = new SquareLayout(getContext());
        ImageView image = loader != null ? loader.createImageView(getContext()) : new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(image, inner());
        if (loader != null) loader.displayImage(getContext(), data.get(position).getImageShowPickerUrl(), image);
        image.setOnClickListener(v -> {
            if (listener != null) listener.picOnClickListener(getDataList(), position, remain());
        });
        if (showDel) {
            TextView del = new TextView(getContext());
            del.setText("×");
            del.setTextColor(0xFFFFFFFF);
            del.setBackgroundColor(0x99000000);
            del.setGravity(Gravity.CENTER);
            del.setOnClickListener(v -> {
                if (position >= data.size()) return;
                data.remove(position);
                show();
                if (listener != null) listener.delOnClickListener(position, remain());
            });
            tile.addView(del, new LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.RIGHT));
        }
        return tile;
    }

    private View addTile() {
        SquareLayout tile = new SquareLayout(getContext());
        TextView plus = new TextView(getContext());
        plus.setText("+");
        plus.setTextSize(32);
        plus.setTextColor(0xFF999999);
        plus.setGravity(Gravity.CENTER);
        plus.setBackgroundColor(0xFFEEEEEE);
        tile.addView(plus, inner());
        plus.setOnClickListener(v -> {
            if (listener != null) listener.addOnClickListener(remain());
        });
        return tile;
    }

    private LayoutParams inner() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int m = dp(4);
        lp.setMargins(m, m, m, m);
        return lp;
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /** A frame whose height equals its width. */
    private static final class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
