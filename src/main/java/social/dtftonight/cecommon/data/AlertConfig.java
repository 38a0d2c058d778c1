/*
 * Plain holder for alert dialog settings: a show flag (false by default), title, content, option,
 * button texts and a free message count.
 */
package social.dtftonight.cecommon.data;

public class AlertConfig {
    public boolean Alert = false;
    public String AlertTitle;
    public String AlertContent;
    public String AlertOption;
    public String AlertGoButtonText;
    public String AlertCancelButtonText;
    public int FreeMessageCount;
}
