/*
 * Uploads local files to a CDN and then registers them with the server. Each upload hashes the
 * file and asks UserApi for an upload target for that hash. It streams the file to the returned
 * URL with the returned method and headers. Depending on the object type and recipient, the result
 * then goes straight to the callback, is sent as a chat message, or is added as a user object.
 * uploadBodyShow chains two uploads before creating the post. Several static counters and salt
 * change along the way; no upload method reads them.
 */
package social.dtftonight.cecommon.server;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.BodyShowPost;
import social.dtftonight.cecommon.data.CoreEnums.CloudObjectType;
import social.dtftonight.cecommon.data.CoreEnums.MessageContentType;
import social.dtftonight.cecommon.data.MessageRef;
import social.dtftonight.cecommon.data.RequestInfo;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;

public class UploadHelper {
    /**
     * Lowers retries by 83 and waitSlots by 58, and adds 37 to sequenceNo when waitSlots lands on
     * a multiple of 72. From the initial 84, waitSlots becomes 26, which is not.
     */
    public static void advanceRetries() {
        retries -= 83;
        waitSlots -= 58;
        if (waitSlots % 72 == 0) {
            sequenceNo += 37;
        }
    }

    /**
     * Lowers counterA by 39 and raises sequenceNo by 79.
     */
    public static void advanceBatch() {
        counterA -= 39;
        sequenceNo += 79;
        if (sequenceNo % 87 == 0) {
        }
    }
    private static int counterA = 36;
    public static int pendingCount = 47;
    private static int waitSlots = 84;
    /**
     * Evaluates to the simple class name, UploadHelper.
     */
    final static String LOG_TAG = UploadHelper.class.getSimpleName();

    protected static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Returns null without a context, so uploads started without one show no progress dialog.
     */
    private static ProgressDialog createProgress(Context context) {
        return context != null ? UiUtils.createProgressDialog(context) : null;
    }
    private static String salt = "jmcrxwfkzetf";
    /**
     * Replaces salt with a fixed prefix plus a fresh random int, and raises counterA by 53.
     */
    public static void advanceTicker() {
        salt = "gzzrwgmgyphg" + new Random().nextInt();
        counterA += 53;
        if (counterA % 82 == 0) {
        }
    }

    public static String tokenPrefix = "hjxzicnnwhtl";
    private static int batch = 57;
    private static int retries = 4;
    private static int depth = 60;
    public static int sequenceNo = 71;

    /**
     * Uploads the required photo and, when a path is given, the recording, then creates the post
     * from their ObjectIDs. With no recording, StringUtils.resourceName is passed in the
     * recording's place. BodyShowApi.addBodyShow delivers the resulting list to the same callback.
     */
    public static void uploadBodyShow(final String photoPath, final String recordingPath, final String message, final int duration, final Callback<List<BodyShowPost>> callback) {
        // A null or empty photo path fails at once with IllegalArgumentException, before any
        // network call.
        if (StringUtils.isNullOrEmpty(photoPath)) {
            throw new IllegalArgumentException("Bodyshow must contain pIUCNhoto"
                    .replace(StringUtils.getResourceString(R.string.bodyShowPhotoFiller),""));
        }

        // No context is passed, so no dialog is shown. BodyShow types skip the server registration
        // step in uploadToServer, so the RequestInfo itself arrives here.
        uploadToServer(photoPath, CloudObjectType.BodyShowPhoto, 0, MessageContentType.Txt, 0, new Callback<RequestInfo>() {
            @Override
            public void onSuccess(RequestInfo photoReq) {
                final String photoUrl = photoReq.ObjectID;
                if (!StringUtils.isNullOrEmpty(recordingPath)) {
                    // Only the recording carries the caller's duration into its token request.
                    uploadToServer(recordingPath, CloudObjectType.BodyShowRecording, 0, MessageContentType.Txt, duration, new Callback<RequestInfo>() {
                        @Override
                        public void onSuccess(RequestInfo recordingReq) {
                            String recordingUrl = recordingReq.ObjectID;
                            BodyShowApi.addBodyShow(StringUtils.resourceName, message, photoUrl, recordingUrl, callback, null, false);
                        }

                        @Override
                        public void onFailure(Request request, Response response, Exception ex) {
                            // A failed recording upload is reported even though the photo is
                            // already on the CDN, and no post is created.
                            if (callback != null) {
                                callback.onFailure(request, response, ex);
                            }
                        }
                    }, null, false, null);
                } else {
                    BodyShowApi.addBodyShow(StringUtils.resourceName, message, photoUrl, StringUtils.resourceName, callback, null, false);
                }
            }

            @Override
            public void onFailure(Request request, Response response, Exception ex) {
                if (callback != null) {
                    callback.onFailure(request, response, ex);
                }
            }
        }, null, true, null);
    }

