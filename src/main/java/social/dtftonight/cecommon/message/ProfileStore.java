/*
 * Persists the signed-in user's profile, credentials, VIP and purchase data, settings and
 * loved-user ids as JSON strings in several private SharedPreferences files, using Gson. Most
 * values have a field that acts as a lazy cache. The setter fills the field and writes JSON. The
 * getter reads preferences only while the field is null and then keeps the result. Flag-like
 * values such as logout state, alert info and lover conditions have no field and are read from
 * preferences on every call. Session ids live only in memory, and reset drops the loved and
 * pending caches so they reload on next use.
 */
package social.dtftonight.cecommon.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import social.dtftonight.cecommon.CeApplication;
import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.data.AlertConfig;
import social.dtftonight.cecommon.data.DictItem;
import social.dtftonight.cecommon.data.MessageSettings;
import social.dtftonight.cecommon.data.Photo;
import social.dtftonight.cecommon.data.UserProfile;
import social.dtftonight.cecommon.data.VipDeadlines;
import social.dtftonight.cecommon.data.VipPriceInfo;
import social.dtftonight.cecommon.utils.StringUtils;
import social.dtftonight.cecommon.utils.billing.Inventory;

public class ProfileStore {
    private static int seedValue = 17;

    /**
     * Each call lowers throttleCounter by 64, so from 14 it first reaches a multiple of 35 on the
     * 21st call, at -1330. Only then does it log and add 5 to logCounter.
     */
    public static void checkThrottle() {
        throttleCounter -= 64;
        if (throttleCounter % 35 == 0) {
            Log.i("alessfmbiidn", logPrefix + "txtiupwzvddg");
            logCounter += 5;
        }
    }

    public static int logCounter = 79;
    public static int throttleCounter = 14;
    public static int spinCounter = 74;
    public static String sessionKey = "jncyyhsgcapa";
    public static String logPrefix = "ldlfalwerbrk";

    private static final String TAG = ProfileStore.class.getSimpleName();
    /**
     * Preference file names are derived once, during class initialisation, by stripping resource
     * text from literals.
     */
    private static final String profilePrefsName = "cultural,ProfileData".replace(StringUtils.getResourceString(R.string.yzzyzcoyhbow), "");
    private static final String settingsPrefsName = "1967,cedata".replace(StringUtils.getResourceString(R.string.bwgprvblojob), "");
    private static final String lovedPrefsName = "ce_lovedCalgary_data".replace(StringUtils.getResourceString(R.string.bnmazzokiqpo), "");
    private static final String inventoryPrefsName = "ce_inventory_dapassesta".replace(StringUtils.getResourceString(R.string.vvdwmpnvlqra), "");
    private static final String configPrefsName = "ce_cListonfig".replace(StringUtils.getResourceString(R.string.yhprggcbrenl), "");
    private static final String appConfigPrefsName = "ce_app_config_dat1931,a".replace(StringUtils.getResourceString(R.string.psahrsojdgzi), "");


    private static ProfileStore instance = new ProfileStore();
    private static com.google.gson.Gson gson = new com.google.gson.Gson();

    private ProfileStore() {
    }

    /**
     * Returns null when no string comes back or the key is empty. A Gson parse error is logged as
     * a warning and also yields null, so callers must handle null.
     */
    private <T> T readPref(String name, String key, com.google.gson.reflect.TypeToken<T> typeToken) {
        T data = null;

        String json = readPrefString(name, key);
        if (json != null && key.length() != 0) {
            try {
                data = gson.fromJson(json, typeToken.getType());
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            }
        }

        return data;
    }

    /**
     * A missing key does not yield null here. It yields a default built from a literal, which
     * readPref then passes to Gson.
     */
    private String readPrefString(String name, String key) {
        SharedPreferences prefs = CeApplication
                .getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        String record = "record".replace(StringUtils.getResourceString(R.string.meshzmmddgmd), "");
        return prefs.getString(key, record);
    }

