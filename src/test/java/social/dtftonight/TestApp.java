package social.dtftonight;

import android.os.Looper;
import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import social.dtftonight.cecommon.customview.TitleBarView;
import social.dtftonight.cecommon.ui.activity.photo.BasePhotoPickerActivity;
import social.dtftonight.co.R;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import serverstandin.ApiServer;
import social.dtftonight.cecommon.ActivityTracker;
import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.messagebar.TopMessageQueue;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in on this machine, a fresh stored login, server calls waited for, register and log in. */
public final class TestApp {
    /** The apps of the tests before this one: each ran in a process of its own, which is gone. */
    private static final List<CeApplication> EARLIER_APPS = new ArrayList<>();

    private TestApp() {
    }

    /** Starts the server stand-in (once), points the app at it and forgets the login a previous test stored. */
    public static void start() throws Exception {
        // Called at the start of every test; reportsOnServer calls it again with the same port to
        // reach the server object.
        ApiServer.start(80);
        CeConfig.SERVER_HOST = "localhost";
        // Swaps the ProfileStore singleton for one made through its private constructor, so no id,
        // password or profile survives from the test before. This must run before any register or
        // log in.
        Field instance = ProfileStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        java.lang.reflect.Constructor<ProfileStore> fresh = ProfileStore.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        instance.set(null, fresh.newInstance());
        Field tracker = CeApplication.class.getDeclaredField("activityTracker");
        Field idle = CeApplication.class.getDeclaredField("idleCounter");
        tracker.setAccessible(true);
        idle.setAccessible(true);
        // Each earlier app gets an empty activity tracker and an idle count far past any
        // threshold, so it counts as idle. Half of Integer.MAX_VALUE leaves room for later
        // increments without wrapping to a negative value.
        for (CeApplication gone : EARLIER_APPS) {   // their message pollers stop as the app goes idle
            tracker.set(gone, new ActivityTracker());
            idle.setInt(gone, Integer.MAX_VALUE / 2);
        }
        // The current app is quieted the same way by the next test's start().
        EARLIER_APPS.add(CeApplication.getInstance());
        Field queue = TopMessageQueue.class.getDeclaredField("instance");   // no top bar item left from a test before
        queue.setAccessible(true);
        // Cleared to null, so nothing queued for the top bar carries over.
        queue.set(null, null);
    }

    /** Runs the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 20 ms plus idling, roughly ten seconds, before the assertion
        // below reports a timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so main-looper tasks posted with the answer
        // have run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Steps run while the network is down: the app's calls reach nothing and fail. */
    public interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the network down, then brings it back. */
    public static void offline(Steps steps) throws Exception {
        // The saved scheme is restored in finally, so a failing step still leaves the network up
        // for later tests.
        String scheme = CeConfig.SCHEME;
        CeConfig.SCHEME = "https";   // nothing listens there on this machine
        try {
            steps.run();
        } finally {
            CeConfig.SCHEME = scheme;
        }
    }

    /** Taps a control as a finger does: where it shows on the laid-out screen, it must have a size, and a button its text. */
    public static void tap(View control) {
        // Idling first lets pending layout and posted work run, so width, height and text are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        // A control that is not shown skips the checks but is still clicked.
        if (control.isShown()) {
            assertTrue("no size on screen: " + control,
                    control.getWidth() > 0 && control.getHeight() > 0);
            // An EditText may be empty. Any other TextView needs text or a hint.
            assertTrue("no text on screen: " + control, !(control instanceof TextView) || control instanceof EditText || !TextUtils.isEmpty(
                    ((TextView) control).getText()) || !TextUtils.isEmpty(((TextView) control).getHint()));
        }
        control.performClick();
    }

    /** Sends one server call and waits for its answer: the data (null when the server sent none); fails on a failure. */
    public static <T> T call(Consumer<Callback<T>> request) {
        // Slot 0 holds the data and slot 1 the error; a null reference means no answer yet. An
        // AtomicReference is used because the callback may run on another thread.
        AtomicReference<Object[]> answer = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                answer.set(new Object[]{data, null});
            }