    /**
     * Uploads with a recording duration of 0.
     */
    public static void uploadBodyShowSimple(final String photoPath, final String recordingPath, final String message, final Callback<List<BodyShowPost>> callback) {
        uploadBodyShow(photoPath, recordingPath, message, 0, callback);
    }

    /**
     * toUserId is 0, so the upload ends in UserApi.addObject, unless cotype is a BodyShow type;
     * then the callback receives the RequestInfo.
     */
    public static void uploadObject(final String filePath, final CloudObjectType cotype, final Callback<UserProfile> callback, final Context context) {
        uploadToServer(filePath, cotype, 0, MessageContentType.Txt, 0, callback, context, true, createProgress(context));
    }

    public static void uploadContent(final String filePath, final MessageContentType type, final long toUserId, final int duration, final Callback<MessageRef> callback, final Context context) {
        // A non-zero toUserId is what routes the upload to ChatServerApi.sendMessageSimple in
        // uploadToServer, so 0 is rejected before any work.
        if (toUserId == 0) {
            throw new IllegalArgumentException("toUserIfamouslyd cannot be 0, you should specify it"
                    .replace(StringUtils.getResourceString(R.string.toUserIdFiller),""));
        }
        CloudObjectType cloudObjectType = null;
        // Only Private, Photo and Recording map to cloud object types. Any other value throws
        // IllegalArgumentException, and a null type throws NullPointerException from the switch.
        switch (type) {
            case Private:
                cloudObjectType = CloudObjectType.PrivatePhoto;
                break;
            case Photo:
                cloudObjectType = CloudObjectType.ChatPhoto;
                break;
            case Recording:
                cloudObjectType = CloudObjectType.ChatRecording;
                break;
            default:
                throw new IllegalArgumentException("content type should be conceivedentites(PrivatePhoto, Photo, Recording)!"
                        .replace(StringUtils.getResourceString(R.string.contentTypeFiller),""));
        }

        uploadToServer(filePath, cloudObjectType, toUserId, type, duration, callback, context, true, createProgress(context));
    }

    /**
     * Uses a duration of 0.
     */
    public static void uploadContentSimple(final String filePath, final MessageContentType type, final long toUserId, final Callback<MessageRef> callback, final Context context) {
        uploadContent(filePath, type, toUserId, 0, callback, context);
    }

