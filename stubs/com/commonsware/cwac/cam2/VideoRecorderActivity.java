// Stand-in for the CWAC cam2 camera library, which can't be had here: only the members the app calls.
package com.commonsware.cwac.cam2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * "Records" a video: an MP4 file with only its ftyp header.
 */
public class VideoRecorderActivity extends AbstractCameraActivity {

    private static final byte[] MP4_HEADER = {
            0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2',
            0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    @Override
    void writeCapture(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(MP4_HEADER);
        }
    }

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, VideoRecorderActivity.class);
        }

        /**
         * This stub ignores quality, facing, flash mode, duration limit and chrono type, unlike
         * cam2, whose builder puts each of them into the Intent for the recorder.
         */
        public IntentBuilder quality(AbstractCameraActivity.Quality quality) {
            return this;
        }

        public IntentBuilder facing(Facing facing) {
            return this;
        }

        public IntentBuilder flashMode(FlashMode flashMode) {
            return this;
        }

        public IntentBuilder durationLimit(int durationLimit) {
            return this;
        }

        public IntentBuilder to(File file) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            return this;
        }

        public IntentBuilder chronoType(ChronoType chronoType) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
