// Stand-in for Play services' ImageManager (no Play services here): loads an image from a local uri.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageManager {

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    /** Creates a manager for the context. */
    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    /** Loads the image and tells the listener; a failed load gives a null drawable. */
    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        Drawable drawable = null;
        // Loads synchronously, only via the content resolver; the real manager loads
        // asynchronously.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (IOException | RuntimeException e) {
            drawable = null;
        }
        listener.onImageLoaded(uri, drawable, true);
    }
}
