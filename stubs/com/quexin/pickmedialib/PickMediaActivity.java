// Stand-in for pickmedialib's picker screen (com.quexin.pickmedialib), not served: grid of pictures, min..max chosen.
package com.quexin.pickmedialib;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PickMediaActivity extends AppCompatActivity {
    static final String EXTRA_MAX = "max";
    static final String EXTRA_MIN = "min";
    static final String EXTRA_REQUEST_CODE = "requestCode";
    static final String EXTRA_DATA = "data";

    private final ArrayList<MediaModel> pictures = new ArrayList<>();
    private final ArrayList<MediaModel> chosen = new ArrayList<>();
    private int maxCount;
    private int minCount;
    private Button done;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_MAX, 1);
        minCount = getIntent().getIntExtra(EXTRA_MIN, 1);

        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> finishWithChoice());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        updateDone();

        MediaUtils.loadImages(this, list -> {
            pictures.addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

    private void toggle(MediaModel model) {
        if (chosen.contains(model)) {
            chosen.remove(model);
        } else if (chosen.size() < maxCount) {
            chosen.add(model);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setEnabled(chosen.size() >= minCount && !chosen.isEmpty());
    }

    private void finishWithChoice() {
        Intent data = new Intent()
                .putParcelableArrayListExtra(EXTRA_DATA, new ArrayList<>(chosen))
                .putExtra(EXTRA_REQUEST_CODE, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
        setResult(RESULT_OK, data);
        finish();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int side = parent.getResources().getDisplayMetrics().widthPixels / 3;
            int gap = Math.round(2 * parent.getResources().getDisplayMetrics().density);
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(-1, side));
            cell.setPadding(gap, gap, gap, gap);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            TextView badge = new TextView(parent.getContext());
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xFF1E88E5);
            badge.setGravity(Gravity.CENTER);
            int badgeSide = Math.round(24 * parent.getResources().getDisplayMetrics().density);
            cell.addView(badge, new FrameLayout.LayoutParams(badgeSide, badgeSide, Gravity.TOP | Gravity.END));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MediaModel model = pictures.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            Glide.with(image).load(model.getPath()).into(image);
            int order = chosen.indexOf(model);
            badge.setText(order < 0 ? "" : String.valueOf(order + 1));
            badge.setVisibility(order < 0 ? TextView.GONE : TextView.VISIBLE);
            image.setAlpha(order < 0 ? 1f : 0.6f);
            cell.setOnClickListener(v -> toggle(model));
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }
}
