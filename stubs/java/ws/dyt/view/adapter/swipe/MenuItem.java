package ws.dyt.view.adapter.swipe;

/**
 * Stand-in for the ws.dyt adapter library's swipe menu description: the menu's layout, the edge
 * it opens from, and how many entries it holds (with more than one, each child of the menu
 * layout is an entry and reports its own index).
 */
public class MenuItem {

    public static final int EDGE_LEFT = 0;
    public static final int EDGE_RIGHT = 1;

    public final int menuLayoutId;
    public final int edge;
    public final int menuCount;

    public MenuItem(int menuLayoutId, int edge, int menuCount) {
        this.menuLayoutId = menuLayoutId;
        this.edge = edge;
        this.menuCount = menuCount;
    }
}
