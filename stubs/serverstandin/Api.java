// Stand-in for the app's API server, which can't be had: the methods the client calls (UserV2, MessageV2,
// VipV2, BodyShow, ClientConfig), each working on the in-memory Model. Replies are the JSON of the type the
// client's callback expects; a failure is a bare JSON string (the reason) with a 4xx status, which the client's
// Gson can't read as the expected type, so ApiClient hands it to the callback's onFailure.
package serverstandin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Api {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive("/Date(" + d.getTime() + ")/"))
            .create();

    // client enum values (cecommon/data/CoreEnums.java)
    static final int CHAT = 0, VISITOR = 1, RECOMMEND = 3, HEART_MOVE = 4, BE_INVITED_RECORDING = 6, BE_INVITED_BODY_SHOW = 7, BE_INVITED_PRIVATE_PHOTO = 8;
    static final int TXT = 0, HEAD_PHOTO = 0, PRIVATE_PHOTO = 2, RECORDING = 3;
    static final int[] VIP_LEVELS = {1, 2, 4};                  // MessageVip, DiamondVip, TopVip
    static final double[] VIP_DAY_PRICE = {0.50, 0.80, 1.20};
    static final int[] VIP_DAYS = {30, 90, 180};
    static final int FREE_MESSAGES_FOR_RATING = 3;
    static final String[][] AREAS = {{"CA", "California"}, {"NY", "New York"}, {"TX", "Texas"}, {"FL", "Florida"},
            {"IL", "Illinois"}, {"WA", "Washington"}, {"MA", "Massachusetts"}, {"NV", "Nevada"}};
    static final Set<String> EDITABLE = new HashSet<>(Arrays.asList("Name", "Constellation", "Age", "Height", "Weight",
            "Income", "HairColor", "EyeColor", "BodyType", "Child", "Naken", "ContactA", "ContactB", "ContactC",
            "ContactOther", "Smoking", "Drinking", "HeightFt", "Education", "Language", "Description",
            "QuestionContent", "Faith", "Work", "Ethnicity", "Questions"));
    static final String[][] QUESTIONS = {   // category, question, choices...
            {"1", "What are you looking for tonight?", "A drink", "A date", "Something casual"},
            {"1", "Morning person or night owl?", "Morning person", "Night owl"},
            {"2", "Who should make the first move?", "Me", "You", "Whoever is braver"},
            {"2", "Ideal first date?", "Dinner", "Drinks", "A walk", "A movie"},
            {"3", "Do you work out?", "Often", "Sometimes", "Never"},
            {"3", "Cats or dogs?", "Cats", "Dogs", "Both"},
            {"0", "Are you free tonight?", "Yes", "Maybe", "No"}};   // category 0: a free question (single question)
    static final String[] QUESTION_CATEGORIES = {"About you", "Dating", "Lifestyle"};

    /** One request: its parameters (names in lower case), where the caller reached us, and its session. */
    static class Call {
        final Map<String, List<String>> params;
        final String base;
        final String sid;
        Model.User me;
        String newSession;

        Call(Map<String, List<String>> params, String base, String sid) {
            this.params = params;
            this.base = base;
            this.sid = sid;
        }

        List<String> all(String name) {
            List<String> v = params.get(name.toLowerCase());
            return v != null ? v : Collections.<String>emptyList();
        }

        String str(String... names) {
            for (String n : names) {
                if (!all(n).isEmpty()) {
                    return all(n).get(0);
                }
            }
            return "";
        }

        long num(String name, long def) {
            try {
                return Long.parseLong(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static JsonElement error(String message) {
        return new JsonPrimitive(message);
    }

    /** A JSON object from name, value, name, value... */
    static JsonObject obj(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            o.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        return o;
    }

    private final Model model;
    private final SecureRandom random = new SecureRandom();

    Api(Model model) {
        this.model = model;
    }

    Reply call(String module, String method, Call c) {
        String name = (module + "/" + method).toLowerCase();
        c.me = c.sid == null ? null : model.sessions.get(c.sid);
        if (c.me != null) {
            c.me.lastActive = new Date();
        }
        try {
            if (c.me == null && !Arrays.asList("userv2/register", "userv2/login2", "vipv2/price",
                    "clientconfig/appconfig", "messagev2/updatequestionslibrary").contains(name)) {
                throw new Failure(401, "not logged in");
            }
            return new Reply(200, dispatch(name, c));
        } catch (Failure f) {
            return new Reply(f.status, error(f.getMessage()));
        }
    }

    private JsonElement dispatch(String name, Call c) {
        Model.User me = c.me;
        switch (name) {
            // ---- UserV2 ----
            case "userv2/register": return register(c);
            case "userv2/login2": return login(c);
            case "userv2/viewprofile": return profile(visit(me, user(c.num("userId", 0))), me);
            case "userv2/viewprofilewithbodyshows": return profileWithBodyShows(visit(me, user(c.num("userId", 0))), me);
            case "userv2/profiles": return profile(me, me);
            case "userv2/myvipinfo": return vipInfo(me);
            case "userv2/setprofile": return setProfile(c);
            case "userv2/modifypassword": return modifyPassword(c);
            case "userv2/homeuserlist":
            case "userv2/home":
            case "userv2/heartmovelist": return profiles(page(others(me), c.num("page", 1), c.num("count", 20)), me);
            case "userv2/heartmove":
                deliver(me, user(c.num("useId", c.num("userId", 0))), HEART_MOVE, TXT, "");
                return new JsonObject();
            case "userv2/sayhi": sayHi(me, user(c.num("toUserId", 0))); return new JsonObject();
            case "userv2/batchsayhi":
                for (Model.User u : batchCandidates(me, c.num("userCount", 20))) {
                    sayHi(me, u);
                }
                me.batchSayHiDone = true;
                return new JsonObject();
            case "userv2/recommendusersforbatchsayhi": return profiles(batchCandidates(me, c.num("userCount", 20)), me);
            case "userv2/setsearchfilter": me.searchProvince = c.str("Province"); return new JsonObject();
            case "userv2/disclose": report(me, c.num("userId", 0), (int) c.num("reasonId", 0), ""); return new JsonObject();
            case "userv2/reportbuyfail": report(me, c.num("userId", 0), 0, c.str("message")); return new JsonArray();
            case "userv2/inviterecording": return invite(me, c, BE_INVITED_RECORDING);
            case "userv2/invitebodyshow": return invite(me, c, BE_INVITED_BODY_SHOW);
            case "userv2/inviteprivatephoto": return invite(me, c, BE_INVITED_PRIVATE_PHOTO);
            case "userv2/privatephotoslist":
                return GSON.toJsonTree(page(user(c.num("userId", me.id)).privatePhotos, c.num("page", 1), 20));
            case "userv2/deleteprivatephoto":
                if (!me.privatePhotos.removeIf(p -> p.PhotoId == c.num("photoId", -1))) {
                    throw new Failure(404, "no such private photo");
                }
                return new JsonObject();
            case "userv2/getobjectuploadtoken": return uploadToken(c);
            case "userv2/setoraddobject": return setObject(c);
            // ---- MessageV2 ----
            case "messagev2/send": {
                Model.Message msg = deliver(me, user(c.num("toUserId", 0)), CHAT, (int) c.num("contentType", TXT), c.str("content"));
                return obj("MessageId", msg.MessageId);
            }
            case "messagev2/myreceived": {
                List<Model.Message> list = new ArrayList<>();
                long after = c.num("messageIdAfter", 0);
                for (Model.Message msg : model.messages) {
                    if (msg.ToUserId == me.id && msg.MessageId > after) {
                        list.add(msg);
                    }
                }
                return GSON.toJsonTree(list);
            }
            case "messagev2/getchatuserinfos": {
                JsonArray out = new JsonArray();
                for (Model.User u : users(c.all("id"))) {
                    out.add(brief(u));
                }
                return out;
            }
            case "messagev2/getchatmemberinfo": return profiles(users(c.all("id")), me);
            case "messagev2/updatequestionslibrary": return questionBank();
            case "messagev2/replymsggoclick": me.replyAlertClicked = true; return replyAlert(me);
            case "messagev2/replymsgalertinfo": return replyAlert(me);
            // ---- VipV2 ----
            case "vipv2/price": return prices();
            case "vipv2/getorderdeadline": {
                Model.Order order = model.orders.get(c.str("subsOrderId"));
                return order != null ? GSON.toJsonTree(order) : new JsonObject();
            }
            case "vipv2/iabbuyproduct":
            case "vipv2/iabbuysubsproduct": return buy(c);
            // ---- BodyShow ----
            case "bodyshow/home": {
                List<Model.Post> list = new ArrayList<>();
                for (Model.User u : others(me)) {
                    list.addAll(postsOf(u));
                }
                list.sort((a, b) -> Long.compare(b.BodyShowId, a.BodyShowId));
                return posts(page(list, c.num("page", 1), 20));
            }
            case "bodyshow/bodyshowlist": return posts(page(postsOf(user(c.num("userId", me.id))), c.num("page", 1), 20));
            case "bodyshow/addbodyshow": return addBodyShow(c);
            case "bodyshow/delete": {
                Model.Post post = post(c.num("bodyShowId", 0));
                if (post.UserId != me.id) {
                    throw new Failure(403, "not your body show");
                }
                model.posts.remove(post.BodyShowId);
                return new JsonObject();
            }
            case "bodyshow/love": {
                Model.Post post = post(c.num("bodyShowId", 0));
                post.lovers.add(me.id);
                post.LoveCount = post.lovers.size();
                return posts(Collections.singletonList(post));
            }
            // ---- ClientConfig ----
            case "clientconfig/appconfig": return appConfig();
            default: throw new Failure(404, "no such method: " + name);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonElement register(Call c) {
        Model.User u = new Model.User();
        u.id = model.nextUserId++;
        u.password = String.format("%06d", random.nextInt(1000000));
        u.profile.Gender = (byte) c.num("Gender", 0);
        u.profile.Age = (int) c.num("Age", 0);
        Calendar born = Calendar.getInstance();   // a profile always has a birthday (the client formats it unchecked)
        born.add(Calendar.YEAR, -u.profile.Age);
        u.profile.Birthday = born.getTime();
        u.profile.Name = "User" + u.id;
        model.users.put(u.id, u);
        JsonObject detail = account(c, u);
        detail.addProperty("id", u.id);
        return detail;
    }

    private JsonElement login(Call c) {
        Model.User u = model.users.get(c.num("Id", -1));
        if (u == null || !u.password.equals(c.str("Password"))) {
            throw new Failure(401, "wrong id or password");
        }
        return account(c, u);
    }

    /** AccountInfo / AccountDetail, opening a new session for the user. */
    private JsonObject account(Call c, Model.User u) {
        c.newSession = UUID.randomUUID().toString();
        model.sessions.put(c.newSession, u);
        u.lastActive = new Date();
        for (Model.User pick : batchCandidates(u, 1)) {   // the server recommends someone at each login: "id;name"
            deliver(pick, u, RECOMMEND, TXT, pick.id + ";" + pick.profile.Name);
        }
        JsonObject member = profile(u, u);
        member.addProperty("ShowBatchHiAlert", !u.batchSayHiDone);
        return obj("Member", member, "Area", areas(), "password", u.password);
    }

    private JsonElement modifyPassword(Call c) {
        if (!c.me.password.equals(c.str("oldPassword"))) {
            return obj("result", 1, "msg", "The old password is wrong.");
        } else if (c.str("newPassword").isEmpty()) {
            return obj("result", 1, "msg", "The new password is empty.");
        }
        c.me.password = c.str("newPassword");
        return obj("result", 0, "msg", "");
    }

    private JsonArray areas() {
        JsonArray out = new JsonArray();
        for (int i = 0; i < AREAS.length; i++) {
            out.add(obj("Abbr", AREAS[i][0], "Key", i + 1, "Value", AREAS[i][1]));
        }
        return out;
    }

    // ---------------------------------------------------------------- profiles

    /** SetProfile: repeated field/value pairs; field names as the client sends them (any case, '_' ignored). */
    private JsonElement setProfile(Call c) {
        List<String> fields = c.all("field"), values = c.all("value");
        Model.Profile p = c.me.profile;
        for (int i = 0; i < fields.size() && i < values.size(); i++) {
            String key = fields.get(i).replace("_", ""), value = values.get(i);
            if (key.equalsIgnoreCase("province")) {
                for (int k = 0; k < AREAS.length; k++) {
                    if (value.equals(String.valueOf(k + 1)) || value.equalsIgnoreCase(AREAS[k][1])) {
                        c.me.provinceKey = k + 1;
                        p.Area = AREAS[k][1];
                    }
                }
            } else if (key.equalsIgnoreCase("birthday")) {
                p.Birthday = parseDate(value);
                Calendar now = Calendar.getInstance(), born = Calendar.getInstance();
                born.setTime(p.Birthday);
                int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                p.Age = now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
            } else if (key.equalsIgnoreCase("labels")) {
                p.Labels = value.isEmpty() ? new String[0] : value.split(";");
            } else {
                setField(p, key, value);
            }
        }
        return profile(c.me, c.me);
    }

    private static void setField(Model.Profile p, String key, String value) {
        for (Field f : Model.Profile.class.getDeclaredFields()) {
            if (EDITABLE.contains(f.getName()) && f.getName().equalsIgnoreCase(key)) {
                try {
                    f.set(p, f.getType() == int.class ? Integer.parseInt(value.trim()) : value);
                } catch (NumberFormatException | IllegalAccessException e) {
                    throw new Failure(400, "bad value for " + key + ": " + value);
                }
            }
        }
    }

    private static Date parseDate(String value) {
        String v = value.replace("/Date(", "").replace(")/", "").trim();
        try {
            return v.matches("-?\\d+") ? new Date(Long.parseLong(v)) : new SimpleDateFormat("yyyy-MM-dd").parse(v);
        } catch (ParseException e) {
            throw new Failure(400, "bad date: " + value);
        }
    }

    /** UserV2/SetOrAddObject: an uploaded file becomes the head photo, the recording or a private photo. */
    private JsonElement setObject(Call c) {
        String url = c.str("objectId");
        if (url.isEmpty()) {
            throw new Failure(400, "objectId missing");
        }
        Model.User me = c.me;
        switch ((int) c.num("objectType", -1)) {
            case HEAD_PHOTO:
                me.profile.IconUrl = url;
                me.profile.BigIconUrl = url;
                break;
            case RECORDING:
                me.profile.Recording = url;
                break;
            case PRIVATE_PHOTO:
                Model.Photo photo = new Model.Photo();
                photo.PhotoId = model.nextPhotoId++;
                photo.PhotoUrl = url;
                me.privatePhotos.add(0, photo);
                break;
            default:
                throw new Failure(400, "objectType can't be set on a profile: " + c.str("objectType"));
        }
        return profile(me, me);
    }

    /** UserV2/GetObjectUploadToken: where to send the file; its URL there is also its ObjectID. */
    private JsonElement uploadToken(Call c) {
        String key = (model.nextObjectId++) + "-" + c.str("contentMD5").replaceAll("[^0-9A-Za-z]", "");
        model.objects.put(key, new Model.StoredObject());
        String url = c.base + "/objects/" + key;
        return obj("Headers", obj("Content-Type", "application/octet-stream"), "Url", url, "Method", "PUT", "ObjectID", url);
    }

    /** The UserProfile of u as viewer sees it, with the fields the server derives brought up to date. */
    private JsonObject profile(Model.User u, Model.User viewer) {
        Model.Profile p = u.profile;
        p.Id = u.id;
        p.VipLevel = (byte) vipLevel(u);
        p.OnlineStatus = System.currentTimeMillis() - u.lastActive.getTime() < 10 * 60 * 1000 ? 0 : 1;
        p.PrivatePhotos = new ArrayList<>();
        for (Model.Photo photo : u.privatePhotos) {
            p.PrivatePhotos.add(photo.PhotoUrl);
        }
        p.PrivatePhotosIcon = p.PrivatePhotos;
        p.PrivatePhotosCount = p.PrivatePhotos.size();
        p.CanSeePrivatePhoto = viewer == u || vipLevel(viewer) > 0;
        p.BodyShowSummary = new ArrayList<>();
        for (Model.Post post : postsOf(u)) {
            Model.Media media = new Model.Media();
            media.BodyShowId = post.BodyShowId;
            media.PhotoUrl = post.PhotoUrl;
            media.PhotoUrlIcon = post.PhotoUrlIcon;
            media.RecordingUrl = post.RecordingUrl;
            p.BodyShowSummary.add(media);
        }
        p.BodyShowCount = p.BodyShowSummary.size();
        return GSON.toJsonTree(p).getAsJsonObject();
    }

    private JsonArray profiles(List<Model.User> list, Model.User viewer) {
        JsonArray out = new JsonArray();
        for (Model.User u : list) {
            out.add(profile(u, viewer));
        }
        return out;
    }

    private JsonElement profileWithBodyShows(Model.User u, Model.User viewer) {
        return obj("Member", profile(u, viewer), "PrivatePhotos", u.privatePhotos, "BodyShows", posts(postsOf(u)));
    }

    /** The client's UserBrief. */
    private JsonObject brief(Model.User u) {
        Model.Profile p = u.profile;
        return obj("UserId", u.id, "Name", p.Name, "LastActiveTime", u.lastActive, "Gender", p.Gender,
                "IconUrl", p.IconUrl, "Age", p.Age, "Area", p.Area, "VipLevel", vipLevel(u), "BodyType", p.BodyType,
                "Height", p.Height, "HeightFt", p.HeightFt, "Weight", p.Weight);
    }

    private Model.User user(long id) {
        Model.User u = model.users.get(id);
        if (u == null) {
            throw new Failure(404, "no such user: " + id);
        }
        return u;
    }

    private List<Model.User> users(List<String> ids) {
        List<Model.User> out = new ArrayList<>();
        for (String id : ids) {
            try {
                Model.User u = model.users.get(Long.parseLong(id.trim()));
                if (u != null) {
                    out.add(u);
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }

    /** Everyone but me, as my search filter (provinces by key or name, "" or "0" for all) allows, newest first. */
    private List<Model.User> others(Model.User me) {
        Set<String> wanted = new HashSet<>();
        for (String s : me.searchProvince.split("[,;|\\s]+")) {
            if (!s.isEmpty() && !s.equals("0")) {
                wanted.add(s.toLowerCase());
            }
        }
        List<Model.User> out = new ArrayList<>();
        for (Model.User u : model.users.values()) {
            if (u != me && (wanted.isEmpty() || wanted.contains(String.valueOf(u.provinceKey))
                    || wanted.contains(u.profile.Area.toLowerCase()))) {
                out.add(u);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private List<Model.User> batchCandidates(Model.User me, long count) {
        List<Model.User> out = new ArrayList<>();
        for (Model.User u : others(me)) {
            if (out.size() < count && !me.greeted.contains(u.id)) {
                out.add(u);
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, long page, long count) {
        long size = count > 0 ? count : 20, from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private void report(Model.User from, long about, int reason, String text) {
        Model.Report r = new Model.Report();
        r.from = from.id;
        r.about = about;
        r.reason = reason;
        r.text = text;
        model.reports.add(r);
    }

    // ---------------------------------------------------------------- messages

    private Model.Message deliver(Model.User from, Model.User to, int behavior, int contentType, String content) {
        if (from == to) {
            throw new Failure(400, "can't send to yourself");
        }
        Model.Message msg = new Model.Message();
        msg.MessageId = model.nextMessageId++;
        msg.UserId = from.id;
        msg.ToUserId = to.id;
        msg.BehaviorType = behavior;
        msg.ContentType = contentType;
        msg.Content = content;
        msg.Time = new Date();
        model.messages.add(msg);
        return msg;
    }

    /** A look at another user's profile makes the viewer their visitor. */
    private Model.User visit(Model.User me, Model.User viewed) {
        if (viewed != me) {
            deliver(me, viewed, VISITOR, TXT, "");
        }
        return viewed;
    }

    private void sayHi(Model.User me, Model.User to) {
        deliver(me, to, CHAT, TXT, "Hi, I'm " + me.profile.Name + "!");
        me.greeted.add(to.id);
    }

    private JsonElement invite(Model.User me, Call c, int behavior) {
        deliver(me, user(c.num("userId", 0)), behavior, TXT, "");
        return new JsonObject();
    }

    /** AlertConfig: until the user has gone to rate the app (ReplyMsgGoClick), a non-VIP is offered free messages for it. */
    private JsonElement replyAlert(Model.User me) {
        return obj("Alert", !me.replyAlertClicked && vipLevel(me) == 0, "AlertTitle", "Enjoying DTF Tonight?",
                "AlertContent", "Rate us on Google Play and get " + FREE_MESSAGES_FOR_RATING + " free messages.",
                "AlertOption", "", "AlertGoButtonText", "Rate now", "AlertCancelButtonText", "Later",
                "FreeMessageCount", me.replyAlertClicked ? FREE_MESSAGES_FOR_RATING : 0);
    }

    /** QuestionBank; its JSON keys are the numbers of the client's @SerializedName. */
    private JsonElement questionBank() {
        JsonArray categories = new JsonArray(), questions = new JsonArray();
        for (int i = 0; i < QUESTION_CATEGORIES.length; i++) {
            categories.add(obj("1", i + 1, "2", QUESTION_CATEGORIES[i], "3", ""));
        }
        for (int q = 0; q < QUESTIONS.length; q++) {
            JsonArray choices = new JsonArray();
            for (int k = 2; k < QUESTIONS[q].length; k++) {
                choices.add(obj("1", q + 1, "2", (q + 1) * 10 + k - 1, "3", QUESTIONS[q][k], "4", QUESTIONS[q][k]));
            }
            questions.add(obj("1", Long.parseLong(QUESTIONS[q][0]), "2", q + 1, "3", QUESTIONS[q][1], "4", choices));
        }
        return obj("1", 1, "2", "en", "3", categories, "4", questions);
    }

    private JsonElement appConfig() {
        return obj("ShowAllMessage", false, "ShowInAppReview", true, "ShowUserLastMessage", true,
                "InAppReviewStartTime", 30, "InAppReviewEndTime", 90, "MaxInAppReviewDisplayCount", 1,
                "MinInAppReviewInterval", 10, "MaxInAppReviewInterval", 30,
                "ChatVipInterceptor_2", 2, "SingleMessageViewer_2", 2);   // Popup, Activity
    }

    // ---------------------------------------------------------------- VIP

    private int vipLevel(Model.User u) {
        int level = 0;
        for (Map.Entry<Integer, Date> e : u.vipDeadlines.entrySet()) {
            if (e.getValue().after(new Date())) {
                level |= e.getKey();
            }
        }
        return level;
    }

    private JsonElement vipInfo(Model.User u) {
        return obj("VipLevel", vipLevel(u), "MessageVipTime", u.vipDeadlines.get(1), "DiamondVipTime", u.vipDeadlines.get(2),
                "TopVipTime", u.vipDeadlines.get(4), "GoldenCoins", u.profile.GoldenCoins, "CharmValue", u.profile.CharmValue);
    }

    private static String productId(int level, int days) {
        return "vip" + level + "_" + days + "d";
    }

    private static double price(int levelIndex, int days) {
        double discount = days >= 180 ? 0.8 : days >= 90 ? 0.9 : 1.0;
        return Math.round(VIP_DAY_PRICE[levelIndex] * days * discount * 100) / 100.0;
    }

    /** VipV2/Price: VipLevel ("1", "2", "4") -> VipPriceInfo. */
    private JsonElement prices() {
        JsonObject out = new JsonObject();
        for (int i = 0; i < VIP_LEVELS.length; i++) {
            JsonArray list = new JsonArray();
            for (int days : VIP_DAYS) {
                list.add(obj("ProductId", productId(VIP_LEVELS[i], days), "Month", String.valueOf(days / 30), "Days", days,
                        "Price", price(i, days), "OldPrice", price(i, 30) * days / 30, "IabItemType", "subs"));
            }
            out.add(String.valueOf(VIP_LEVELS[i]), obj("VipLevel", VIP_LEVELS[i], "DayPrice", VIP_DAY_PRICE[i],
                    "DiscountDesc", "Save up to 20%", "PriceList", list));
        }
        return out;
    }

    /** IabBuyProduct / IabBuySubsProduct: extends the VIP level of the product and records the order. */
    private JsonElement buy(Call c) {
        String productId = c.str("productId");
        int level = 0, days = 0;
        for (int l : VIP_LEVELS) {
            for (int d : VIP_DAYS) {
                if (productId.equals(productId(l, d))) {
                    level = l;
                    days = d;
                }
            }
        }
        if (level == 0) {
            throw new Failure(400, "unknown product: " + productId);
        }
        Model.User me = c.me;
        long start = c.num("purchaseTime", 0) > 0 ? c.num("purchaseTime", 0) : System.currentTimeMillis();
        Date current = me.vipDeadlines.get(level);
        long from = current != null && current.getTime() > start ? current.getTime() : start;
        Date deadline = new Date(from + days * 24L * 3600 * 1000);
        me.vipDeadlines.put(level, deadline);

        Model.Order order = new Model.Order();
        order.Deadline = deadline;
        order.ProductId = productId;
        order.UserId = me.id;
        order.ServerOrderId = "SO" + (model.orders.size() + 1);
        order.PurchaseTime = new Date(start);
        model.orders.put(c.str("subsOrderId", "iabOrderId"), order);

        JsonObject result = profile(me, me);
        result.addProperty("Notice", "Your VIP is active until " + new SimpleDateFormat("yyyy-MM-dd").format(deadline) + ".");
        return result;
    }

    // ---------------------------------------------------------------- body shows

    private List<Model.Post> postsOf(Model.User u) {
        List<Model.Post> out = new ArrayList<>();
        for (Model.Post post : model.posts.values()) {
            if (post.UserId == u.id) {
                out.add(0, post);
            }
        }
        return out;
    }

    private Model.Post post(long id) {
        Model.Post post = model.posts.get(id);
        if (post == null) {
            throw new Failure(404, "no such body show: " + id);
        }
        return post;
    }

    private JsonElement addBodyShow(Call c) {
        if (c.str("photoUrl").isEmpty()) {
            throw new Failure(400, "a body show needs a photo");
        }
        Model.Post post = new Model.Post();
        post.BodyShowId = model.nextPostId++;
        post.UserId = c.me.id;
        post.Title = c.str("title");
        post.Content = c.str("content");
        post.PhotoUrl = c.str("photoUrl");
        post.PhotoUrlIcon = post.PhotoUrl;
        post.RecordingUrl = c.str("recordingUrl");
        post.PublishTime = new Date();
        post.DisplayPubishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(post.PublishTime);
        model.posts.put(post.BodyShowId, post);
        return posts(postsOf(c.me));
    }

    /** BodyShowPosts with their author's current details. */
    private JsonArray posts(List<Model.Post> list) {
        JsonArray out = new JsonArray();
        for (Model.Post post : list) {
            Model.User author = model.users.get(post.UserId);
            post.HeadIcon = author.profile.IconUrl;
            post.UserName = author.profile.Name;
            post.Area = author.profile.Area;
            post.Age = author.profile.Age;
            post.VipLevel = vipLevel(author);
            post.BodyType = author.profile.BodyType;
            post.Height = author.profile.Height;
            post.HeightFt = author.profile.HeightFt;
            post.Weight = author.profile.Weight;
            out.add(GSON.toJsonTree(post));
        }
        return out;
    }
}
