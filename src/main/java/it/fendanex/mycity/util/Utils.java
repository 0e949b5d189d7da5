/*
 * Static helpers for logging, converting dp to pixels, reading the screen size, building map
 * marker bitmaps, turning a picked Uri into a readable file path, reading the app version, and
 * showing the alert, sign-in and policy dialogs. The methods keep no state and do not depend on
 * one another, except that getFileFromUri names its cache copy through getFileNameFromUri.
 */
package it.fendanex.mycity.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import it.fendanex.mycity.controllers.activities.misc.MyCityActivity;
import it.fendanex.mycity.controllers.fragments.NoAuthFragment;
import it.fendanex.mycity.controllers.fragments.PrivacyUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

/**
 * Static helpers shared by screens, adapters and views.
 */
public class Utils {

    /**
     * msg may be null, as Throwable.getMessage() often is.
     */
    public static void log(String msg) {
        // String.valueOf turns a null msg into the text "null", so Log.d never receives a null
        // message.
        Log.d(Env.LOG_TAG, String.valueOf(msg));
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest whole pixel: at density 2.625, 10 dp gives 26.25, which becomes
        // 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns {width, height} of the display in pixels.
     */
    public static int[] getScreenSizePx(AppCompatActivity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place, and the object is read only after that.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Draws the drawable, tint included, into a square bitmap of sizePx for a map marker.
     */
    public static BitmapDescriptor getMarkerIconFromDrawable(int sizePx, Drawable drawable) {
        // ARGB_8888 keeps an alpha channel and a new bitmap starts fully transparent, so whatever
        // the drawable leaves unpainted stays see-through on the map.
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        // The bounds must be set before draw, because a drawable paints only inside its bounds and
        // would otherwise use whatever size it had before.
        drawable.setBounds(0, 0, sizePx, sizePx);
        drawable.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * A file:// Uri gives its own path. Any other Uri is copied into the cache folder under its
     * display name, since a content Uri has no path of its own; a failed copy is only logged.
     */
    public static String getFileFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();

        // The copy keeps the provider's display name, so picking a second file with the same name
        // overwrites the earlier copy in the cache folder.
        File file = new File(context.getCacheDir(), getFileNameFromUri(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream;
            // try-with-resources closes both streams even when a read or write fails.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        } catch (IOException e) {
            log(e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * The name the provider shows for the Uri, or its last path segment when it has none.
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        // Only DISPLAY_NAME is requested, so it is column 0; try-with-resources closes the cursor
        // and also accepts a null cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                return cursor.getString(0);
        }
        // Reached when there is no cursor, no row or a null name; for a file Uri the last segment
        // is the file name.
        return uri.getLastPathSegment();
    }

    /**
     * The version name from the manifest, such as 6.0.12.
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details, and versionName is read straight from the
            // returned PackageInfo.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log(e.getMessage());
            // If the app's own package cannot be found, the caller gets an empty name instead of
            // an exception.
            return "";
        }
    }

    public static void showDialog(Context context, String title, String message) {
        // The only button dismisses the dialog. The dialog is shown at once and not returned, so
        // callers cannot close or change it later.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("CHIUDI", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Asks a guest or signed-out user to sign in.
     */
    public static void showNoAuthFragment(MyCityActivity activity) {
        // The tag lets the fragment manager find this dialog again by name.
        new NoAuthFragment().show(activity.getSupportFragmentManager(), "NoAuthFragment");
    }

    /**
     * True when the user accepted the policy at or after the city's last policy update, or when
     * the city has no update date. Both dates are in Env.PATTERN_DATE_TIME; a date that does not
     * parse counts as not accepted.
     */
    public static boolean checkPrivacyUser(String userPolicyLastAcceptance, String cityUserPolicyLastUpdate) {
        // This check runs first, so a city with no update date passes even for a user who has
        // never accepted.
        if (cityUserPolicyLastUpdate == null || cityUserPolicyLastUpdate.isEmpty())
            return true;
        if (userPolicyLastAcceptance == null || userPolicyLastAcceptance.isEmpty())
            return false;
        try {
            // A new SimpleDateFormat is built on every call because the class keeps parse state
            // and is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(Env.PATTERN_DATE_TIME);
            // Equal times count as accepted, because only a strictly earlier acceptance makes
            // before() true.
            return !format.parse(userPolicyLastAcceptance).before(format.parse(cityUserPolicyLastUpdate));
        } catch (Exception e) {
            log(e.getMessage());
            return false;
        }
    }

    /**
     * Shows the city's user policy; the listeners get the accept and decline buttons.
     */
    public static void showPrivacyUser(MyCityActivity activity, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Uses the platform fragment manager, not the support manager that showNoAuthFragment
        // uses, and passes a newly begun transaction instead of the manager itself.
        PrivacyUser.newInstance().show(activity.getFragmentManager().beginTransaction(), "PrivacyUser", positiveListener, negativeListener);
    }
}
