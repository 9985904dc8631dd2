// Stand-in for the node framework, written from its callers in this library: it interprets and never compiles.
package com.oracle.truffle.api.dsl;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.nodes.RootNode;

public @interface GenerateAOT {

    /** A node that can set itself up before ahead-of-time compilation; the tree lock must be held. */
    interface Provider {
        void prepareForAOT(TruffleLanguage<?> language, RootNode root);
    }
}
