// Stand-in for the CWAC cam2 camera library, which can't be had here: only the members the app calls.
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * "Takes" a picture: a small solid grey JPEG.
 */
public class CameraActivity extends AbstractCameraActivity {

    private static final int PICTURE_SIZE = 64;

    @Override
    void writeCapture(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(PICTURE_SIZE, PICTURE_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bitmap.recycle();
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, CameraActivity.class);
        }

        /**
         * This stub ignores the zoom style, skipConfirm and flash mode and returns the builder
         * unchanged, unlike cam2, whose builder puts them into the Intent for the camera.
         */
        public IntentBuilder zoomStyle(ZoomStyle zoomStyle) {
            return this;
        }

        public IntentBuilder skipConfirm() {
            return this;
        }

        public IntentBuilder flashMode(FlashMode flashMode) {
            return this;
        }

        public IntentBuilder to(File file) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
