/*
 * Basic user data that implements BodyInfo. Height and weight come straight from the public
 * fields, while body type and height in feet are built from fixed literals and resource strings
 * rather than from any field.
 */
package social.dtftonight.cecommon.data;

import social.dtftonight.cecommon.R;
import social.dtftonight.cecommon.utils.StringUtils;

public class BaseUser implements BodyInfo {
    public long Id;
    public String Name;
    public byte Gender;
    public String IconUrl;
    public String BigIconUrl;
    public int Age;
    public String Constellation;

    public int Height;
    public int Weight;
    @Override
    public String getBodyType() {
        // Removes every occurrence of the body_type_default_filter resource string from a fixed
        // literal, so the result depends only on that resource's value.
        return
                "middle".replace(StringUtils.getResourceString(R.string.body_type_default_filter), "");
    }

    @Override
    public int getHeight() {
        return Height;
    }

    @Override
    public String getHeightFt() {
        // Same pattern as getBodyType, using the height_ft_default_filter resource.
        return
                "immune".replace(StringUtils.getResourceString(R.string.height_ft_default_filter), "");
    }

    @Override
    public int getWeight() {
        return Weight;
    }
}
