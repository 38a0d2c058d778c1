/*
 * Editor kinds that ProfileLineItem.onClick switches on for each row.
 */
package social.dtftonight.cecommon.widget;

public enum RequestType {
    ActivityInput,
    DialogInput,
    SingleChoice,
    MultiChoice,
    Date,
    Recording,
    Label

}
