package ro.syrinix.waf.ejb;

import java.util.Stack;

/**
 * Pool of StringBuffers; released buffers are emptied with setLength(0).
 */
public final class StringBufferPool {

    private static final int POOL_CAPACITY = 64;

    private static final int MAX_BUFFER_CAPACITY = 4096;

    private static final Stack _stack = new Stack();

    private StringBufferPool() {

    }

    /**
     * Always returns an empty buffer, either taken from the pool or newly created.
     */
    public static synchronized StringBuffer getInstance() {
        return _stack.empty() ? new StringBuffer() : (StringBuffer) _stack.pop();
    }

    /**
     * Buffers grown past 4096 characters are dropped; at most 64 are kept. Callers must not use a
     * buffer after releasing it.
     */
    public static synchronized void releaseInstance(StringBuffer sb) {
        if (sb.capacity() > MAX_BUFFER_CAPACITY) {
            return;
        }
        sb.setLength(0);
        if (_stack.size() < POOL_CAPACITY) {
            _stack.push(sb);
        }
    }
}
