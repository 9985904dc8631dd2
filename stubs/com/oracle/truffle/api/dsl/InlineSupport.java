// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.dsl;

import java.lang.invoke.MethodHandles.Lookup;

/** Fields that an inlined profile keeps its state in; nothing is profiled here, so they hold nothing. */
public final class InlineSupport {

    private InlineSupport() {
    }

    public @interface UnsafeAccessedField {
    }

    public static class InlinableField {
    }

    public static final class StateField extends InlinableField {

        /**
         * Unlike Truffle, no field is looked up here, so a wrong name passes.
         */
        public static StateField create(Lookup lookup, String field) {
            return new StateField();
        }

        public StateField subUpdater(int bitOffset, int bitLength) {
            return new StateField();
        }
    }

    public static final class ReferenceField extends InlinableField {

        public static ReferenceField create(Lookup lookup, String field, Class<?> type) {
            return new ReferenceField();
        }
    }

    public static final class InlineTarget {

        public static InlineTarget create(Class<?> type, InlinableField... fields) {
            return new InlineTarget();
        }
    }
}
