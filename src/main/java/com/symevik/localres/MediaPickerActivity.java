/*
 * Lists media from MediaStore in a grid, lets the user tick items, and returns the ticked paths
 * and content uris to the caller. Its options come from the static LocalMediaPicker.current that
 * forResult sets, and the activity finishes at once if that is missing. loadMedia fills paths and
 * uris together, so they share indexes, while selected holds the ticked positions in tick order,
 * which drives the numbers shown, the listener and the result.
 */
package com.symevik.localres;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The media picker's grid: lists the chosen types from MediaStore, ticks up to maxSelectable, returns them. */
public class MediaPickerActivity extends AppCompatActivity {
    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Uri> uris = new ArrayList<>();
    private final ArrayList<Integer> selected = new ArrayList<>();
    private LocalMediaPicker spec;
    private TextView applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the views created afterwards use it.
        setTheme(R.style.Matisse_Zhihu);
        super.onCreate(savedInstanceState);
        spec = LocalMediaPicker.current;
        if (spec == null) { // process restarted without the caller's options
            finish();
            return;
        }
        setContentView(R.layout.activity_matisse);
        ((TextView) findViewById(R.id.hint)).setText(getIntent().getStringExtra(LocalMediaPicker.EXTRA_KIND));
        findViewById(R.id.matisse_close).setOnClickListener(v -> finish());
        applyButton = findViewById(R.id.button_apply);
        applyButton.setOnClickListener(v -> apply());
        loadMedia();
        findViewById(R.id.empty_view).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        // Example: a screen 1080 px wide with gridExpectedSize 300 gives 3 columns, and never
        // fewer than 1; a size of 0 keeps spanCount.
        int span = spec.gridExpectedSize > 0
                ? Math.max(1, getResources().getDisplayMetrics().widthPixels / spec.gridExpectedSize) : spec.spanCount;
        RecyclerView grid = findViewById(R.id.recyclerview);
        grid.setLayoutManager(new GridLayoutManager(this, span));
        grid.setAdapter(new GridAdapter());
        updateApplyButton();
    }

    private void loadMedia() {
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        try (Cursor c = getContentResolver().query(files, projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                if (path == null || !MediaTypes.accepts(spec.mediaTypes, path)) continue;
                String mime = c.getString(2) == null ? "" : c.getString(2);
                // Each content uri is built on the images, video or audio collection according to
                // the MIME prefix, falling back to the general files uri.
                Uri base = mime.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : mime.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : files;
                paths.add(path);
                uris.add(ContentUris.withAppendedId(base, c.getLong(0)));
            }
        }
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            // Integer.valueOf removes the position as a value; remove(int) would remove by index
            // instead.
            selected.remove(Integer.valueOf(position));
        } else if (selected.size() >= spec.maxSelectable) {
            Toast.makeText(this, getString(R.string.error_over_count, spec.maxSelectable), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(position);
        }
        updateApplyButton();
        if (spec.onSelectedListener != null) {
            // After each change, the listener receives the whole current selection in tick order.
            spec.onSelectedListener.onSelected(selectedOf(uris), selectedOf(paths));
        }
    }

    private <T> ArrayList<T> selectedOf(ArrayList<T> all) {
        ArrayList<T> out = new ArrayList<>();
        for (int i : selected) out.add(all.get(i));
        return out;
    }

    private void updateApplyButton() {
        // The apply button is disabled and shows its default text while nothing is ticked.
        applyButton.setEnabled(!selected.isEmpty());
        applyButton.setText(selected.isEmpty() ? getString(R.string.button_apply_default)
                : getString(R.string.button_apply, selected.size(), spec.maxSelectable));
    }

    private void apply() {
        Intent result = new Intent()
                .putParcelableArrayListExtra(LocalMediaPicker.EXTRA_RESULT_SELECTION, selectedOf(uris))
                .putStringArrayListExtra(LocalMediaPicker.EXTRA_RESULT_SELECTION_PATH, selectedOf(paths));
        setResult(RESULT_OK, result);
        finish();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_grid_item, parent, false);
            return new RecyclerView.ViewHolder(item) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            ImageView thumbnail = item.findViewById(R.id.media_thumbnail);
            spec.imageEngine.loadThumbnail(thumbnail, uris.get(position), R.color.zhihu_item_placeholder);
            int index = selected.indexOf(position);
            TextView check = item.findViewById(R.id.check_view);
            // When countable is set, each item shows its 1-based tick order; otherwise it shows a
            // check mark.
            check.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "\u2713");
            check.setBackgroundResource(index < 0 ? R.drawable.ic_preview_radio_off : R.drawable.ic_preview_radio_on);
            item.setOnClickListener(v -> {
                // The position is read from the holder at click time, not taken from the position
                // it was bound with.
                toggle(holder.getBindingAdapterPosition());
                // Every cell is rebound, because unticking one item renumbers the ones ticked
                // after it.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
