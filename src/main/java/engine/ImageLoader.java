package engine;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Thumbnail loader of the media picker (Glide). */
public class ImageLoader {
    public void loadThumbnail(ImageView view, Uri uri, int placeholder) {
        Glide.with(view).load(uri).placeholder(placeholder).centerCrop().into(view);
    }
}
