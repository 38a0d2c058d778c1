package social.dtftonight.cecommon;

// The app's R under another name: each field is the aapt R field of the same name.
public final class R2 {
    public static final class id {
        public static final int c_inflater_blacklist_item_delete_button = R.id.c_inflater_blacklist_item_delete_button;
        public static final int c_inflater_blacklist_item_head_view = R.id.c_inflater_blacklist_item_head_view;
        public static final int c_inflater_blacklist_item_nickname = R.id.c_inflater_blacklist_item_nickname;
        public static final int c_inflater_blacklist_item_profile_view = R.id.c_inflater_blacklist_item_profile_view;
        public static final int ce_inflater_activity_heart_move_delete = R.id.ce_inflater_activity_heart_move_delete;
        public static final int ce_inflater_activity_heart_move_profile_description = R.id.ce_inflater_activity_heart_move_profile_description;
        public static final int ce_inflater_activity_heart_move_user_head = R.id.ce_inflater_activity_heart_move_user_head;
        public static final int ce_inflater_activity_heart_move_user_name = R.id.ce_inflater_activity_heart_move_user_name;
        public static final int ce_inflater_activity_heart_move_user_vip_level = R.id.ce_inflater_activity_heart_move_user_vip_level;
        public static final int ce_inflater_blacklist_item_delete_button = R.id.ce_inflater_blacklist_item_delete_button;
        public static final int ce_inflater_blacklist_item_head_view = R.id.ce_inflater_blacklist_item_head_view;
        public static final int ce_inflater_blacklist_item_nickname = R.id.ce_inflater_blacklist_item_nickname;
        public static final int ce_inflater_blacklist_item_profile_view = R.id.ce_inflater_blacklist_item_profile_view;
    }
    public static final class layout {
        public static final int phhdohupjhxs = R.layout.phhdohupjhxs;
        public static final int susnuaigcsne = R.layout.susnuaigcsne;
        public static final int xtcsiackaayj = R.layout.xtcsiackaayj;
    }
    public static final class string {
        public static final int bgifchuybvjg = R.string.bgifchuybvjg;
        public static final int bgyfxpixmvxd = R.string.bgyfxpixmvxd;
        public static final int cnzsphsjxtwz = R.string.cnzsphsjxtwz;
        public static final int emgmmxdwkkpa = R.string.emgmmxdwkkpa;
        public static final int ewehlkqredaa = R.string.ewehlkqredaa;
        public static final int gczcnntowhuz = R.string.gczcnntowhuz;
        public static final int gvkukmvgobuu = R.string.gvkukmvgobuu;
        public static final int lbcinptlnsar = R.string.lbcinptlnsar;
        public static final int mdlooogxhtsm = R.string.mdlooogxhtsm;
        public static final int mzlymfovrmez = R.string.mzlymfovrmez;
        public static final int ppsjygsugmin = R.string.ppsjygsugmin;
        public static final int psahrsojdgzi = R.string.psahrsojdgzi;
        public static final int putpfnlxedmq = R.string.putpfnlxedmq;
        public static final int smgtkanopzgm = R.string.smgtkanopzgm;
        public static final int tooocusksiys = R.string.tooocusksiys;
        public static final int vpeeoixepbhq = R.string.vpeeoixepbhq;
        public static final int vyyphbygbsxg = R.string.vyyphbygbsxg;
        public static final int wdqokxomgdps = R.string.wdqokxomgdps;
        public static final int zsswibuyvwic = R.string.zsswibuyvwic;
    }
}
