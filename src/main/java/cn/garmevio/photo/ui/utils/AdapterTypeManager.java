package cn.garmevio.photo.ui.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each class of item a view type of its own, and the item that stands for a type when its
 * view holder is made.
 */
public class AdapterTypeManager<T> {
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<T> mItems = new ArrayList<>();

    public int toType(T item) {
        int type = mClasses.indexOf(item.getClass());
        if (type < 0) {
            mClasses.add(item.getClass());
            mItems.add(item);
            type = mClasses.size() - 1;
        }
        return type;
    }

    public T toItemView(int type) {
        return mItems.get(type);
    }
}