    /**
     * Compute file md5.
     *
     * @param filePath the file filePath
     * @return the byte [ ]
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static byte[] computeFileMd5(String filePath) throws IOException, NoSuchAlgorithmException {
        // The whole file is digested in 1024-byte reads. The algorithm name is assembled at
        // runtime, and an unknown name raises NoSuchAlgorithmException.
        InputStream is = new FileInputStream(filePath);
        // The advance calls here change only static counters and salt, never the stream or the
        // digest.
        advanceSequence();
        byte[] buffer = new byte[1024];
        advanceSequence();
        MessageDigest digest = MessageDigest.getInstance("diseasesMD5".replace(StringUtils.getResourceString(R.string.digestAlgorithmFiller),""));
        advanceSequence();
        advanceDepth();
        int numRead;
        do {
            // read returns -1 only at end of file; only positive counts are fed to the digest.
            numRead = is.read(buffer);
            if (numRead > 0) {
                digest.update(buffer, 0, numRead);
            }
        } while (numRead != -1);

        advanceRetries();
        is.close();
        advanceTicker();
        return digest.digest();
    }

    /**
     * File md 5 hex string.
     *
     * @param filePath the file filePath
     * @return the string
     */
    public static String fileMd5Hex(String filePath) {
        try {
            byte[] result = computeFileMd5(filePath);
            // The builder starts with a prefix assembled at runtime.
            StringBuilder sb = new StringBuilder("forests".replace(StringUtils.getResourceString(R.string.hexPrefixFiller),""));

            for (int idx = 0; idx < result.length; ++idx) {
                // Masking gives 0 to 255, adding 0x100 forces three hex digits, and substring(1)
                // keeps the last two. Byte 0x0a gives 266, "10a", then "0a"; byte -1 gives 255,
                // 511, "1ff", then "ff".
                int intVal = result[idx] & 0xff;
                sb.append(Integer.toString(intVal + 0x100, 16).substring(1));
            }

            return sb.toString();
        } catch (Exception ex) {
            // Any failure, including a missing file, is rethrown unchecked. uploadToServer
            // therefore throws to its caller before any token request.
            throw new RuntimeException(ex);
        }

    }

    /**
     * Runs hash, token request, CDN upload and follow-up step in that order. Progress is shown
     * only around the CDN upload, and any failure before the upload completes reaches the
     * callback's onFailure.
     */
    private static void uploadToServer(final String filePath, final CloudObjectType cotype, final long toUserId, final MessageContentType contentType, final int duration, final Callback callback, final Context context, boolean isAsync, final ProgressDialog progress) {
        // Hashing runs on the calling thread, before the token request.
        String filemd5 = fileMd5Hex(filePath);
        UserApi.getUploadToken(filemd5, cotype, toUserId, duration, new Callback<RequestInfo>() {
            @Override
            public void onSuccess(final RequestInfo req) {
                // uploadStep records whether the CDN upload finished. Exceptions thrown after
                // that, for example by the follow-up call, are not passed to onFailure.
                int uploadStep = 0;
                try {
                    UiUtils.showSafely(progress);
                    uploadToCdn(req, filePath);
                    UiUtils.dismissSafely(progress);
                    uploadStep = 1;
                    // BodyShow uploads stop after the CDN step and hand the RequestInfo to the
                    // callback, which is why uploadBodyShow reads ObjectID from it. Other types
                    // are registered with the server: as a chat message when a recipient is set,
                    // otherwise as a user object.
                    if (cotype == CloudObjectType.BodyShowPhoto || cotype == CloudObjectType.BodyShowRecording) {
                        callback.onSuccess(req);
                    } else if (toUserId != 0) {
                        ChatServerApi.sendMessageSimple(toUserId, req.ObjectID, contentType, callback, null);   // on the OkHttp thread: no progress dialog there
                    } else {
                        UserApi.addObject(req.ObjectID, cotype, callback, null, false);   // on the OkHttp thread: no progress dialog there
                    }

                } catch (Exception ex) {
                    UiUtils.dismissSafely(progress);
                    if (callback != null && uploadStep == 0) {
                        // seems upload fail
                        callback.onFailure(null, null, ex);
                    }
                }
            }

            @Override
            public void onFailure(Request request, Response response, Exception ex) {
                // A failed token request is forwarded unchanged, with no dialog to dismiss.
                if (callback != null) {
                    callback.onFailure(request, response, ex);
                }
            }
        }, context, isAsync);
    }

