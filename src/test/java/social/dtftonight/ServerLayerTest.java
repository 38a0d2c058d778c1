/*
 * Exercises the app's server calls directly, with no screens involved. Each test registers and
 * logs in users through TestApp. It then drives UserApi, ChatServerApi, BodyShowApi, UploadHelper
 * and ApiClient through TestApp.call, which waits for the callback's answer. The client's session
 * belongs to whichever user was registered or logged in last, so the order of registerAndLogIn and
 * logIn calls decides who sends and who receives. Failures are checked by expecting call to throw
 * AssertionError. The test that replaces the JVM's default ProxySelector puts the old one back in
 * a finally block.
 */
package social.dtftonight;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import social.dtftonight.cecommon.data.AccountDetail;
import social.dtftonight.cecommon.data.AccountInfo;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums;
import social.dtftonight.cecommon.data.DisplayMessage;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.message.FileCache;
import social.dtftonight.cecommon.server.ApiClient;
import social.dtftonight.cecommon.server.BodyShowApi;
import social.dtftonight.cecommon.server.Callback;
import social.dtftonight.cecommon.server.ChatServerApi;
import social.dtftonight.cecommon.server.UploadHelper;
import social.dtftonight.cecommon.server.UserApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static social.dtftonight.TestApp.call;

