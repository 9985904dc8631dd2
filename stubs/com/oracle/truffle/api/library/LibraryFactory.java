// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.library;

public final class LibraryFactory<T extends Library> {

    private final Class<T> library;

    private LibraryFactory(Class<T> library) {
        this.library = library;
    }

    public static <T extends Library> LibraryFactory<T> resolve(Class<T> library) {
        return new LibraryFactory<>(library);
    }

    /** The library for any receiver: its own default, which only a concrete library class has. */
    public T getUncached() {
        try {
            return library.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException(library.getName() + " has no default for every receiver", e);
        }
    }

    /** The library that the export registered for the receiver's class gives. */
    public T getUncached(Object receiver) {
        Class<?> type = receiver.getClass();
        try {
            // An export registers when its generated class initializes, so that class is loaded first.
            Class.forName(type.getPackageName() + "." + type.getSimpleName() + "Gen", true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            // No generated class: only an export registered otherwise can answer.
        }
        LibraryExport<?> export = LibraryExport.lookup(library, type);
        // With no export for the exact class this throws; Truffle falls back to the default
        // export.
        if (export == null) {
            throw new IllegalArgumentException("No export of " + library.getName() + " for " + type.getName());
        }
        return library.cast(export.createUncached(receiver));
    }
}
