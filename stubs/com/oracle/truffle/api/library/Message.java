// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.library;

import java.lang.reflect.Method;

/** One message of a library. */
public final class Message {

    private Message() {
    }

    public static Message resolve(Class<? extends Library> library, String name) {
        for (Method method : library.getMethods()) {
            if (method.getName().equals(name)) {
                // Keeps no name or library, unlike Truffle's Message.
                return new Message();
            }
        }
        throw new IllegalArgumentException("No message " + name + " in " + library.getName());
    }
}
