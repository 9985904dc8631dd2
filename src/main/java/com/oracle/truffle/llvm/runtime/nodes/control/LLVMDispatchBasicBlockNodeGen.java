/*
 * Wraps the dispatcher over a function's basic blocks. The create method forwards the exception
 * value slot, the block nodes, the local debug info and the OSR mode unchanged to the superclass.
 * ExecuteGeneric returns whatever the inherited doDispatch yields for the frame.
 * LLVMFunctionRootNodeGen receives such a dispatcher as its root body.
 */
package com.oracle.truffle.llvm.runtime.nodes.control;

import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GenerateAOT;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.RootNode;
import com.oracle.truffle.llvm.runtime.nodes.base.LLVMBasicBlockNode;
import com.oracle.truffle.llvm.runtime.options.SulongEngineOption;
import com.oracle.truffle.llvm.runtime.types.symbols.LocalVariableDebugInfo;

import java.util.concurrent.locks.ReentrantLock;

@GeneratedBy(LLVMDispatchBasicBlockNode.class)
public final class LLVMDispatchBasicBlockNodeGen extends LLVMDispatchBasicBlockNode implements GenerateAOT.Provider {

    private LLVMDispatchBasicBlockNodeGen(int exceptionValueSlot, LLVMBasicBlockNode[] bodyNodes, LocalVariableDebugInfo debugInfo, SulongEngineOption.OSRMode osrMode) {
        super(exceptionValueSlot, bodyNodes, debugInfo, osrMode);
    }

    @Override
    public Object executeGeneric(VirtualFrame frameValue) {
        return doDispatch(frameValue);
    }

    @Override
    public void prepareForAOT(TruffleLanguage<?> language, RootNode root) {
        // This is only an assertion. Adoptable nodes must be prepared while the current thread
        // holds the AST lock, and this node has nothing else to set up.
        assert !isAdoptable() || ((ReentrantLock) getLock()).isHeldByCurrentThread() : "During prepare AST lock must be held.";
    }

    @NeverDefault
    public static LLVMDispatchBasicBlockNode create(int exceptionValueSlot, LLVMBasicBlockNode[] bodyNodes, LocalVariableDebugInfo debugInfo, SulongEngineOption.OSRMode osrMode) {
        return new LLVMDispatchBasicBlockNodeGen(exceptionValueSlot, bodyNodes, debugInfo, osrMode);
    }

}
