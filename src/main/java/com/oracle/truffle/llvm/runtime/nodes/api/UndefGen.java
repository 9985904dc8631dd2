/*
 * Registers a ReflectionLibrary export for LLVMLazyException.Undef values when the class is
 * initialized, so reflective messages sent to such a value reach its own send method. The export
 * builds a cached or an uncached library on request. Both accept exactly the Undef instances and
 * forward each message, its arguments and the library itself to the receiver. The dynamic dispatch
 * library is resolved once and shared by both variants to check, under assertions, that no Undef
 * receiver also declares dynamic dispatch.
 */
package com.oracle.truffle.llvm.runtime.nodes.api;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.library.Message;
import com.oracle.truffle.api.library.ReflectionLibrary;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.UnadoptableNode;

@GeneratedBy(LLVMLazyException.Undef.class)
final class UndefGen {

    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    static {
        LibraryExport.register(LLVMLazyException.Undef.class, new ReflectionLibraryExports());
    }

    private UndefGen() {
        // No instances of this class.
    }

    @GeneratedBy(LLVMLazyException.Undef.class)
    private static final class ReflectionLibraryExports extends LibraryExport<ReflectionLibrary> {

        private ReflectionLibraryExports() {
            super(ReflectionLibrary.class, LLVMLazyException.Undef.class, false, false, 0);
        }

        @Override
        protected ReflectionLibrary createUncached(Object receiverValue) {
            assert receiverValue instanceof LLVMLazyException.Undef;
            // The uncached variant keeps no per-receiver state, so the receiver value is only
            // checked under assertions and never stored.
            return new Uncached();
        }

        @Override
        protected ReflectionLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof LLVMLazyException.Undef;
            return new Cached();
        }

        @GeneratedBy(LLVMLazyException.Undef.class)
        private static final class Cached extends ReflectionLibrary {

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // A receiver that names its own dispatch target would be routed past this static
                // export, so an accepted Undef is expected to report none.
                assert !(receiverValue instanceof LLVMLazyException.Undef) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof LLVMLazyException.Undef;
            }

            @Override
            public Object send(Object receiverValue, Message message, Object... args) throws Exception {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                LLVMLazyException.Undef receiver_ = (LLVMLazyException.Undef) receiverValue;
                // The cast is valid once accepts holds; the receiver gets the message, its
                // arguments and this library, and handles the call itself.
                return receiver_.send(message, args, this);
            }
        }

        /**
         * Being unadoptable and marked with DenyReplace, this variant can be used outside any AST
         * and is never replaced. Its methods sit behind TruffleBoundary, so compiled code calls
         * them instead of inlining them.
         */
        @GeneratedBy(LLVMLazyException.Undef.class)
        @DenyReplace
        private static final class Uncached extends ReflectionLibrary implements UnadoptableNode {

            protected Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiverValue) {
                assert !(receiverValue instanceof LLVMLazyException.Undef) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue instanceof LLVMLazyException.Undef;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object send(Object receiverValue, Message message, Object... args) throws Exception {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                LLVMLazyException.Undef receiver_ = (LLVMLazyException.Undef) receiverValue;
                return receiver_.send(message, args, this);
            }
        }
    }
}
