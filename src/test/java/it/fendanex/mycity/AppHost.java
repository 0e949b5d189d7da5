/*
 * Drives the app under Robolectric as a device would, so a test can act as its user. Every action
 * ends in settle, which steps the main looper and real time. After each step, manage turns
 * activities that the top screen started into new stack entries and finishes entries whose
 * activity is finishing. The Entry stack is the only record of screens: top, dialog and window
 * read it, and tasks mirrors it into ActivityManager. Intents aimed outside the app go to
 * external. One started for a result is kept with its waiting entry, so returnFromExternal,
 * answerPermissions or returnFile can answer it.
 */
package it.fendanex.mycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContextWrapper;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sdsmdg.harjot.crollerTest.Croller;

import it.fendanex.mycity.api.APIToken;
import it.fendanex.mycity.model.City;
import it.fendanex.mycity.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part that Android plays for the app, for the tests and the start: it launches the
 * activities the app starts (its own, resolved from the manifest), keeps the task stack and the
 * running tasks, delivers results and runs the main looper while the stub backend answers. Intents
 * for other apps (browser, mail, chooser, camera) are only recorded, and a test can answer them.
 */
public class AppHost {
    /**
     * One screen of the stack. It holds the controller, the intent the activity was built with
     * (component filled in), the intent as the app sent it, and the request code, which is -1 when
     * no result is wanted.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Intent origin;
        int requestCode;
    }

    public final Context app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    /** Intents the app sent to other apps, oldest first. */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Only the latest external start for a result is kept, together with the entry that made it.
     * returnFromExternal clears the entry.
     */
    private Entry waitingForExternal;
    private Intent externalForResult;
    /**
     * ShadowToast's count as of the last screen call, so screen prints each toast only once.
     */
    private int toastsSeen;

    /**
     * The app as installed: an installed package always carries its signing certificate, and its
     * process starts with the content providers the manifest declares (Picasso's gives it its context).
     */
    public AppHost() {
        // Sets the signing certificates the package manager reports for the app's own package, so
        // code that reads them finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x00})};
        // Android creates the content providers of the manifest as the app starts (e.g. Picasso's).
        try {
            // GET_PROVIDERS fills in the manifest's providers. Each one is built from its class
            // name and created with its ProviderInfo, so its onCreate runs as at process start.
            for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers)
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A provider class missing from the classpath, or an unknown package, makes the host
            // unusable, so it fails at construction.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity, as the home screen does. */
    public static AppHost launch() {
        AppHost host = new AppHost();
        host.openFromIcon();
        return host;
    }

    /** The app's icon: starts the launcher activity once no screen of the app is left. */
    public void openFromIcon() {
        // With a screen still on the stack, tapping the icon starts nothing new.
        if (!stack.isEmpty())
            return;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // Making the intent explicit ensures start treats it as the app's own activity.
        open(main.setClassName(app, launcher.activityInfo.name));
    }

    /**
     * Starts the app of a returning user, who chose the city earlier: signed in with that e-mail
     * (its session saved as a sign-in saves it), or a guest when the e-mail is null.
     */
    public static AppHost launchAs(String email, int cityId) {
        MyCityApplication app = (MyCityApplication) RuntimeEnvironment.getApplication();
        StubServer server = StubServer.get();
        Gson gson = new Gson();
        // The city is the stub server's "scenarios" record with that id. It is stored before
        // launch so the first screen already finds a chosen city.
        app.setCity(gson.fromJson(server.byId("scenarios", cityId), City.class));
        if (email == null)
            app.setUserGuest(true);
        else {
            // The token comes from the stub server's sign-in, and the user is the record in
            // "users" whose email matches.
            app.setToken(gson.fromJson(server.signIn(email), APIToken.class));
            app.setUser(gson.fromJson(server.find("users", u -> u.get("email").getAsString().equals(email)), User.class));
        }
        return launch();
    }

    /** Opens an intent from outside the app, as a link or a tapped notification does. */
    public void open(Intent intent) {
        // A request code of -1 means finishing this activity delivers no result to anyone.
        start(intent, -1);
        settle();
    }

    public Activity top() {
        // The last entry is the top screen, and an empty stack gives null.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        Activity a = top();
        // The message names the screen that is shown, so a failed expectation reads clearly.
        if (!type.isInstance(a))
            throw new AssertionError("On " + (a == null ? "no screen" : a.getClass().getSimpleName()) + ", not " + type.getSimpleName());
        return (T) a;
    }

    // ------------------------------------------------------------------ running

    /** One step: main looper tasks due, 100 ms of app time, a little real time for the backend. */
    public void step() {
        // idleFor moves Robolectric's clock on by 100 ms and runs the main-looper tasks due within
        // that time. The sleep then lets the stub server's own threads answer requests made
        // meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag keeps the interruption visible to the caller.
            Thread.currentThread().interrupt();
        }
        manage();
    }

