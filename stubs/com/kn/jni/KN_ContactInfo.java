// Stand-in for the product's native engine: SWIG-shaped proxy of struct KN_ContactInfo.
package com.kn.jni;

public class KN_ContactInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    /** The object stored behind swigCPtr: every proxy of one pointer reads and writes its fields. */
    final KN_ContactInfo s;
    short bIsPBXContact;
    String dtmf;
    KN_MEMBER_PRIVILEGE mPrivilege;
    String name;
    String phoneNumber;
    KN_PRESENCE_STATUS presenceStatus;
    KN_SUBSCRIPTION_TYPE subscriptionType;
    String uri;

    public KN_ContactInfo(long cPtr, boolean cMemoryOwn) { swigCMemOwn = cMemoryOwn; swigCPtr = cPtr; s = NativeMemory.bind(cPtr, this); }

    public KN_ContactInfo() { this(NativeMemory.alloc(), true); }

    public static long getCPtr(KN_ContactInfo obj) { return (obj == null) ? 0 : obj.swigCPtr; }

    public synchronized void delete() {
        if (swigCPtr != 0 && swigCMemOwn) { swigCMemOwn = false; NativeMemory.free(swigCPtr); }
        swigCPtr = 0;
    }

    public short getBIsPBXContact() { return s.bIsPBXContact; }
    public void setBIsPBXContact(short value) { s.bIsPBXContact = value; }
    public String getDtmf() { return s.dtmf; }
    public void setDtmf(String value) { s.dtmf = value; }
    public KN_MEMBER_PRIVILEGE getMPrivilege() { return s.mPrivilege; }
    public String getName() { return s.name; }
    public void setName(String value) { s.name = value; }
    public String getPhoneNumber() { return s.phoneNumber; }
    public void setPhoneNumber(String value) { s.phoneNumber = value; }
    public KN_PRESENCE_STATUS getPresenceStatus() { return s.presenceStatus; }
    public KN_SUBSCRIPTION_TYPE getSubscriptionType() { return s.subscriptionType; }
    public void setSubscriptionType(KN_SUBSCRIPTION_TYPE value) { s.subscriptionType = value; }
    public String getUri() { return s.uri; }
    public void setUri(String value) { s.uri = value; }
}
