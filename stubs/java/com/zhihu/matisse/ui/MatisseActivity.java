// Stand-in for the Matisse library: written for this project. Picker screen: a grid of the device's
// images from MediaStore; tapping selects (up to maxSelectable), "确定" returns the file paths.
// Camera capture is not offered.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private final List<Item> items = new ArrayList<>();
    private final List<Item> selected = new ArrayList<>();
    private SelectionSpec spec;
    private Button confirm;
    private GridAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionSpec.getInstance();
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) setRequestedOrientation(spec.orientation);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(this);
        confirm.setOnClickListener(v -> finishWithSelection());
        bar.addView(confirm);
        int pad = dp(8);
        bar.setPadding(pad, pad, pad, pad);
        root.addView(bar);

        int screen = getResources().getDisplayMetrics().widthPixels;
        int columns = spec.gridExpectedSize > 0 ? Math.max(1, Math.round(screen / (float) spec.gridExpectedSize)) : 3;
        cellSize = screen / columns;
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        // Tapping a cell toggles its selection directly, whereas Matisse opens a preview when a
        // thumbnail is tapped and selects through the check box.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadImages();
        updateConfirm();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        items.clear();
        // Only MediaStore's Images table is read, synchronously during onCreate, so video types in
        // spec.mimeTypes never appear here; Matisse itself loads images and videos through a
        // loader and groups them into albums.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String mime = c.getString(2);
                if (!allowed(mime)) continue;
                items.add(new Item(c.getLong(0), c.getString(1), mime, c.getLong(3), c.getInt(4), c.getInt(5)));
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法读取相册", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    private boolean allowed(String mime) {
        for (MimeType type : spec.mimeTypes) {
            if (type.matches(mime)) return true;
        }
        return false;
    }

    private void toggle(Item item) {
        if (selected.remove(item)) {
            updateConfirm();
            return;
        }
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (selected.size() >= spec.maxSelectable) {
            if (spec.maxSelectable == 1) {
                selected.clear();
            } else {
                Toast.makeText(this, "最多只能选择" + spec.maxSelectable + "张", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        selected.add(item);
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        confirm.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void finishWithSelection() {
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : selected) paths.add(item.path);
        Intent data = new Intent();
        // Only the path list is returned; Matisse also puts the selected Uris in the result under
        // a separate extra, which callers will not find here.
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(MatisseActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            ImageView image = new ImageView(MatisseActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(dp(2), dp(2), dp(2), dp(2));
            cell.addView(image);
            Item item = items.get(position);
            ColorDrawable placeholder = new ColorDrawable(0xFFDDDDDD);
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale),
                        placeholder, image, item.uri);
            } else {
                image.setImageDrawable(placeholder);
            }
            int index = selected.indexOf(item);
            if (index >= 0) {
                TextView mark = new TextView(MatisseActivity.this);
                mark.setText(spec.countable ? String.valueOf(index + 1) : "✓");
                mark.setTextColor(0xFFFFFFFF);
                mark.setBackgroundColor(0xFF1E8AE8);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT));
            }
            return cell;
        }
    }
}
