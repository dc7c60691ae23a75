/*
 * Generic holder that pairs one payload of any type with a group id and an item id; nothing checks
 * the ids, and toString prints all three fields.
 */
package com.welrenix.dududoctor.ui.main.path.entity;

public class PathDetailAdapterWrapper<T> {

    public int groupId;
    public int itemId;
    public T data;

    public PathDetailAdapterWrapper(int groupId, int itemId, T data) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.data = data;
    }

    @Override
    public String toString() {
        return "PathDetailAdapterWrapper{" +
                "groupId=" + groupId +
                ", itemId=" + itemId +
                ", data=" + data +
                '}';
    }
}
