// Stand-in for the CWAC cam2 camera library, which can't be had here: only the members the app calls.
package com.commonsware.cwac.cam2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Writes a made-up capture to the file given by the builder's to() and finishes with RESULT_OK
 * and the file's Uri as the result's data.
 */
public abstract class AbstractCameraActivity extends Activity {

    public enum Quality {
        HIGH
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            writeCapture(new File(output.getPath()));
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException e) {
            Log.e("AbstractCameraActivity", "capture not written", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    abstract void writeCapture(File file) throws IOException;
}
