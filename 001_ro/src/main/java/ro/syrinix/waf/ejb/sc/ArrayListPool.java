/*
 * Recycles ArrayLists through one shared, synchronized stack holding up to 64 idle lists.
 * releaseInstance cuts a list over 128 elements back to 128 and trims its storage before clearing
 * it, so a 500-element list returns to the pool empty with capacity 128; once the pool holds 64
 * lists, further released lists are not kept.
 */
package ro.syrinix.waf.ejb.sc;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Pool de ArrayList-uri; listele eliberate sunt golite cu clear().
 */
public final class ArrayListPool {

    private static final int POOL_CAPACITY = 64;

    private static final int MAX_ARRAY_LIST_CAPACITY = 128;

    private static final Stack _stack = new Stack();

    private ArrayListPool() {

    }

    public static synchronized ArrayList getInstance() {
        return _stack.empty() ? new ArrayList() : (ArrayList) _stack.pop();
    }

    public static synchronized void releaseInstance(ArrayList list) {

        if (list.size() > MAX_ARRAY_LIST_CAPACITY) {
            for (int i = list.size() - 1; i >= MAX_ARRAY_LIST_CAPACITY; i--) {
                list.remove(i);
            }
            list.trimToSize();
        }

        list.clear();

        if (_stack.size() < POOL_CAPACITY) {
            _stack.push(list);
        }

    }

}
