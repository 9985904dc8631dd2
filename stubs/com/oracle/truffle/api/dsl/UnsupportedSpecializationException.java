// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.dsl;

import com.oracle.truffle.api.nodes.Node;

import java.util.Arrays;

/** A node was given values that none of its specializations takes. */
public final class UnsupportedSpecializationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnsupportedSpecializationException(Node node, Node[] suppliedNodes, Object... suppliedValues) {
        // Keeps nothing but the message, unlike Truffle's, which also keeps the node.
        super("Unexpected values provided for " + node + ": " + Arrays.toString(suppliedValues));
    }
}
