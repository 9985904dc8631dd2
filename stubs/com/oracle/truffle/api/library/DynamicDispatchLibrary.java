// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.library;

/** Names the class a receiver dispatches as; no receiver here dispatches dynamically. */
public class DynamicDispatchLibrary extends Library {

    @Override
    public boolean accepts(Object receiver) {
        return true;
    }

    public Class<?> dispatch(Object receiver) {
        return null;
    }
}
