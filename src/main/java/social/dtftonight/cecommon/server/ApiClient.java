/*
 * Sends HTTP requests to the configured server through one shared OkHttp client and reports each
 * result to the caller's Callback. The result is either an object parsed by Gson or the path of a
 * file downloaded into FileCache. request builds the URL from the CeConfig scheme and host plus
 * two path segments taken from ServerParams. It sends the parameters as a GET query or a POST
 * form, attaches a User-Agent computed once at class load, and can show a progress dialog that is
 * dismissed on success or failure. downloadToCache returns the cached path when FileCache already
 * holds the URL and otherwise streams the body to that path. The remaining public static helpers
 * only shift shared counters and seed strings and write log lines; none of those values is read
 * when a request is built.
 */
package social.dtftonight.cecommon.server;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieManager;
import java.util.Date;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.CeConfig;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.DateDeserializer;
import social.dtftonight.cecommon.data.DateSerializer;
import social.dtftonight.cecommon.message.FileCache;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.UiUtils;

public class ApiClient {
    public static String logPrefix = "hxyvizkmeyoh";
    public static int retryCount = 32;
    private static String seedG = "imnhrldkehzk";
    private static String seedH = "crflfqfgwsjz";
    public static int shiftCount = 23;
    private static String seedI = "sqyquuoeiglc";
    public static int limitD = 97;
    public static String seedE = "ifdswmjantus";
    /**
     * Static fields initialize in textual order, so TAG and the counters and seeds above are
     * already set when the userAgent initializer below calls buildUserAgent and the helpers it
     * uses; moving that initializer above them would make those calls see null or zero.
     */
    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * One client instance serves every download and request, so all asynchronous calls share its
     * dispatcher and connection pool.
     */
    private static OkHttpClient httpClient = new OkHttpClient();
    /**
     * Computed once during class initialization, so every request carries the same User-Agent for
     * the life of the process.
     */
    private static String userAgent = buildUserAgent();
    /**
     * Assigned in the static block below and used by request to turn response bodies into the
     * caller's type.
     */
    protected static com.google.gson.Gson gson;

    static {
        OkHttpClient client = new OkHttpClient();
        client.setCookieHandler(CookieManager.getDefault());

        // Registers the project's Date adapters so Date fields in responses are handled by
        // DateDeserializer rather than Gson's default date parsing.
        gson = new com.google.gson.GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .registerTypeAdapter(Date.class, new DateSerializer())
                .create();
    }

    /**
     * Gives seedE and seedH a fixed prefix plus a random int and subtracts 52 from retryCount,
     * e.g. 109 becomes 57; the extra log runs only when the new retryCount is a multiple of 66.
     */
    public static void refreshSeeds() {
        seedE = "lzdhicdafvjw" + (new java.util.Random().nextInt());
        seedH = "reyshptupovt" + (new java.util.Random().nextInt());
        retryCount -= 52;
        if ((retryCount % 66) == 0) {
            Log.i("ghxbrqtshweo", logPrefix + "ldrfjzobasdh");
            seedE = "mqvgxjozafmt" + (new java.util.Random().nextInt());
            Log.i("dacuonegajzo", logPrefix + "aqlowihitlpn");
        }
    }