            @Override
            public void onFailure(Request request, Response response, Exception ex) {
                // The error is only built here and thrown on the test's thread below, with the
                // network exception as its cause.
                answer.set(new Object[]{null, new AssertionError("server call failed", ex)});
            }
        });
        try {
            waitFor(() -> answer.get() != null);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
        if (answer.get()[1] != null) {
            throw (AssertionError) answer.get()[1];
        }
        // The cast is unchecked; a success without data gives null.
        @SuppressWarnings("unchecked") T data = (T) answer.get()[0];
        return data;
    }

    /** The messages the logged-in user received after the given id, but for the server's own visits and recommendations. */
    public static List<DisplayMessage> received(long after) {
        List<DisplayMessage> messages = call(cb -> ChatServerApi.getReceivedMessages(after, cb, null));
        // removeIf changes the list in place, so the list returned by the call must be modifiable.
        messages.removeIf(m -> m.BehaviorType == CoreEnums.MessageBehaviorType.Visitor.val()
                || m.BehaviorType == CoreEnums.MessageBehaviorType.Recommend.val());
        return messages;
    }

    /** Registers a user (the session is then theirs) and stores their id, password and profile in ProfileStore. */
    public static AccountDetail registerAndLogIn(CoreEnums.Gender gender, int age) {
        AccountDetail detail = call(cb -> UserApi.register(gender, age, 0f, 0f, cb, null));
        // The later calls of this test run as this user.
        ProfileStore.getInstance().setUserId(detail.id);
        ProfileStore.getInstance().setPassword(detail.password);
        ProfileStore.getInstance().setProfile(detail.Member);
        return detail;
    }

    /** Logs in as the user, stores their id, password and profile in ProfileStore, and returns the login's answer. */
    public static AccountInfo logIn(AccountDetail account) {
        AccountInfo info = call(cb -> UserApi.login(account.id, account.password, cb, null));
        ProfileStore.getInstance().setUserId(account.id);
        ProfileStore.getInstance().setPassword(account.password);
        ProfileStore.getInstance().setProfile(info.Member);
        return info;
    }

    /** A real PNG entered in the device's pictures (MediaStore), where the picker reads. */
    public static void placePicture(String name, int width, int height) throws Exception {
        // Granting storage permissions lets the picker read the MediaStore entry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri entry = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        // insert only creates the entry. Its DATA column gives the file path where the PNG is then
        // written.
        try (Cursor cursor = resolver.query(entry, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            file = new File(cursor.getString(0));
        }
        // The pictures directory may not exist yet.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Red is x mod 256, green is y mod 256 and blue is always 0x80. For example, pixel
                // (300, 5) gets 0x2C0580, so the image is not one flat color.
                image.setRGB(x, y, (x % 256) << 16 | (y % 256) << 8 | 0x80);
            }
        }
        ImageIO.write(image, "png", file);
    }

    /** Taps the picture in the picker's grid, then the title bar's crop button, and crops it with android-crop. */
    public static void pickFirstPicture(BasePhotoPickerActivity picker) throws Exception {
        GridView grid = findGrid(picker.getWindow().getDecorView());
        assertNotNull("no image grid", grid);
        // Cell 0 is the camera and cell 1 the picture, so exactly one picture may be placed before
        // this.
        assertEquals("camera cell and the picture", 2, grid.getAdapter().getCount());
        // Clicks position 1 with id 1, the picture cell; no item view is passed.
        grid.performItemClick(null, 1, 1);
        tap(((TitleBarView) picker.findViewById(R.id.ce_title_bar_view)).getRightAreaView());
        crop(picker);
    }

    /** Runs android-crop's screen from the intent the app started, taps its Done, and hands its result back. */
    public static void crop(Activity from) throws Exception {
        // Takes the started intent off the queue, so a second call sees the next one.
        ShadowActivity.IntentForResult crop = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // the crop box comes once the picture is loaded in the background: Done counts from then on
        View done = cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done);
        // Done is clicked on every round until saving starts, and not again while saving; the wait
        // ends when the cropper finishes.
        TestApp.waitFor(() -> {
            if (!cropper.isSaving()) {
                done.performClick();
            }
            return cropper.isFinishing();
        });
        // Hands the cropper's result code and intent back to the starter under the intent it was
        // started with.
        shadowOf(from).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Searches depth first and returns the first GridView found, or null when the tree has none.
     */
    public static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
