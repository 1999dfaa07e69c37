package com.fenmeria.app.common.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

  private static final String TAG = "FileUtils";
  private static final int MAX_IMAGE_SIZE = 1024;
  private static final int JPEG_QUALITY = 80;

  /**
   * A new empty file in the app's cache folder, named prefix + a unique number + suffix.
   */
  public static File createFile(Context context, String prefix, String suffix) throws IOException {
    return File.createTempFile(prefix, suffix, context.getCacheDir());
  }

  /**
   * The file of a file:// Uri, or null for a null Uri.
   */
  public static File getFileFromUri(Uri uri) {
    if (uri == null || uri.getPath() == null) {
      return null;
    }
    return new File(uri.getPath());
  }

  /**
   * Shrinks the image so its longer side is at most MAX_IMAGE_SIZE and writes it back as a JPEG
   * into the same file. Null for a null file or an image that cannot be read or written.
   */
  public static File scaleImage(File file) {
    if (file == null) {
      return null;
    }
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(file.getPath(), options);
    int sampleSize = 1;
    while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIZE) {
      sampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
    if (bitmap == null) {
      return null;
    }
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
    } catch (IOException e) {
      Log.e(TAG, "scaleImage", e);
      return null;
    } finally {
      bitmap.recycle();
    }
    return file;
  }

  /**
   * Deletes the file; a null file is ignored.
   */
  public static void removeFile(File file) {
    if (file != null) {
      file.delete();
    }
  }
}