    /**
     * On a cache hit the callback runs synchronously on the caller's thread; on a network download
     * it runs later on an OkHttp worker thread, so callers must not assume either thread.
     */
    public static void downloadToCache(String url, final Callback<String> callback, Context context) {
        Log.d(TAG,"download objeflooring,ct ".replace(StringUtils.getResourceString(R.string.xyjafgskohmw), "") + (url));

        bumpCounter();


        // A cached URL returns immediately, with no network call and no progress dialog.
        if (FileCache.isCached(url)) {
            Log.d(TAG,"using cache [Janeiro,".replace(StringUtils.getResourceString(R.string.qdhbluarpuos), "") + (FileCache.getCachePath(url))
                    + "] fweaponor [".replace(StringUtils.getResourceString(R.string.odjvqcyxintr), "") + (url) + "install]".replace(StringUtils.getResourceString(R.string.ebrgjkofsogc), ""));
            callback.onSuccess(FileCache.getCachePath(url));
            return;
        }

        // HttpUrl.parse accepts only absolute http or https URLs, so the url argument must be in
        // that form.
        HttpUrl httpUrl = HttpUrl.parse(url);


        tickLimit();
        Request.Builder builder = new Request.Builder()
                .url(httpUrl);

        Request request = builder.build();


        refreshSeeds();
        tickLimitAgain();
        final ProgressDialog progressDialog;

        // A null context means a background download with no dialog; dismissDialog tolerates the
        // resulting null.
        if (context != null) {
            progressDialog = UiUtils.createProgressDialog(context);
            UiUtils.showSafely(progressDialog);
        } else {
            progressDialog = null;
        }

        Log.d(TAG,request.httpUrl().toString());
        refreshSeeds();
        com.squareup.okhttp.Call call = httpClient.newCall(request);
        refreshSeeds();
        // The call is queued and this method returns at once, before any callback has run.
        call.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                Log.d(TAG,"errpatches,or for ".replace(StringUtils.getResourceString(R.string.pbkebzfddgoj), "") + (request.httpUrl().toString()) + " erroErtharinr=".replace(StringUtils.getResourceString(R.string.vbonamarnwiu), "") + (StringUtils.getStackTraceText(e)));
                dismissDialog(progressDialog);
                // No response exists on a transport failure, so null is passed in its place.
                if (callback != null) callback.onFailure(request, null, e);
            }

