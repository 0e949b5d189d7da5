/*
 * Lets the user pick an image, either from a dialog offering camera or gallery or straight from
 * the gallery, and reports its Uri through OnImagePickedListener. Requests start from the fragment
 * when one is given and from the activity otherwise, so results come back to whichever host
 * forwards them here. The camera path checks camera permission first; when it has to ask,
 * handlePermission reopens the camera after a grant. cameraUri is set before the camera starts and
 * read when its result arrives, so the same instance must handle both.
 */
package it.fendanex.mycity.util.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Picks one image from the gallery or, when enabled, from the camera, and hands its Uri to the
 * listener. The host forwards its activity and permission results to handleActivityResult and
 * handlePermission.
 */
public class ImagePicker {

    public interface OnImagePickedListener {
        /**
         * Called once per successful pick, with either the Uri the gallery returned or the
         * FileProvider Uri the camera wrote to.
         */
        void onImagePicked(Uri imageUri);
    }

    /**
     * The code the hosts request storage permission with before calling choosePicture.
     */
    private static final int PERMISSION_STORAGE = 69;
    /**
     * Request codes for the camera permission and the two activity results; handleActivityResult
     * and handlePermission tell requests apart by these codes.
     */
    private static final int PERMISSION_CAMERA = 4301;
    private static final int REQUEST_GALLERY = 4302;
    private static final int REQUEST_CAMERA = 4303;

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    private final boolean withCamera;
    private final boolean withAnyFile;
    /**
     * Set by startCamera and kept for handleActivityResult, which matches the camera result to
     * this Uri rather than reading it from the result intent.
     */
    private Uri cameraUri;

    /**
     * fragment, when not null, receives the results instead of the activity. withCamera offers
     * the camera next to the gallery; withAnyFile lets the gallery pick any file, not only images.
     */
    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener, boolean withCamera, boolean withAnyFile) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
        this.withCamera = withCamera;
        this.withAnyFile = withAnyFile;
    }

    public void choosePicture() {
        if (!withCamera) {
            startGallery();
            return;
        }
        // The item index picks the source: 0 is the camera and 1 the gallery, in the same order as
        // the two labels.
        new AlertDialog.Builder(activity)
                .setTitle("Aggiungi immagine")
                .setItems(new String[]{"Scatta una foto", "Scegli dalla galleria"}, (dialog, which) -> {
                    if (which == 0) startCamera();
                    else startGallery();
                })
                .show();
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(withAnyFile ? "*/*" : "image/*");
        // CATEGORY_OPENABLE asks only for Uris whose content can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_GALLERY);
    }

    /**
     * The photo is written to cache/images through the app's FileProvider.
     */
    private void startCamera() {
        // Without camera permission, this sends the request and returns. handlePermission calls
        // startCamera again once permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The fragment asks when present, so the permission result reaches the fragment rather
            // than the activity.
            if (fragment != null)
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            else
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            return;
        }
        File folder = new File(activity.getCacheDir(), "images");
        // mkdirs does nothing when the folder already exists, and its result is not checked.
        folder.mkdirs();
        // The time in milliseconds gives each photo a new name, so an earlier photo is not
        // overwritten.
        File photo = new File(folder, "photo_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus .fileprovider. It must match a declared
        // FileProvider that shares this folder, otherwise getUriForFile throws.
        cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The grant flags let the camera app write to the provider's Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        // Uses the same routing as the permission request, so the result returns to whichever of
        // fragment or activity started it.
        if (fragment != null)
            fragment.startActivityForResult(intent, requestCode);
        else
            activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Results of other requests are ignored.
     */
    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        // Arguments come result code first, then request code. A cancelled pick stops here, so the
        // listener only hears of successful picks.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null)
            listener.onImagePicked(data.getData());
        else if (requestCode == REQUEST_CAMERA && cameraUri != null)
            listener.onImagePicked(cameraUri);
    }

    /**
     * A granted storage permission opens the picker; a granted camera permission opens the camera.
     * Other requests are ignored.
     */
    public void handlePermission(int requestCode, int[] grantResults) {
        // An empty result array, which the platform gives when a request is interrupted, counts as
        // denied.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            return;
        if (requestCode == PERMISSION_STORAGE)
            choosePicture();
        else if (requestCode == PERMISSION_CAMERA)
            startCamera();
    }
}
