// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.nodes;

/** A node that is never adopted into a tree, such as an uncached library. */
public interface UnadoptableNode {
}
