// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.nodes;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Node {

    /** Nodes are not adopted into separate trees here, so all of them share one tree lock. */
    private static final ReentrantLock TREE_LOCK = new ReentrantLock();

    public @interface Child {
    }

    public @interface Children {
    }

    public final Lock getLock() {
        return TREE_LOCK;
    }

    public boolean isAdoptable() {
        return !(this instanceof UnadoptableNode);
    }
}
