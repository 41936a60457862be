// Replacement for Couchbase Lite 1.x (not served by any registry): a JSON response body of the router.
package com.couchbase.lite.internal;

import com.couchbase.lite.Manager;
import com.fasterxml.jackson.core.JsonProcessingException;

public class Body {
    private final Object object;

    public Body(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public String getJSONString() {
        try {
            return Manager.getObjectMapper().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }
}
