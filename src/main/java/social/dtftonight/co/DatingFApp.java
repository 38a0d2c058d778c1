/*
 * Application class that installs AppIntentFactory as appConfig after the base class's onCreate
 * has run.
 */
package social.dtftonight.co;

import social.dtftonight.cecommon.CeApplication;

public class DatingFApp extends CeApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        this.appConfig = new AppIntentFactory();
    }
}
