// Stand-in for the product's native engine: SWIG-shaped array of KN_EmergencyDestinationNode.
package com.kn.jni;

public class KN_EmergencyDestinationNode_Array {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public KN_EmergencyDestinationNode_Array(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; }

    public KN_EmergencyDestinationNode_Array(int nElements) { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_EmergencyDestinationNode_Array obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public KN_EmergencyDestinationNode getitem(int index) { return new KN_EmergencyDestinationNode(NativeMemory.elem(swigCPtr, index), false); }

    public void setitem(int index, KN_EmergencyDestinationNode value) { NativeMemory.copy(value.s, getitem(index).s); }

    public KN_EmergencyDestinationNode cast() { return new KN_EmergencyDestinationNode(swigCPtr, false); }

    public static KN_EmergencyDestinationNode_Array frompointer(KN_EmergencyDestinationNode t) { return new KN_EmergencyDestinationNode_Array(KN_EmergencyDestinationNode.getCPtr(t), false); }
}
