// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.library;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** How one receiver class answers one library. */
public abstract class LibraryExport<T extends Library> {

    private static final Map<Class<?>, List<LibraryExport<?>>> EXPORTS = new ConcurrentHashMap<>();

    private final Class<? extends T> library;

    /**
     * This stub keeps only the library and ignores the receiver class, both dispatch flags and the
     * priority, which the framework's export records.
     */
    protected LibraryExport(Class<? extends T> library, Class<?> receiverClass, boolean dynamicDispatch, boolean customAccepts, int priority) {
        this.library = library;
    }

    protected abstract T createUncached(Object receiver);

    protected abstract T createCached(Object receiver);

    public static void register(Class<?> receiverClass, LibraryExport<?>... exports) {
        EXPORTS.computeIfAbsent(receiverClass, c -> new CopyOnWriteArrayList<>()).addAll(List.of(exports));
    }

    static LibraryExport<?> lookup(Class<?> library, Class<?> receiverClass) {
        for (LibraryExport<?> export : EXPORTS.getOrDefault(receiverClass, List.of())) {
            if (export.library == library) {
                return export;
            }
        }
        return null;
    }
}
