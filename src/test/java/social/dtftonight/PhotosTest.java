package social.dtftonight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.soundcloud.android.crop.CropImageActivity;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.ProfileStore;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.UserApi;
import social.dtftonight.cecommon.ui.activity.photo.BasePhotoPickerActivity;
import social.dtftonight.cecommon.ui.activity.profile.BigHeadIconActivity;
import social.dtftonight.cecommon.ui.activity.profile.HeadPhotoPickActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        loginAsNewUser();
        placePicture("beach.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newAvatarIsPickedCroppedAndSaved() throws Exception {
        BigHeadIconActivity bigHead = Robolectric.buildActivity(BigHeadIconActivity.class).setup().get();
        Intent pickIntent = shadowOf(bigHead).getNextStartedActivityForResult().intent;
        assertEquals(HeadPhotoPickActivity.class.getName(), pickIntent.getComponent().getClassName());

        HeadPhotoPickActivity picker = Robolectric.buildActivity(HeadPhotoPickActivity.class, pickIntent).setup().get();
        pickFirstPicture(picker);
        returnResult(picker, bigHead, pickIntent);

        TestApp.waitFor(() -> bigHead.isFinishing());
        UserProfile saved = viewMyProfile();
        assertTrue(saved.IconUrl, saved.IconUrl.contains("/objects/"));
        assertEquals(saved.IconUrl, ProfileStore.getInstance().getProfile().IconUrl);
    }

    // ---------------------------------------------------------------- helpers

    /** A user registered on the server and stored as the app stores its login. */
    private static void loginAsNewUser() throws Exception {
        AtomicReference<AccountDetail> account = new AtomicReference<>();
        UserApi.register(CoreEnums.Gender.Male, 28, 0f, 0f, callback(account), null);
        TestApp.waitFor(() -> account.get() != null);
        ProfileStore.getInstance().setUserId(account.get().id);
        ProfileStore.getInstance().setPassword(account.get().password);
        ProfileStore.getInstance().setProfile(account.get().Member);
    }

    private static UserProfile viewMyProfile() throws Exception {
        AtomicReference<UserProfile> profile = new AtomicReference<>();
        UserApi.getUserFile(ProfileStore.getInstance().getUserId(), callback(profile), null);
        TestApp.waitFor(() -> profile.get() != null);
        return profile.get();
    }

    /** A real small PNG in the device's Pictures folder, where the picker reads. */
    private static File placePicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x80);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps the picture in the picker's grid, then the title bar's crop button, and crops it with android-crop. */
    private static void pickFirstPicture(BasePhotoPickerActivity picker) throws Exception {
        GridView grid = findGrid(picker.getWindow().getDecorView());
        assertNotNull("no image grid", grid);
        assertEquals("camera cell and the picture", 2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        View titleBar = picker.findViewById(R.id.ce_title_bar_view);
        ((social.dtftonight.cecommon.customview.TitleBarView) titleBar).getRightAreaView().performClick();
        crop(picker);
    }

    /** Runs android-crop's screen from the intent the app started, taps its Done, and hands its result back. */
    private static void crop(Activity from) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        CropImageActivity cropper = controller.get();
        TestApp.waitFor(() -> cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done) != null);
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        TestApp.waitFor(cropper::isFinishing);
        shadowOf(from).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity finished, Activity to, Intent started) throws Exception {
        TestApp.waitFor(finished::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> Callback<T> callback(AtomicReference<T> result) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T body) {
                result.set(body);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                throw new AssertionError("server call failed", e);
            }
        };
    }
}
