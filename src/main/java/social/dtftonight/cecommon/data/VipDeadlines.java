/*
 * Holds the expiry date for each VIP tier, plus coin and charm counts. It maps a tier, given
 * either as an int or as a CoreEnums.VipLevel, to that tier's deadline.
 */
package social.dtftonight.cecommon.data;

import java.util.Date;

public class VipDeadlines {
    public int VipLevel;
    public Date TopVipTime;
    public Date MessageVipTime;
    public Date DiamondVipTime;
    public int GoldenCoins;
    public int CharmValue;

    public Date getVipDeadLine(int vipLevel) {
        // Compares against each tier's val() in turn; a number matching none of the three tiers
        // returns null.
        return
                vipLevel == CoreEnums.VipLevel.MessageVip.val() ? MessageVipTime :
                        (vipLevel == CoreEnums.VipLevel.DiamondVip.val() ? DiamondVipTime :
                                (vipLevel == CoreEnums.VipLevel.TopVip.val() ? TopVipTime : null));
    }

    public Date getVipDeadLine(CoreEnums.VipLevel vipLevel) {
        // Enum overload. Tiers other than the three return null, and a null argument throws
        // NullPointerException at the switch.
        switch (vipLevel) {
            case MessageVip:
                return MessageVipTime;
            case DiamondVip:
                return DiamondVipTime;
            case TopVip:
                return TopVipTime;
            default:
                return null;
        }
    }
}
