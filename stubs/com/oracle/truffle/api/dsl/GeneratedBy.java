// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.dsl;

/** Names the class that a generated class was made from. */
public @interface GeneratedBy {
    Class<?> value();
}
