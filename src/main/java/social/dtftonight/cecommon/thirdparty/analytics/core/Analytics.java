package social.dtftonight.cecommon.thirdparty.analytics.core;

/**
 * Analytics hooks called by the screens; no events are collected in this build.
 */
public class Analytics {

    /**
     * Both hooks have empty bodies, so calls record nothing.
     */
    public static void track() {
    }

    public static void update() {
    }
}