/** The app's server layer (UserApi, ChatServerApi, BodyShowApi, ClientConfigApi, UploadHelper over ApiClient) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerLayerTest {
    @Before
    public void setUp() throws Exception {
        // Called before each test; the tests register users and call the server with no other
        // setup, so they rely on what TestApp.start provides.
        TestApp.start();
    }

    @Test
    public void twoUsersRegisterLogInAndOneSaysHiAndSendsAMessageTheOtherReceives() throws Exception {
        AccountDetail alice = registerAndLogIn(CoreEnums.Gender.Female);
        AccountDetail bob = registerAndLogIn(CoreEnums.Gender.Male);
        // Bob's registration left his as the session, so Alice logs in again before she greets him
        // and sends the message.
        logIn(alice);
        // The greeting is sent before the message, which is why Bob later receives two messages
        // and the first is checked to come from Alice with the Chat behavior type.
        call((Callback<ApiClient.Placeholder> cb) -> UserApi.sayHi(bob.id, cb, null));
        MessageRef sent = call((Callback<MessageRef> cb) ->
                ChatServerApi.sendMessage(bob.id, "Drinks tonight?", CoreEnums.MessageContentType.Txt, cb, null));
        // A positive id shows the server stored the message; the same id is then matched against
        // the last message Bob receives.
        assertTrue(sent.MessageId > 0);

        logIn(bob);
        // The argument acts as a starting message id: with 0 both messages come back, while with
        // the sent message's id nothing does, as the final assertion checks.
        List<DisplayMessage> received = TestApp.received(0);
        assertEquals(2, received.size());
        DisplayMessage last = received.get(1);
        assertEquals(sent.MessageId, last.MessageId);
        assertEquals(alice.id, last.UserId);
        assertEquals(bob.id, last.ToUserId);
        assertEquals("Drinks tonight?", last.Content);
        assertEquals(CoreEnums.MessageBehaviorType.Chat.val(), received.get(0).BehaviorType);
        assertEquals(alice.id, received.get(0).UserId);
        assertTrue(TestApp.received(sent.MessageId).isEmpty());
    }

    @Test
    public void aBodyShowPhotoUploadComesBackThroughItsUrl() throws Exception {
        AccountDetail poster = registerAndLogIn(CoreEnums.Gender.Female);
        // The bytes need not form a real image; the test only compares them byte for byte after
        // the upload and download.
        byte[] photo = "not really a jpeg, but bytes all the same".getBytes("UTF-8");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        Files.write(file.toPath(), photo);
        // The upload answers with the poster's own posts, which number one after this single
        // upload.
        List<BodyShowPost> mine = call(cb -> UploadHelper.uploadBodyShowSimple(file.getPath(), null, "tonight", cb));
        assertEquals(1, mine.size());

        // A second user becomes the session, so the post is read from someone else's home feed
        // rather than the poster's.
        registerAndLogIn(CoreEnums.Gender.Male);
        List<BodyShowPost> home = call(cb -> BodyShowApi.fetchHome(1, cb, null));
        BodyShowPost post = home.get(0);
        assertEquals(poster.id, post.UserId);
        // downloadToCache answers with a local file path, and reading that file must give exactly
        // the uploaded bytes.
        String path = call(cb -> ApiClient.downloadToCache(post.PhotoUrl, cb, null));
        assertArrayEquals(photo, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void anUploadThatCannotReachItsTargetFails() throws Exception {
        registerAndLogIn(CoreEnums.Gender.Female);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        Files.write(file.toPath(), "a photo".getBytes("UTF-8"));
        // The current default is kept so that other URIs can still be routed through it and it can
        // be restored afterwards.
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {   // the network drops the way to the upload target only
            @Override
            public List<Proxy> select(URI uri) {
                // Paths under /objects/ are sent to an HTTP proxy on localhost port 9, where
                // nothing is expected to answer; every other URI takes the usual route.
                return uri.getPath().startsWith("/objects/") ? Collections.singletonList(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 9))) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            assertThrows(AssertionError.class, () -> call((Callback<List<BodyShowPost>> cb) -> UploadHelper.uploadBodyShowSimple(file.getPath(), null, "tonight", cb)));
        } finally {
            // Restoring the selector in finally keeps the broken route out of later tests even
            // when the assertion fails.
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void aDownloadTheServerRefusesFailsAndIsNotCached() throws Exception {
        // An object path that no upload produced, on the same /objects/ path that uploads use.
        String missing = "http://localhost/objects/0-never-uploaded";
        assertThrows(AssertionError.class, () -> call((Callback<String> cb) -> ApiClient.downloadToCache(missing, cb, null)));
        // The failed download must not leave a cache entry under that URL.
        assertFalse(FileCache.isCached(missing));
    }

    @Test
    public void theSessionOutlivesTheExpiredCookiesOfAnotherHost() throws Exception {
        HttpCookie offer = new HttpCookie("offer", "1");
        // A one-second lifetime, so the sleep below outlasts it.
        offer.setMaxAge(1);
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().add(new URI("http://cdn.example/"), offer);
        AccountDetail me = registerAndLogIn(CoreEnums.Gender.Female);
        // Sleeping 1100 ms lets the cookie stored for the other host expire; the profile fetch
        // that follows must still succeed on the session.
        Thread.sleep(1100);
        assertEquals(me.id, call((Callback<UserProfile> cb) -> UserApi.getUserFile(me.id, cb, null)).Id);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        AccountDetail account = registerAndLogIn(CoreEnums.Gender.Male);
        AtomicReference<AccountInfo> accepted = new AtomicReference<>();
        AtomicReference<Exception> refused = new AtomicReference<>();
        // The wrong password is the real one with a 0 appended, so it always differs; for example,
        // secret becomes secret0.
        UserApi.login(account.id, account.password + "0", new Callback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                accepted.set(data);
            }

            @Override
            public void onFailure(Request request, Response response, Exception ex) {
                refused.set(ex);
            }
        }, null);
        // Waits for either outcome, so a login that is wrongly accepted reaches the assertion
        // below instead of stalling the wait.
        TestApp.waitFor(() -> refused.get() != null || accepted.get() != null);
        assertNull(accepted.get());
    }

    // ---- helpers

    /** Registers a user as RegisterActivity does (the session is the new user's) and stores the login. */
    private static AccountDetail registerAndLogIn(CoreEnums.Gender gender) {
        // The age is fixed at 27; callers vary only the gender.
        AccountDetail detail = TestApp.registerAndLogIn(gender, 27);
        assertTrue(detail.id > 0);
        return detail;
    }

    /** Logs in again as the user, as LoginActivity does, and stores it. */
    private static void logIn(AccountDetail account) {
        // The login answer's member id must be the account's own, which shows the session switched
        // to this user.
        assertEquals(account.id, TestApp.logIn(account).Member.Id);
    }
}