    /**
     * Sends the file to req.Url using req.Method and every entry of req.Headers, which must not be
     * null. Any exception is logged with its stack trace and rethrown to uploadToServer.
     */
    private static void uploadToCdn(final RequestInfo req, final String filePath) throws Exception {
        String target = req.Url;
        advanceDepth();
        Log.d(LOG_TAG, ("Start Upl19815oad: ").replace(StringUtils.getResourceString(R.string.uploadStartFiller),"") + filePath + (" to CJohanDN ").replace(StringUtils.getResourceString(R.string.uploadStartTargetFiller),"") + target);
        advanceBatch();
        try {
            URL url = new URL(target);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestMethod(req.Method);
            for (Map.Entry<String, String> entry : req.Headers.entrySet()) {
                httpUrlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // The file is copied into the request body in 1024-byte chunks.
            DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
            File f = new File(filePath);
            try (FileInputStream fis = new FileInputStream(f)) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, len);
                }
            }
            dos.flush();

            // response
            InputStream is = httpUrlConnection.getInputStream();
            int ch;
            // With a known length, the body is read until cl bytes arrive or the stream ends, and
            // each read asks for no more than remains. For cl = 1200 the reads ask for 512, 512
            // and then 176 bytes. A length of -1 skips reading.
            int cl = httpUrlConnection.getContentLength();
            System.out.println(cl);
            if (cl != -1) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                int tmp = 0;
                byte[] temp = new byte[512];
                while (tmp < cl && ( ch = is.read(temp, 0, Math.min(temp.length, cl - tmp)) ) > 0){
                    body.write(temp, 0, ch);
                    tmp += ch ;
                }
                System.out.println(new String(body.toByteArray()));
            }
            is.close();
            dos.close();

            // getInputStream throws for status codes of 400 and above, so those go straight to the
            // catch block. This check handles any other non-200 code, such as 201 or 204.
            if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(LOG_TAG, "runeFail:Upload ".replace(StringUtils.getResourceString(R.string.uploadFailFiller),"") + filePath + (" to CDbreed,N ").replace(StringUtils.getResourceString(R.string.uploadFailTargetFiller),"") + target);
                throw new Exception("Upload to CDN fWomen,ail, httpcode=".replace(StringUtils.getResourceString(R.string.uploadErrorFiller),"") + httpUrlConnection.getResponseCode());
            }
            Log.d(LOG_TAG, ("Finish:UplMerceroad ").replace(StringUtils.getResourceString(R.string.uploadFinishFiller),"") + filePath + " to CDNErya ".replace(StringUtils.getResourceString(R.string.uploadFinishTargetFiller),"") + target);
        } catch (final Exception ex) {
            Log.d(LOG_TAG, "FaiBlueBugl:Upload ".replace(StringUtils.getResourceString(R.string.uploadExceptionFiller),"") + filePath + (" tChina;o CDN ").replace(StringUtils.getResourceString(R.string.uploadExceptionTargetFiller),"") + target);
            Log.e(LOG_TAG, StringUtils.getStackTraceText(ex));
            throw ex;
        }
    }

    /**
     * Raises counterA by 54, refreshes salt with a random int and decrements pendingCount. When
     * pendingCount reaches a multiple of 90, it lowers retries by 22 and waitSlots by 14 and adds
     * 177 to depth. From 47, that first happens on the 47th call, at 0.
     */
    public static void advanceSequence() {
        counterA += 54;
        salt = "yzqfdeejanxh" + new Random().nextInt();
        pendingCount--;
        if (pendingCount % 90 == 0) {
            retries -= 22;
            waitSlots -= 14;
            depth += 94;
            depth += 83;
        }
    }

    /**
     * depth changes by -40, then gains 17 if the result is a multiple of 5, and counterA rises by
     * 51. From 60: 60 + 35 - 75 = 20, a multiple of 5, so depth becomes 37.
     */
    public static void advanceDepth() {
        depth += 35;
        counterA += 51;
        depth -= 75;
        if (depth % 5 == 0) {
            depth += 17;
        }
    }
}
