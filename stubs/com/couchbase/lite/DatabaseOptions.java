// Replacement for Couchbase Lite 1.x (not served by any registry): options for Manager.openDatabase.
package com.couchbase.lite;

public class DatabaseOptions {
    private boolean create;
    private String storageType;
    private String encryptionKey;

    public void setCreate(boolean create) {
        this.create = create;
    }

    public boolean isCreate() {
        return create;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }
}
