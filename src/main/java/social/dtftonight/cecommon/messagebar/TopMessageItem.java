/*
 * Pairs a top message bar type with its text; both fields are public and may be changed after
 * construction.
 */
package social.dtftonight.cecommon.messagebar;

import social.dtftonight.cecommon.data.CoreEnums;

/**
 * 顶部消息栏的一条消息：类型和内容
 */
public class TopMessageItem {
    public CoreEnums.TopMessageBarType barType;
    public String content;

    public TopMessageItem(CoreEnums.TopMessageBarType barType, String content) {
        this.barType = barType;
        this.content = content;
    }
}
