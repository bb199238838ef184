/*
 * A mutable holder for one drawer row: id tells rows apart, drawable holds a drawable resource id
 * and title the label, all starting at 0 or null until set.
 */
package ir.gardavex.downloadsho.Models;

/**
 * One row of the drawer menu, built in code by MainActivity and shown by NavigationAdapter.
 */
public class NavigationModel {
    private int id;
    private int drawable;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