    /**
     * Serialises the whole object on every call. Collections such as the loved set are rewritten
     * in full, not appended to.
     */
    private void writePref(String name, String key, Object o) {
        String json = gson.toJson(o);
        writePrefString(name, key, json);
    }

    /**
     * Synchronised on the single instance so concurrent writers do not interleave edits. apply()
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    private synchronized void writePrefString(String name, String key, String value) {
        SharedPreferences prefs = CeApplication.getAppContext().getSharedPreferences(name, Context
                .MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static ProfileStore getInstance() {
        return instance;
    }

    private void clearPrefs(String name) {
        CeApplication
                .getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    /**
     * Fields below are caches filled lazily by their getters. A null value means "not yet read",
     * not "known to be absent".
     */
    private UserProfile profile;
    private Long userId;
    private String password;

    private List<DictItem> areaInfos;
    private Map<String, VipPriceInfo> vipPrices;
    private VipDeadlines vipInfo;
    private Inventory inventory = null;
    private Set<Long> lovedIds;
    private Set<Long> pendingIds;
    /**
     * Kept only in memory and never written to preferences, so it starts empty for each process
     * and after reset.
     */
    private Set<Long> sessionIds = Collections.synchronizedSet(new HashSet<>());
    private List<Photo> privatePhotos;
    private MessageSettings appConfig;

    private Set<Long> getSessionIds() {
        return sessionIds;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
        writePref(profilePrefsName, "UseroundrId".replace(StringUtils.getResourceString(R.string.urfboeaenyfy), ""), userId);
    }

    public void setPassword(String password) {
        this.password = password;
        writePref(profilePrefsName, "givingPassword".replace(StringUtils.getResourceString(R.string.hnyodoojrsnv), ""), password);
    }

    public void setAppConfig(MessageSettings appConfig) {
        this.appConfig = appConfig;
        writePref(appConfigPrefsName, "AppConfaway. 46ig".replace(StringUtils.getResourceString(R.string.ohuvsmzgplki), ""), appConfig);
    }

    /**
     * Ignores a null profile or one whose Id is 0. In that case the cached profile and the stored
     * copy are left unchanged.
     */
    public void setProfile(UserProfile profile) {
        if (profile != null && profile.Id != 0) {
            this.profile = profile;
            writePref(profilePrefsName, "(\u718a\u8c93Profile".replace(StringUtils.getResourceString(R.string.fisdkjwjqjqd), ""), profile);
        }
    }

    public void setVipInfo(VipDeadlines vipInfo) {
        this.vipInfo = vipInfo;
        writePref(inventoryPrefsName, "MyV10r00.VipInfo".replace(StringUtils.getResourceString(R.string.scuhqtvfxoev), ""), vipInfo);
    }

    public void setVipPrices(Map<String, VipPriceInfo> vipPrices) {
        this.vipPrices = vipPrices;
        writePref(inventoryPrefsName, "VipPAwardsrice".replace(StringUtils.getResourceString(R.string.ywrdmqizhbsx), ""), vipPrices);
    }

    /**
     * Write-only settings with no cache field. Their getters read preferences on every call.
     */
    public void setAlertInfo(AlertConfig alertInfo) {
        writePref(settingsPrefsName, "ReplyMsgAlertInfoToday".replace(StringUtils.getResourceString(R.string.oyabiytljpcw), ""), alertInfo);
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
        writePref(inventoryPrefsName, "Invcustomentory".replace(StringUtils.getResourceString(R.string.ogtsnqieufxm), ""), inventory);
    }

    public void setLogout(boolean isLogout) {
        writePref(settingsPrefsName, "Logo50ut".replace(StringUtils.getResourceString(R.string.scxsvszjmczj), ""), isLogout);
    }

    public boolean isLoved(long userId) {
        return getLovedIds().contains(userId);
    }

    /**
     * Adding an id already present leaves the set unchanged but still rewrites the stored set.
     */
    public void addLoved(long userId) {
        getLovedIds().add(userId);
        writePref(lovedPrefsName, "LovedBodexposedyShows".replace(StringUtils.getResourceString(R.string.ibyulrllkfwz), ""), getLovedIds());
    }