    /** Runs until nothing has happened for a while: no request, no new screen. */
    public void settle() {
        // Counts steps in a row with no new stub-server request and the same top activity. 25 such
        // steps (2.5 s of app time) end the run, and any change resets the count to 0. For
        // example, a request at step 3 means 25 more quiet steps are needed after it.
        int quiet = 0;
        // A 20 s real-time cap ends the run even if a screen keeps polling the backend.
        long deadline = System.currentTimeMillis() + 20000;
        while (quiet < 25 && System.currentTimeMillis() < deadline) {
            int requests = StubServer.get().requests.size();
            Activity before = top();
            step();
            quiet = requests == StubServer.get().requests.size() && before == top() ? quiet + 1 : 0;
        }
    }

    /** Runs until the condition holds; fails after 15 s of real time. */
    public void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        // The condition is checked before each step, so one that already holds returns without
        // moving time.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("Timed out waiting for " + what + "; screen:\n" + screen());
            step();
        }
    }

    /** Launches what the app started and pops what it finished. */
    private void manage() {
        // Repeats until a pass changes nothing, because a new activity can start another one and a
        // pop can reveal a finishing one. Each pass handles one change: a start by the top
        // activity first, otherwise the highest finishing entry.
        for (boolean changed = true; changed; ) {
            changed = false;
            if (!stack.isEmpty()) {
                // Only the top activity's started intents are read, and the shadow hands them out
                // one at a time.
                ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
                if (next != null) {
                    start(next.intent, next.requestCode);
                    changed = true;
                    continue;
                }
            }
            // Scanning down from the top finishes the highest finishing entry first, so its result
            // reaches the screen directly below.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    private void start(Intent intent, int requestCode) {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        ComponentName component = intent.getComponent();
        // An implicit intent that resolves to one of this app's activities gets that component. An
        // unresolved intent, or one resolved to another package, is recorded as external.
        if (component == null && target != null && target.activityInfo.packageName.equals(app.getPackageName()))
            component = new ComponentName(app, target.activityInfo.name);
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            // Only a start with a request code waits for an answer, and it replaces any earlier
            // wait.
            if (requestCode >= 0) {
                waitingForExternal = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                externalForResult = intent;
            }
            return;
        }
        // CLEAR_TASK pops every entry through finish, so a result can still reach the entry below
        // during the clearing.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0)
            while (!stack.isEmpty())
                finish(stack.size() - 1);
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            Entry e = new Entry();
            e.origin = intent;
            // The copy carries the resolved component, so tasks can report it even for an implicit
            // intent. origin keeps the app's own intent for delivering the result.
            e.intent = new Intent(intent).setComponent(component);
            e.requestCode = requestCode;
            if (!stack.isEmpty())
                stack.get(stack.size() - 1).controller.pause();
            stack.add(e);
            // As on a device, the task already holds the activity while it is created.
            tasks();
            e.controller = Robolectric.buildActivity(type, e.intent);
            // setup takes the activity through create, start, post-create, resume and visible.
            e.controller.setup();
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private void finish(int index) {
        Entry e = stack.remove(index);
        Activity done = e.controller.get();
        // After the removal, index equal to size means the removed entry was the top.
        boolean wasTop = index == stack.size();
        if (wasTop)
            e.controller.pause();
        // The result goes to the entry now just below, keyed by the intent the app sent, which the
        // shadow uses to match the request.
        if (index > 0 && e.requestCode >= 0)
            shadowOf(stack.get(index - 1).controller.get()).receiveResult(e.origin, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Only the removal of the top resumes the screen below it. A finishing screen lower down
        // leaves the top as it is.
        if (wasTop && !stack.isEmpty())
            stack.get(stack.size() - 1).controller.resume();
        // Stop and destroy come after the result and the resume, so the revealed screen has its
        // result before the old one goes away.
        e.controller.stop().destroy();
        tasks();
    }

    /** The top screen is made anew from its saved state, as a rotation does. */
    public void recreate() {
        // The entry keeps its controller, and the stack order does not change.
        stack.get(stack.size() - 1).controller.recreate();
        settle();
    }

    /** What ActivityManager.getRunningTasks reports: this app's one task. */
    private void tasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // An empty stack reports no task at all.
        if (!stack.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.numActivities = stack.size();
            task.topActivity = stack.get(stack.size() - 1).intent.getComponent();
            task.baseActivity = stack.get(0).intent.getComponent();
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** The other app the activity waited on returns, e.g. the share sheet or the picture picker. */
    public void returnFromExternal(int resultCode, Intent data) {
        // With no waiting entry the result is dropped, but the app still runs until quiet.
        if (waitingForExternal != null)
            shadowOf(waitingForExternal.controller.get()).receiveResult(externalForResult, resultCode, data);
        waitingForExternal = null;
        settle();
    }

    /** Opens the newest notification the app posted, as tapping it does. */
    public void openLatestNotification() throws PendingIntent.CanceledException {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The last entry of the list is the newest notification. An empty list makes the get
        // throw.
        List<android.app.Notification> all = shadowOf(nm).getAllNotifications();
        // Only the host starts it: a send() too would start the activity a second time.
        open(shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent());
    }

    /** Back closes the dialog that shows, else the top screen. */
    public void back() {
        // The dialog's own back handling decides whether it closes.
        if (dialog() != null)
            dialog().onBackPressed();
        else
            top().onBackPressed();
        settle();
    }

    /** The user answers the system's dialog for the permissions the app asked for. */
    public void answerPermissions(boolean allow) {
        // This holds only when the latest external start for a result was a permission request.
        if (waitingForExternal == null || !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(externalForResult.getAction()))
            throw new AssertionError("No permission asked for");
        String[] asked = externalForResult.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Granting or denying in the shadow application keeps later permission checks in step with
        // the answer given.
        if (allow)
            shadowOf((Application) app).grantPermissions(asked);
        else
            shadowOf((Application) app).denyPermissions(asked);
        // There is one result per asked permission, all the same value.
        int[] results = new int[asked.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        returnFromExternal(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * The picker or camera the app waits on answers with a file: the camera writes it where the app
     * asked, a picker hands back a content URI that reads the file and ends in its name.
     */
    public void returnFile(File file) throws IOException {
        if (waitingForExternal == null)
            throw new AssertionError("No picker or camera is open");
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(externalForResult.getAction())) {
            // The camera's output is the URI the app put in EXTRA_OUTPUT, and the file is copied
            // there through the content resolver. The result then carries no data.
            try (OutputStream out = app.getContentResolver().openOutputStream(externalForResult.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(file.toPath(), out);
            }
            returnFromExternal(Activity.RESULT_OK, null);
            return;
        }
        // The picked URI ends in the file's name, and the registered supplier opens a new stream
        // on every read, so the app can open it more than once.
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document").buildUpon().appendPath(file.getName()).build();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        returnFromExternal(Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The device's GPS is on and has this fix, which the app's location listeners receive. */
    public void position(double latitude, double longitude) {
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The fix is stamped with the current time, so it reads as fresh.
        here.setTime(System.currentTimeMillis());
        // The provider is enabled first, then the last known location is set, then listeners get
        // the fix. An app asking either way finds the same position.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(gps).simulateLocation(here);
        settle();
    }

    // ------------------------------------------------------------------ the user

    /** The views a user sees now: the top dialog's if one shows, else the screen's. */
    public View window() {
        Dialog d = dialog();
        // With no dialog and no screen, this gives null.
        return d != null ? d.getWindow().getDecorView() : top() == null ? null : top().getWindow().getDecorView();
    }

    /** The newest dialog shown over the top screen; those of the screens below stay hidden under it. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are scanned newest first, skipping any whose activity is not the top one.
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == top())
                return shown.get(i);
        return null;
    }

    private static Activity owner(Context context) {
        // Theme and other wrappers are unwrapped down to the activity. A context with no activity
        // under it gives null.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Taps the shown view whose text, hint or description is the given one. */
    public void tap(String text) {
        View v = find(window(), text);
        if (v == null)
            throw new AssertionError("No \"" + text + "\" on screen:\n" + screen());
        // Climbs from the matched text to its nearest clickable ancestor, but stops at a list row
        // so the list handles the click.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
            v = (View) v.getParent();
        // A touch on a disabled view does nothing, though performClick would run its listener.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The row's position comes from the list, and the item click runs whether or not the
            // row is enabled.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v.isEnabled())
            v.performClick();
        settle();
    }

    public void tap(int id) {
        // Looks the view up by resource id in the current window, with the same rule that a
        // disabled view's listener does not run.
        View v = window().findViewById(id);
        if (v.isEnabled())
            v.performClick();
        settle();
    }

    /**
     * Chooses the shown item of the top screen's options menu (overflow included) by its title; with
     * no such item, fails with the titles there are.
     */
    public void menu(String title) {
        // The options menu is built fresh through the top activity's own create and prepare
        // callbacks, as a device does before showing it.
        RoboMenu menu = new RoboMenu(top());
        top().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        top().onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The first visible item with the title wins. A disabled match selects nothing but
            // still settles.
            if (item.isVisible() && item.getTitle().toString().equals(title)) {
                if (item.isEnabled())
                    top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                settle();
                return;
            }
            if (item.isVisible())
                titles.add(item.getTitle().toString());
        }
        // A null title never matches, so menu(null) fails with the list of visible titles.
        throw new AssertionError((title == null ? "The menu: " : "No \"" + title + "\" in the menu ") + titles);
    }

    /** Taps the n-th item (from 1) of the list, scrolled into view first, or of the mosaic. */
    public void tapItem(int id, int n) {
        View list = window().findViewById(id);
        // A RecyclerView is scrolled to index n minus 1 and laid out by one step, so the holder
        // exists before it is clicked. Any other ViewGroup clicks its child n minus 1.
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n - 1);
            step();
            ((RecyclerView) list).findViewHolderForAdapterPosition(n - 1).itemView.performClick();
        } else
            ((ViewGroup) list).getChildAt(n - 1).performClick();
        settle();
    }

    /** Scrolls the list to its last item, as a swipe does. */
    public void scrollToEnd(int id) {
        RecyclerView list = window().findViewById(id);
        // For a list of 10 items this scrolls to index 9.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Sets the dial's value, as turning it does. */
    public void setValue(int id, int value) {
        ((Croller) window().findViewById(id)).setProgress(value);
        // The dial's listeners fire from setProgress, and the app then runs until quiet.
        settle();
    }

    /** Presses the keyboard's action key (search, send...) that the field asks for. */
    public void imeAction(int id) {
        EditText field = window().findViewById(id);
        // The mask keeps only the action id from the field's IME options, dropping any flags set
        // alongside it.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Follows a link of the page the screen's web view shows, as a tap on it does. */
    public void follow(String url) {
        List<WebView> pages = views(window(), WebView.class);
        WebView page = pages.isEmpty() ? null : pages.get(0);
        // Only page data loaded with a base URL is checked, and only in the first web view of the
        // window.
        ShadowWebView.LoadDataWithBaseURL shown = page == null ? null : shadowOf(page).getLastLoadDataWithBaseURL();
        if (shown == null || !shown.data.contains(url))
            throw new AssertionError("No link to " + url + " in a page on screen");
        // As in a WebView, the page loads the URL itself unless its client takes the link over.
        if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url))
            page.loadUrl(url);
        settle();
    }

    /** The views of that type in the tree, in drawing order. */
    public static <T extends View> List<T> views(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The view comes before its children, depth first.
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(views(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    public void type(int id, String text) {
        EditText field = window().findViewById(id);
        // Typing clears an error the field showed.
        field.setError(null);
        // Only the text is set, with no settle, so a caller steps or settles afterwards.
        field.setText(text);
    }

    /** Selects the spinner row that shows the text. */
    public void select(int spinnerId, String text) {
        Spinner spinner = window().findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each row is rendered fresh from the adapter. It is not attached to a window, so only
            // its own visibility is checked.
            View row = spinner.getAdapter().getDropDownView(i, null, spinner);
            if (find(row, text, false) != null) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("No \"" + text + "\" in the spinner");
    }

    public boolean shows(String text) {
        return find(window(), text) != null;
    }

    private static View find(View v, String text) {
        return find(v, text, true);
    }

    private static View find(View v, String text, boolean shownOnly) {
        // shownOnly requires the view and all its ancestors to be visible. Otherwise only the
        // view's own visibility counts, which suits views that are not attached.
        if (shownOnly ? !v.isShown() : v.getVisibility() != View.VISIBLE)
            return null;
        // The match must equal the label exactly, and the first match in depth-first order wins.
        if (text.equals(label(v)))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, shownOnly);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static String label(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText falls back to its hint. TextView labels are trimmed, while content
            // descriptions are not.
            if ((t == null || t.length() == 0) && v instanceof EditText)
                t = ((EditText) v).getHint();
            return t == null ? null : t.toString().trim();
        }
        return v.getContentDescription() == null ? null : v.getContentDescription().toString();
    }

    /** The visible texts of the window, one a line, then any new toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(top() == null ? "(no screen: the app closed)" : top().getClass().getSimpleName())
                .append(dialog() != null ? " + dialog" : "").append('\n');
        if (top() != null)
            texts(window(), out);
        // Only a toast shown since the last screen call is printed, and the count is stored
        // afterwards.
        if (toastsSeen < ShadowToast.shownToastCount())
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toastsSeen = ShadowToast.shownToastCount();
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown())
            return;
        // A spinner contributes only its selected row, in braces, not its other rows.
        if (v instanceof Spinner && ((Spinner) v).getSelectedView() != null) {
            out.append("{ ");
            texts(((Spinner) v).getSelectedView(), out);
            out.append("}\n");
            return;
        }
        String label = label(v);
        // A switch or box with no text of its own goes by its id.
        if ((label == null || label.isEmpty()) && v instanceof CompoundButton && v.getId() != View.NO_ID)
            label = v.getResources().getResourceEntryName(v.getId());
        if (label != null && !label.isEmpty()) {
            // Check boxes print as [x] or [ ], fields as <label> with " ! " and any error, and
            // buttons in brackets, marked "(disabled)" when they are.
            if (v instanceof CompoundButton)
                out.append(((CompoundButton) v).isChecked() ? "[x] " : "[ ] ").append(label).append('\n');
            else if (v instanceof EditText)
                out.append("<").append(label).append(">")
                        .append(((EditText) v).getError() == null ? "" : " ! " + ((EditText) v).getError()).append('\n');
            else if (v instanceof android.widget.Button)
                out.append("[").append(label).append("]").append(v.isEnabled() ? "" : " (disabled)").append('\n');
            else
                out.append(label).append('\n');
        }
        // Children are written in drawing order, after their parent.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Draws the window into a PNG file. */
    public void png(File file) throws IOException {
        View root = window();
        // A window not laid out yet has zero size. At least 1x1 is used because a bitmap cannot be
        // empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
