/*
 * Prepares images for the app: compressImage turns a content URI into a downscaled, EXIF-rotated
 * JPEG on external storage, and other methods build server resize and YouTube thumbnail URLs,
 * launch a square crop activity, and save or load crop results and per-client splash images. Files
 * live in a folder named after the app_name string under the external storage root, and
 * getFolderPath adds subfolders such as the crop folder or a client id. compressImage must store
 * its context in the static field before getRealPathFromURI runs, because that method reads the
 * field instead of taking a parameter. Failures are logged and give a null return.
 */
package com.beltevik.propelit.commons.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.CachedDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;

public class ImageUtils {

    /**
     * Request code that cropPhoto passes to startActivityForResult; the activity's result handler
     * must match on it to pick up the cropped image.
     */
    public static final int CROP_REQUEST_CODE = 3;
    /**
     * {0} is filled with the video id by getYoutubeImagePath.
     */
    public static final String VIDEO_THUMBNAIL_URL = "http://img.youtube.com/vi/{0}/hqdefault.jpg";
    /**
     * Relative to the server base URL: {0} is the image path, {1} the width and {2} the height,
     * and getResizedImage leaves a size empty when it is zero.
     */
    public static final String RESIZE_IMAGE_URL = "ResizeImage?imageUrl={0}&w={1}&h={2}";

    // The folder whose files are removed by deleteCompressDirectory
    private static final String APP_IMAGES_FOLDER = "propelit/Images";

    // The folder where all images are stored after crop
    private static final String CROP_IMAGES_FOLDER = "Crop";
    /**
     * Set only by compressImage and read by getRealPathFromURI, so a call to getRealPathFromURI
     * before any compression throws inside its try and returns null.
     */
    private static Context context;



