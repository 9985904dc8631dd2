// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.nodes;

/** The root of a tree; only its type is used here. */
public abstract class RootNode extends Node {
}
