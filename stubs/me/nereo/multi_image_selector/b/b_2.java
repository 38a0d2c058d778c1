// Stand-in for MultiImageSelector's image bean (me.nereo.multi_image_selector, shipped obfuscated as b.b_2), a library that can't be had.
package me.nereo.multi_image_selector.b;

public class b_2 {
    /** the image file's path */
    public String a;
    /** its name */
    public String b;
    /** when it was added, in ms */
    public long c;

    public b_2(String path, String name, long time) {
        this.a = path;
        this.b = name;
        this.c = time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && a != null && a.equalsIgnoreCase(((b_2) o).a);
    }

    @Override
    public int hashCode() {
        return a == null ? 0 : a.toLowerCase().hashCode();
    }
}
