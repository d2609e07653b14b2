package collect;

import java.util.AbstractList;

/**
 * A list that cannot be changed, holding the given items in order.
 */
public final class FixedList<E> extends AbstractList<E> {
    private final Object[] items;

    private FixedList(Object[] items) {
        this.items = items;
    }

    @SafeVarargs
    public static <E> FixedList<E> of(E... items) {
        return new FixedList<>(items.clone());
    }

    @SuppressWarnings("unchecked")
    @Override public E get(int index) {
        return (E) items[index];
    }

    @Override public int size() {
        return items.length;
    }
}