    /**
     * Picks the BitmapFactory sample size for decoding at roughly reqWidth x reqHeight: first the
     * smaller of the two rounded size ratios, then raised until the decoded pixel count is at most
     * twice the requested area. It needs options filled by a bounds-only decode. Example: a
     * 3000x3000 source with 612x612 requested gives ratios round(4.9) = 5, and 9,000,000 / 25 =
     * 360,000 is under the cap of 749,088, so 5 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Initialization Sample size variable incase of exception
        int inSampleSize = 1;

        try {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;

            // Images already within the requested size keep sample size 1 at this step.
            if (height > reqHeight
                    || width > reqWidth) {

                // Calculate height and width ratios
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                // Taking the smaller ratio keeps both decoded sides near or above the request, so
                // the later scaling mostly shrinks rather than enlarges.
                final int widthRatio = Math.round((float) width / (float) reqWidth);

                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            final float totalPixels = width * height;
            // Allows twice the requested area before the sample size is stepped up further.
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // Each step divides the pixel count by the square of the sample size.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        } catch (Exception e) {
            // On failure, the sample size computed so far, at least 1, is returned.
            Logger.error(ImageUtils.class.getName() + "=>calculateInSampleSize", e);
        }

        return inSampleSize;
    }

    /**
     * Compresses the image behind the given content uri and returns the path of the compressed file
     */
    public static String compressImage(Context context, String contentUri) {
        // A null context or URI goes straight to the null return.
        if (context != null && contentUri != null) {
            try {
                // Must come before getRealPathFromURI, which resolves the URI through this static
                // context.
                ImageUtils.context = context;
                // Get path of image from the given content uri
                String filePath = getRealPathFromURI(contentUri);
                // An unresolvable URI gives null without writing any file.
                if (filePath != null) {
                    float newHeight, newWidth;

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
                    //you try the use the bitmap here, you will get null.
                    options.inJustDecodeBounds = true;
                    // Fills only outWidth and outHeight; no pixel memory is allocated.
                    BitmapFactory.decodeFile(filePath, options);

                    int actualHeight = options.outHeight;
                    int actualWidth = options.outWidth;

                    //max Height and width values of the compressed image is taken as 816x612

                    float maxHeight = 816.0f;
                    float maxWidth = 612.0f;
                    // Width over height, compared with 612 / 816 = 0.75 to decide which side
                    // reaches its limit first.
                    float imgRatio = (float) actualWidth / actualHeight;
                    float maxRatio = maxWidth / maxHeight;

                    //width and height values are set maintaining the aspect ratio of the image

                    if (actualHeight > maxHeight || actualWidth > maxWidth) {
                        // Narrower than 3:4 caps the height at 816 and lets the width follow, e.g.
                        // 1000x2000 becomes 408x816; wider caps the width at 612, e.g. 3000x3000
                        // becomes 612x612; exactly 3:4 maps to 612x816.
                        if (imgRatio < maxRatio) {
                            imgRatio = maxHeight / actualHeight;
                            newWidth = (int) (imgRatio * actualWidth);
                            newHeight = (int) maxHeight;
                        } else if (imgRatio > maxRatio) {
                            imgRatio = maxWidth / actualWidth;
                            newHeight = (int) (imgRatio * actualHeight);
                            newWidth = (int) maxWidth;
                        } else {
                            newHeight = (int) maxHeight;
                            newWidth = (int) maxWidth;
                        }
                    } else {
                        // Images already inside 612x816 keep their size and are only re-encoded.
                        newWidth = actualWidth;
                        newHeight = actualHeight;
                    }

                    //setting inSampleSize value allows to load a scaled down version of the original image

                    options.inSampleSize = calculateInSampleSize(options, (int) newWidth, (int) newHeight);

                    //inJustDecodeBounds set to false to load the actual bitmap
                    options.inJustDecodeBounds = false;

                    //this options allow android to claim the bitmap memory if it runs low, otherwise original bitmap
                    //is hold in memory and causes crash

                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inTempStorage = new byte[16 * 1024];

                    // Decodes at the reduced resolution set by the sample size, so
                    // options.outWidth and outHeight now hold the decoded size that is read below.
                    Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
                    // Target canvas at the exact new size, which the sampled bitmap seldom
                    // matches.
                    Bitmap scaledBitmap = Bitmap.createBitmap((int) newWidth, (int) newHeight, Bitmap.Config.ARGB_8888);

                    float width = (float) options.outWidth;
                    float height = (float) options.outHeight;
                    float middleX = newWidth / 2.0f;
                    float middleY = newHeight / 2.0f;

                    Matrix scaleMatrix = new Matrix();
                    // Scales the decoded size to the target size about the canvas centre, and the
                    // bitmap is drawn centred on that point, so it fills the canvas: a 600x600
                    // decode into 612x612 is drawn at 6,6 and scaled by 1.02, which maps that
                    // corner to 0,0.
                    scaleMatrix.setScale(newWidth / width, newHeight / height, middleX, middleY);
                    Canvas canvas = new Canvas(scaledBitmap);
                    canvas.setMatrix(scaleMatrix);
                    // Bitmap filtering smooths the scaled pixels.
                    canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

                    //check the rotation of the image and display it properly
                    ExifInterface exif = new ExifInterface(filePath);

                    // Orientation is read from the source file because the drawn bitmap carries no
                    // EXIF data; undefined, normal or mirrored values leave the rotation matrix as
                    // identity.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    Log.d("EXIF", "Exif: " + orientation);
                    Matrix rotationMatrix = new Matrix();
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        rotationMatrix.postRotate(90);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        rotationMatrix.postRotate(180);
                        Log.d("EXIF", "Exif: " + orientation);
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotationMatrix.postRotate(270);
                        Log.d("EXIF", "Exif: " + orientation);
                    }
                    // For 90 or 270 degrees width and height swap, e.g. 408x816 becomes 816x408.
                    scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                            rotationMatrix, true);

                    // Write the bitmap to the file and get it's path
                    String absolutePath = getFilename();
                    // Each call writes a new timestamp-named file in the app folder.
                    FileOutputStream out = new FileOutputStream(absolutePath);
                    // JPEG quality 80 trades size for detail.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                    // A plain file path is returned, not a URI.
                    return absolutePath;
                }
            } catch (Exception e) {
                Logger.error(ImageUtils.class.getName() + "=>compressImage", e);
            }
        }
        return null;
    }

    /**
     * Requests a 1:1 crop at 128x128 with the result returned in the intent data, and starts it
     * from the activity held by MyApplication so the result comes back with CROP_REQUEST_CODE. If
     * no activity handles the action, the exception is logged and nothing starts.
     */
    public static void cropPhoto(Uri uri) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(uri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 128);
            cropIntent.putExtra("outputY", 128);
            cropIntent.putExtra("return-data", true);

            MyApplication.getActivity().startActivityForResult(cropIntent, CROP_REQUEST_CODE);
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>cropPhoto", e);
        }
    }

    /**
     * Deletes the files in the compressed images directory
     * */
    public static void deleteCompressDirectory() {
        // Removes only the folder's direct entries; File.delete leaves subdirectories that still
        // hold files, and each delete result is ignored.
        try {
            File dir = new File(Environment.getExternalStorageDirectory().getPath(), APP_IMAGES_FOLDER);
            if (dir.exists()) {
                File[] listFiles = dir.listFiles();

                // listFiles gives null when the path is not a directory or cannot be read.
                if (listFiles == null)
                    return;

                for (int i = 0; i < listFiles.length; i++) {
                    listFiles[i].delete();
                }
            }
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>deleteCompressDirectory", e);
        }
    }

    /**
     * Returns the absolute path of the directory where all the app's images are stored
     */
    private static String getAppFolderPath() {
        String folderPath = null;
        try {
            // The folder name comes from the app_name string resource and sits directly under the
            // external storage root.
            File dir = new File(Environment.getExternalStorageDirectory().getPath(), ResourcesUtil.loadStringByResId(R.string.app_name));
            if (!dir.exists()) {
                // The path is returned whether or not mkdirs succeeds.
                dir.mkdirs();
            }
            folderPath = dir.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>getFolderPath", e);
        }
        return folderPath;
    }

    /**
     * Creates a unique file name for each image
     */
    private static String getFilename() {
        String filePath = null;
        try {
            // A millisecond timestamp names the file; two calls in the same millisecond get the
            // same name, and the later write replaces the earlier file.
            filePath = getAppFolderPath() + "/" + System.currentTimeMillis() + ".jpg";
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>getFilename", e);
        }
        return filePath;
    }

    /**
     * Creates the requested directory if missing and returns its absolute path
     */
    private static String getFolderPath(String folderName) {
        String folderPath = null;
        try {
            // Nested inside the app folder, e.g. the crop folder or a client id for splash images.
            File directory = new File(getAppFolderPath(), folderName);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            folderPath = directory.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>getFolderPath", e);
        }
        return folderPath;
    }

    public static String getImageCompletePath(String url) {
        try {
            // When StringUtil.isNotEmpty rejects url, null is returned; no separator is added, so
            // url must fit directly after the base URL.
            if (StringUtil.isNotEmpty(url)) {
                StringBuilder imageUrls = new StringBuilder();
                imageUrls.append(ConfigurationsUtil.getServerBaseUrl());
                imageUrls.append(url);
                return imageUrls.toString();
            }
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>getImageCompletePath", e);
        }
        return null;
    }

    /**
     * Resolves a content URI to a file path through the DATA column using the given context,
     * falling back to the URI's own path when the query gives no cursor. Unlike getRealPathFromURI
     * it has no catch, so a missing column throws to the caller.
     */
    public static String getPath(Context context, Uri uri) {
        if (null == uri) return null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (null != cursor) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read.
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
        return uri.getPath();
    }

    /**
     * Extract real path from a content uri
     */
    public static String getRealPathFromURI(String contentUri) {
        try {
            Uri uri = Uri.parse(contentUri);
            // Uses the static context stored by compressImage.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) { // No content provider result, use the uri path itself
                return uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(idx);
                cursor.close();
                return path;
            }
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>getRealPathFromURI", e);
            return null;
        }
    }

    /**
     * Rewrites an image URL to the server's resize endpoint. URLs already pointing at the endpoint
     * or at local emulated storage pass through, absolute URLs on the server have the base
     * replaced by a slash, other http URLs are returned untouched, and anything else is treated as
     * a server path. Example: "/x.jpg" with 300 and 0 gives the base URL followed by
     * "ResizeImage?imageUrl=/x.jpg&w=300&h=".
     */
    public static String getResizedImage(String url, int width, int height) {
        try {
            if (StringUtil.isNotEmpty(url)) {
                if (!url.contains("ResizeImage?imageUrl=") && !url.startsWith("file:///storage/emulated")) {
                    // Checked before the generic http test, so URLs on the server still get
                    // resized.
                    if (url.startsWith(ConfigurationsUtil.getServerBaseUrl())) {
                        url = url.replace(ConfigurationsUtil.getServerBaseUrl(), "/");
                    } else if (url.startsWith("http")) {
                        return url;
                    }
                    // The sizes go in as plain digits (MessageFormat would group an int, 1200 as "1,200").
                    url = ConfigurationsUtil.getServerBaseUrl() + MessageFormat.format(RESIZE_IMAGE_URL, url, width == 0 ? "" : String.valueOf(width), height == 0 ? "" : String.valueOf(height));
                }
            }
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>getResizedImage", e);
            // Errors give null rather than the original url.
            return null;
        }
        return url;
    }

    /**
     * Loads Splash.png from the selected client's folder, where saveSplash writes it; null when
     * the file is missing or reading fails.
     */
    public static Bitmap getSplashDirectory() {
        try {
            File file = new File(getFolderPath(String.valueOf(CachedDataManager.getSelectedClient().getId())) + "/" + "Splash.png");
            if (file.exists()) {
                return BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        } catch (Exception e) {
            Logger.error(StorageUtils.class.getName() + "=>getSplashDirectory", e);
        }
        return null;
    }

    public static String getYoutubeImagePath(String link) {
        try {
            // link is placed as-is between /vi/ and /hqdefault.jpg, so it has to be the bare video
            // id.
            return MessageFormat.format(VIDEO_THUMBNAIL_URL, link);
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>getYoutubeImagePath", e);
        }
        return null;
    }

    public static File saveBitmap(Bitmap profileBitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            // Crop results go to the Crop subfolder under a millisecond timestamp name, at JPEG
            // quality 100.
            String filePath = getFolderPath(CROP_IMAGES_FOLDER) + "/" + System.currentTimeMillis() + ".jpg";
            File profileFile = new File(filePath);
            fileOutputStream = new FileOutputStream(profileFile);
            profileBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
            // The file is returned only after the stream is closed; any failure returns null.
            return profileFile;
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>saveBitmap", e);
        }
        return null;
    }

    public static String saveSplash(Bitmap bitmap, int clientId) {
        FileOutputStream fileOutputStream = null;
        try {
            // One fixed name per client, so each save replaces that client's previous splash
            // image.
            String filePath = getFolderPath(String.valueOf(clientId)) + "/" + "Splash.png";
            File splashFile = new File(filePath);
            fileOutputStream = new FileOutputStream(splashFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            return "file://" + filePath;
        } catch (Exception e) {
            Logger.error(ImageUtils.class.getName() + "=>saveBitmap", e);
        }
        return null;
    }
}
