// Stand-in for MultiImageSelector's image bean (me.nereo.multi_image_selector), a library that can't be had.
package me.nereo.multi_image_selector.bean;

public class Image {
    /** the image file's path */
    public String path;
    /** its name */
    public String name;
    /** when it was added, in ms */
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && path != null && path.equalsIgnoreCase(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
