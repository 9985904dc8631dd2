// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.library;

import com.oracle.truffle.api.nodes.Node;

/** Messages sent to a receiver, answered by the export registered for the receiver's class. */
public abstract class Library extends Node {

    public abstract boolean accepts(Object receiver);
}