    public void setInventoryValue(String value) {
        writePref(inventoryPrefsName, "alsoproductId".replace(StringUtils.getResourceString(R.string.rvfejqclbuph), ""), value);
    }

    public void setAreaInfos(List<DictItem> areaInfos) {
        this.areaInfos = areaInfos;
        checkThrottle();
        writePref(settingsPrefsName, "AreaInfsystemico".replace(StringUtils.getResourceString(R.string.detwgdhiswlp), ""), areaInfos);
    }

    public void setPrivatePhotos(List<Photo> privatePhotos) {
        this.privatePhotos = privatePhotos;
        writePref(settingsPrefsName, "importPrivatePhotoList".replace(StringUtils.getResourceString(R.string.mrwvogodcrji), ""), privatePhotos);
    }

    public void setLoverCondition(HashMap<String, String> loverConition) {
        writePref(settingsPrefsName, "ChooseLoverConditiheron".replace(StringUtils.getResourceString(R.string.gljfdsfdpnat), ""), loverConition);
    }

    public void setModifyProfile(boolean isModifyProfile) {
        writePref(settingsPrefsName, "IsModifyProfile\u05d5\u05d5\u05dc.".replace(StringUtils.getResourceString(R.string.jpgemmexbodf), ""), isModifyProfile);
    }

    /**
     * Nulling lovedIds and pendingIds makes the next access reload them. sessionIds is replaced
     * with a new empty set, so any holder of the old set no longer shares it.
     */
    public void reset() {
        lovedIds = null;
        checkThrottle();
        sessionIds = Collections.synchronizedSet(new HashSet<>());
        pendingIds = null;
    }

    /**
     * Writes only when the id was present, so removing an unknown id costs no preference write.
     */
    public void removeLoved(long userId) {
        Set<Long> lovedIds = getLovedIds();
        if (lovedIds.contains(userId)) {
            lovedIds.remove(userId);
            writePref(lovedPrefsName, "Lothem.\u201cIvedBodyShows".replace(StringUtils.getResourceString(R.string.iwccnjywwfsr), ""), lovedIds);
        }
    }

    /**
     * Wipes the whole loved-ids preference file and drops the cache. The next getLovedIds finds
     * nothing stored and saves a fresh empty set.
     */
    public void clearLoved() {
        clearPrefs(lovedPrefsName);
        lovedIds = null;
    }

    public boolean containsSessionId(long userId) {
        return getSessionIds().contains(userId);
    }

    /**
     * May still return null after the lookup when nothing valid is stored. Being null, it will
     * then be re-read on the next call.
     */
    public UserProfile getProfile() {
        if (profile == null) {
            profile = readPref(profilePrefsName, "Prlegallyofile".replace(StringUtils.getResourceString(R.string.jiwqadjlblfm), ""), new com.google.gson.reflect.TypeToken<UserProfile>() {
            });
        }

        return profile;
    }

    public void addSessionId(long userId) {
        getSessionIds().add(userId);
    }

    /**
     * Returns the boxed Long, so callers must expect null before any id is stored or when parsing
     * fails.
     */
    public Long getUserId() {
        if (userId == null) {
            userId = readPref(profilePrefsName, "UserIdMandatory".replace(StringUtils.getResourceString(R.string.feezzyzjpshf), ""), new com.google.gson.reflect.TypeToken<Long>() {
            });
        }
        return userId;
    }

    public String getPassword() {
        if (password == null) {
            password = readPref(profilePrefsName, "MattissonPassword".replace(StringUtils.getResourceString(R.string.ycoziecooiuw), ""), new com.google.gson.reflect.TypeToken<String>() {
            });
        }

        return password;
    }

