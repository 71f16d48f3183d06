package app.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/** Called by the media picker with the picked items, as content uris and as file paths. */
public interface MediaSelectCallback {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
