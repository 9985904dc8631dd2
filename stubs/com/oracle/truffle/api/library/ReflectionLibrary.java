// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.library;

/** Sends any message to a receiver by its Message. */
public abstract class ReflectionLibrary extends Library {

    public abstract Object send(Object receiver, Message message, Object... arguments) throws Exception;
}
