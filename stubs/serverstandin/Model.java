// Stand-in for the app's API server, which can't be had: the in-memory state (users, messages, posts,
// uploaded files, orders). Field names of the JSON classes follow the client's cecommon/data classes.
package serverstandin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Model {
    /** JSON of the client's UserProfile (strings start empty: the client calls isEmpty() on some). */
    static class Profile {
        long Id;
        String Name = "", IconUrl = "", BigIconUrl = "", Constellation = "";
        byte Gender;
        int Age, Height, Weight;
        Date Birthday;
        int GoldenCoins;
        byte VipLevel;
        String Area = "", Income = "", HairColor = "", EyeColor = "", BodyType = "";
        int OnlineStatus;
        String Child = "", Naken = "";
        int ProfileRation, CharmValue;
        String ContactA = "", ContactB = "", ContactC = "", ContactOther = "";
        String Smoking = "", Drinking = "", HeightFt = "", Education = "", Language = "", Description = "";
        String QuestionContent = "", Faith = "", Work = "", Ethnicity = "";
        int BodyShowCount;
        String[] Gifts = new String[0];
        int GiftsCount;
        List<String> PrivatePhotos = new ArrayList<>();
        List<String> PrivatePhotosIcon = new ArrayList<>();
        int PrivatePhotosCount;
        String[] Labels = new String[0];
        boolean CanSeePrivatePhoto;
        String Recording = "";
        List<Media> BodyShowSummary = new ArrayList<>();
        String Questions = "";
    }

    /** The client's Photo. */
    static class Photo {
        long PhotoId;
        String PhotoUrl;
    }

    /** The client's BodyShowMedia. */
    static class Media {
        long BodyShowId;
        String PhotoUrl = "", PhotoUrlIcon = "", RecordingUrl = "";
    }

    /** The client's BodyShowPost; the author fields are filled in when it is sent. */
    static class Post extends Media {
        long UserId;
        String Title = "", Content = "", HeadIcon = "", UserName = "", Area = "";
        int Age, VipLevel;
        String BodyType = "";
        int Height;
        String HeightFt = "";
        int Weight, CommmentsCount, GiftCount;
        String GiftUrl = "";
        int LoveCount;
        String[] GiftUrls = new String[0];
        Date PublishTime;
        String DisplayPubishTime = "";
        transient Set<Long> lovers = new HashSet<>();
    }

    /** The client's DisplayMessage. */
    static class Message {
        long MessageId, UserId, ToUserId;
        String Content;
        Date Time;
        int ContentType, BehaviorType;
        String Readed = "NotRead";
        boolean HasBlurred;
    }

    /** The client's PurchaseRecord, one per order. */
    static class Order {
        Date Deadline;
        String ProductId;
        long UserId;
        String ServerOrderId;
        Date PurchaseTime;
    }

    /** A server-side account: login data, profile, and what only the server knows. */
    static class User {
        long id;
        String password;
        String session;
        int provinceKey;
        String searchProvince = "";
        final Profile profile = new Profile();
        final List<Photo> privatePhotos = new ArrayList<>();
        final Map<Integer, Date> vipDeadlines = new HashMap<>();   // VipLevel bit -> deadline
        final Set<Long> greeted = new HashSet<>();
        boolean batchSayHiDone;
        boolean replyAlertClicked;
        Date lastActive = new Date();
    }

    /** A user's report of another user (Disclose) or a purchase failure report (ReportBuyFail). */
    static class Report {
        long from, about;
        int reason;
        String text;
        Date time = new Date();
    }

    /** An uploaded file, served back at its URL. */
    static class StoredObject {
        byte[] bytes;            // null until the upload arrives
        String contentType;
    }

    // ---- the state of the stand-in ----
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();
    final Map<String, StoredObject> objects = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<Report> reports = new ArrayList<>();
    long nextUserId = 100001, nextMessageId = 1, nextPostId = 1, nextPhotoId = 1, nextObjectId = 1;
}
