package ws.dyt.view.adapter;

/**
 * Stand-in for the ws.dyt adapter library's item wrapper: a row's data together with a type the
 * caller chooses.
 */
public class ItemWrapper {

    public int type;
    public Object data;

    public ItemWrapper(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