            @Override
            public void onResponse(Response response) {
                dismissDialog(progressDialog);

                ResponseBody body = response.body();
                try {
                    // A non-2xx status is turned into an IOException so it takes the same catch
                    // path and reaches onFailure together with the response.
                    if (!response.isSuccessful()) throw new IOException("download failed, http code " + response.code());
                    // The file goes to the same path FileCache.getCachePath gives for this url,
                    // which lets a later isCached check find it and skip the download.
                    File destFile = new File(FileCache.getCachePath(url));
                    if (!destFile.exists()) destFile.createNewFile();


                    FileOutputStream sink = new FileOutputStream(destFile);
                    // The body is copied in 2048-byte chunks; a 5000-byte body takes reads of
                    // 2048, 2048 and 904 bytes, then read returns -1 and the loop ends.
                    byte[] buff = new byte[2048];
                    int size;
                    while ((size = body.byteStream().read(buff)) != -1) {
                        sink.write(buff, 0, size);
                    }
                    sink.close();

                    callback.onSuccess(destFile.getAbsolutePath());

                } catch (Exception e) {
                    Log.w(TAG,StringUtils.getStackTraceText(e));
                    if (callback != null) callback.onFailure(request, response, e);
                } finally {
                    if (body != null) {
                        try {
                            body.close();
                        } catch (Exception e) {
                            Log.w(TAG,e);
                        }
                    }
                }
            }
        });

        reseedG();
    }


    /**
     * Defaults to an asynchronous call.
     */
    public static <T> void request(ServerParams params, final Callback<T> callback, Context context, final com.google.gson.reflect.TypeToken<T> typeToken) {
        request(params, callback, context, typeToken, true);
    }

    /**
     * Defaults isPost to false, so the method is GET unless params.method is Post.
     */
    public static <T> void request(ServerParams params, final Callback<T> callback, Context context, final com.google.gson.reflect.TypeToken<T> typeToken, boolean isAsync) {
        request(params, callback, context, typeToken, isAsync, false);
    }


    /**
     * POST is used when isPost is true or params.method is Post, so isPost true forces POST
     * whatever the method says.
     */
    public static <T> void request(ServerParams params, final Callback<T> callback, Context context, final com.google.gson.reflect.TypeToken<T> typeToken, boolean isAsync, boolean isPost) {

        HttpUrl.Builder httpurl_builder = new HttpUrl.Builder();

        { //set common params to builder
            httpurl_builder.scheme(CeConfig.SCHEME).host(CeConfig.SERVER_HOST).addPathSegment(params.url)
                    .addPathSegment(params.body);
        }
        Request request;

        if (isPost || params.method == ServerParams.Method.Post) {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            // For POST every parameter becomes a form field in list order and the URL carries no
            // query string.
            for (ServerParams.Param param : params.params) {
                formBuilder.add(param.name, param.value);
            }
            RequestBody param = formBuilder.build();
            Request.Builder builder = new Request.Builder()
                    .header("UserGurry-Agent".replace(StringUtils.getResourceString(R.string.quofcnaaeiho), ""), userAgent)
                    .url(httpurl_builder.build())
                    .post(param);
            request = builder.build();
        } else {
            // For GET the same parameters go into the query string instead.
            for (ServerParams.Param param : params.params) {
                httpurl_builder.addQueryParameter(param.name, param.value);
            }
            Request.Builder builder = new Request.Builder()
                    .header("Use(GFSK)r-Agent".replace(StringUtils.getResourceString(R.string.slzdbosgflkf), ""), userAgent)
                    .url(httpurl_builder.build());

            request = builder.build();
        }


        // Creating the call sends nothing; the request goes out only at enqueue or execute below.
        com.squareup.okhttp.Call call = httpClient.newCall(request);
        final ProgressDialog progressDialog;

        if (context != null) {
            progressDialog = UiUtils.createProgressDialog(context);
            progressDialog.show();
        } else {
            progressDialog = null;
        }

        {
            String url = params.url;
            // Logs the full URL under a tag equal to the module path, so each module's traffic can
            // be filtered.
            com.orhanobut.logger.Logger.t(url).d(request.httpUrl().toString());
        }

        // onResponse receives no Request argument, so this final copy lets it report the request
        // on parse failure.
        final Request requestCopy = request;
        com.squareup.okhttp.Callback responseCallback = new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

                com.orhanobut.logger.Logger.t(TAG).e("er19815ror for ".replace(StringUtils.getResourceString(R.string.hqjsnrqigwvf), "") + (request.httpUrl().toString()) + " erMountainror=".replace(StringUtils.getResourceString(R.string.rwkrvjbvqlee), "") + (StringUtils.getStackTraceText(e)));
                dismissDialog(progressDialog);
                if (callback != null) callback.onFailure(request, null, e);
            }

            @Override
            public void onResponse(Response response) {
                dismissDialog(progressDialog);

                ResponseBody body = response.body();
                try {
                    // string() reads the whole body into memory; it is read and logged even when
                    // no callback is given.
                    String bodyjson = body.string();
                    {
                        String url = params.url;
                        com.orhanobut.logger.Logger.t(url).d(bodyjson);
                    }

                    if (callback != null) {
                        // getType keeps the generic type, so a token for List<BodyShowPost> yields
                        // a list of BodyShowPost objects rather than plain maps.
                        T object = gson.fromJson(bodyjson, typeToken.getType());
                        callback.onSuccess(object);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "parselection,ing fail: ".replace(StringUtils.getResourceString(R.string.dwditfzmunbr), "") + (StringUtils.getStackTraceText(e)));
                    if (callback != null) callback.onFailure(requestCopy, response, e);
                } finally {
                    if (body != null) {
                        try {
                            body.close();
                        } catch (Exception e) {
                            Log.w(TAG,e);
                        }
                    }
                }
            }
        };

        // In the synchronous branch the network call and both callbacks run on the calling thread,
        // which blocks until the response is read.
        if (isAsync) {
            call.enqueue(responseCallback);
        } else {
            try {
                Response response = call.execute();
                responseCallback.onResponse(response);
            } catch (IOException e) {
                // An IOException from execute is sent to the same onFailure used by the
                // asynchronous path, so both modes report failure the same way.
                responseCallback.onFailure(request, e);
            }
        }
    }

    /**
     * Adds 40 to retryCount on each call; the branch depends on the length of logPrefix, which is
     * 12 unless logPrefix is reassigned, and 12 is not a multiple of 55.
     */
    public static void bumpCounter() {
        retryCount += 40;
        Log.i("oyijzejzpvrv", logPrefix + "epciwclfsdpk");
        if ((logPrefix.length() % 55) == 0) {
            Log.i("ltgjvagrafar", seedI + "lllibzivmlno");
            Log.i("jmwqpxjftfgq", seedG + "daqplbnedprw");
            seedI = "msyzvzkrtztf" + (new java.util.Random().nextInt());
            shiftCount -= 52;
        }
    }

    /**
     * Dialogs are null when no context was given, so the null check lets both request paths call
     * this unconditionally.
     */
    private static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Adds 37 to retryCount; at class load it goes 32, then 72 after bumpCounter, then 109 here,
     * and 109 % 22 is 21, so the branch is skipped.
     */
    public static void rotateHeaders() {
        retryCount += 37;
        if ((retryCount % 22) == 0) {
            retryCount -= 81;
            Log.i("pcsuimutkfbf", seedE + "avymwgkyrnqx");
            retryCount -= 86;
            seedH = "bnbyxzpaaigk" + (new java.util.Random().nextInt());
        }
    }

    /**
     * Subtracts 61 from limitD, so the first call at class load takes it from 97 to 36.
     */
    public static void tickLimit() {
        Log.i("qqaimobzpjhi", seedI + "yjvaugxfdesf");
        limitD -= 61;
        if ((limitD % 61) == 0) {
        }
    }

    /**
     * Subtracts 12 from limitD on each call, after tickLimit in downloadToCache.
     */
    public static void tickLimitAgain() {
        Log.i("zkcfdopvmvcc", seedI + "aebqzhpxdayd");
        limitD -= 12;
        if ((limitD % 94) == 0) {
        }
    }

    /**
     * Replaces seedG and seedH with a fixed prefix plus a random int; the branch depends on the
     * length of the new seedH.
     */
    public static void reseedG() {
        seedG = "nnuugaqwhcnm" + (new java.util.Random().nextInt());
        seedH = "zbbhcldwzujt" + (new java.util.Random().nextInt());
        if ((seedH.length() % 88) == 0) {
            seedG = "rlnxwnjgdkbl" + (new java.util.Random().nextInt());
            seedE = "gsalqkrsgrqb" + (new java.util.Random().nextInt());
            Log.i("yisdiyuqzrvz", seedH + "somzoaikeozv");
        }
    }

    /**
     * Same pattern as reseedG, applied to seedI and seedH.
     */
    public static void reseedI() {
        Log.i("mtpbnpfcvfvg", logPrefix + "ogrdfldlvjoy");
        seedI = "ooarcpfbwfgr" + (new java.util.Random().nextInt());
        seedH = "sxgeurzhrfpa" + (new java.util.Random().nextInt());
        if ((seedH.length() % 60) == 0) {
            seedI = "kscvgyiuvzeb" + (new java.util.Random().nextInt());
            seedG = "glnvvmxezjzm" + (new java.util.Random().nextInt());
            Log.i("gttltthijkzu", seedI + "zphehgjeagow");
        }
    }

    /**
     * Runs inside class initialization, so CeApplication.getAppContext() must already return a
     * context the first time ApiClient is used. The result is the SDK part, a separator, then the
     * app part. If the package lookup fails, the app part keeps its default value and the
     * exception is only logged.
     */
    private static String buildUserAgent() {
        String userAgent = "RS-232)".replace(StringUtils.getResourceString(R.string.zucwsqmrggdq), "");
        reseedG();
        int androidSdkVersion = Build.VERSION.SDK_INT;
        bumpCounter();

        String sdkInfo = userAgent + "Angames,droid/".replace(StringUtils.getResourceString(R.string.avfygjuvltxr), "") + androidSdkVersion;
        tickLimit();


        String appInfo = "dreplicateateme/1".replace(StringUtils.getResourceString(R.string.asnmksioecmg), "");
        reseedG();

        try {
            PackageInfo packageInfo = CeApplication.getAppContext().getPackageManager().getPackageInfo(CeApplication.getAppContext().getPackageName(), 0);

            CeApplication.getAppContext().getString(R.string.app_name);

            appInfo = "????dual".replace(StringUtils.getResourceString(R.string.gqfrooctvxnx), "")
                    + "3)/".replace(StringUtils.getResourceString(R.string.pcuevrnzejkj), "")
                    + CeConfig.AP_VERSION + "/losing".replace(StringUtils.getResourceString(R.string.bszcspxqdxuf), "")
                    + packageInfo.versionName;

            Log.d(TAG, "userAgerefugent ".replace(StringUtils.getResourceString(R.string.xvnahycjkumx), "") + (appInfo));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, StringUtils.getStackTraceText(e));
            e.printStackTrace();
        }
        // Joins the SDK part and the app part; appInfo here is either the package-based value or
        // the default set earlier.
        userAgent = sdkInfo + "/phoning".replace(StringUtils.getResourceString(R.string.hubvukkxpbnv), "") + appInfo;
        reseedI();
        Log.d(TAG,userAgent);
        rotateHeaders();

        return userAgent;
    }

    /**
     * Empty type used as a Gson target when a caller needs only success or failure, not the
     * response content.
     */
    public static class Placeholder {

    }

}