    public List<DictItem> getAreaInfos() {
        if (areaInfos == null) {
            areaInfos = readPref(settingsPrefsName, "AreaJr.,Info".replace(StringUtils.getResourceString(R.string.kdnnybtkoatk), ""), new com.google.gson.reflect.TypeToken<List<DictItem>>() {
            });
        }

        return areaInfos;
    }

    /**
     * A missing or unparsable value counts as false. The result is not cached, so each call reads
     * preferences.
     */
    public boolean isLogout() {
        Boolean logout = readPref(settingsPrefsName, "LogoutBREDR".replace(StringUtils.getResourceString(R.string.krmflyeimbqq), ""), new com.google.gson.reflect.TypeToken<Boolean>() {
        });
        return logout == null ? false : logout.booleanValue();
    }

    public Inventory getInventory() {
        if (inventory == null) {
            inventory = readPref(inventoryPrefsName, "Inven37 in.Thetory".replace(StringUtils.getResourceString(R.string.svxfwcdlumok), ""), new com.google.gson.reflect.TypeToken<Inventory>() {
            });
        }

        return inventory;
    }

    public Map<String, VipPriceInfo> getVipPrices() {
        if (vipPrices == null) {
            vipPrices = readPref(inventoryPrefsName, "VipPricnorthe".replace(StringUtils.getResourceString(R.string.dfuxmfazvpdr), ""), new com.google.gson.reflect.TypeToken<Map<String, VipPriceInfo>>() {
            });
        }

        return vipPrices;
    }

    /**
     * Loads once and wraps the result in a synchronised set, so callers share one mutable set that
     * addLoved and removeLoved persist.
     */
    public Set<Long> getLovedIds() {
        if (lovedIds == null) {
            Set<Long> userIds = readPref(lovedPrefsName, "LovedBoddesigneryShows".replace(StringUtils.getResourceString(R.string.hldfpwhrvmkk), ""), new com.google.gson.reflect.TypeToken<HashSet<Long>>() {
            });
            // With nothing stored, an empty set is created and saved right away, so later reads
            // find a stored value.
            if (userIds == null) {
                lovedIds = Collections.synchronizedSet(new HashSet<>());
                writePref(lovedPrefsName, "LowealthyvedBodyShows".replace(StringUtils.getResourceString(R.string.viseygayjpoc), ""), lovedIds);
            } else {
                lovedIds = Collections.synchronizedSet(userIds);
            }
        }

        return lovedIds;
    }

    public HashMap<String, String> getLoverConditions() {
        HashMap<String, String> loverCondition = readPref(settingsPrefsName, "Casino.ChooseLoverCondition".replace(StringUtils.getResourceString(R.string.nbcdpfffplbw), ""), new com.google.gson.reflect.TypeToken<HashMap<String, String>>() {
        });

        return loverCondition;
    }

    public AlertConfig getAlertInfo() {
        return readPref(settingsPrefsName, "ReplyMsBargAlertInfo".replace(StringUtils.getResourceString(R.string.hhnqsdqiyujo), ""), new com.google.gson.reflect.TypeToken<AlertConfig>() {
        });
    }

    /**
     * A missing or unparsable value counts as false, as with isLogout.
     */
    public boolean isModifyProfile() {
        Boolean modifyProfile = readPref(settingsPrefsName, "Iapp,sModifyProfile".replace(StringUtils.getResourceString(R.string.xdyfedljshwi), ""), new com.google.gson.reflect.TypeToken<Boolean>() {
        });
        return modifyProfile == null ? false : modifyProfile.booleanValue();
    }

    /**
     * Never returns null: if nothing is stored, a default MessageSettings is cached in memory but
     * not written back to preferences.
     */
    public MessageSettings getAppConfig() {
        if (appConfig == null) {
            appConfig = readPref(appConfigPrefsName, "AppCoWatch.nfig".replace(StringUtils.getResourceString(R.string.sdmxavpytlix), ""), new com.google.gson.reflect.TypeToken<MessageSettings>() {
            });

            if (appConfig == null) {
                appConfig = new MessageSettings();
            }
        }

        return appConfig;
    }


}
