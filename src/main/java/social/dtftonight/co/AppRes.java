package social.dtftonight.co;

// The app's R under another name: each field is the aapt R field of the same name.
public final class AppRes {
    public static final class Styleable {
        public static final int[] lzgetszblqws = R.styleable.lzgetszblqws;
        public static final int[] qcckrstmoezf = R.styleable.qcckrstmoezf;
    }
}
