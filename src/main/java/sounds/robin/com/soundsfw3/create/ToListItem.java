package sounds.robin.com.soundsfw3.create;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import listbinding.ListItem;

/**
 * Hands each timeline label on as a plain list item.
 */
final class ToListItem extends Lambda<ListItem> implements Function1<Object, ListItem> {
    public static final ToListItem INSTANCE = new ToListItem();

    ToListItem() {
        super(1);
    }

    @Override
    public final ListItem invoke(Object item) {
        return (ListItem) item;
    }
}
