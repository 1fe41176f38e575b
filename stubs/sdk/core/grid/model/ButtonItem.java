// Stand-in for the grid pager's ButtonItem model (goes with com.kerchin.widget.GridViewPager): one
// button, its title and image.
package core.grid.model;

public class ButtonItem {
    public final String title, imageUrl;

    public ButtonItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
