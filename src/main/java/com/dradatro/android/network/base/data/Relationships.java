/*
 * Wraps a map from relationship name to Relationship. The no-argument constructor starts with an
 * empty map, while the other keeps the given map as is, so it can be null.
 */
package com.dradatro.android.network.base.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The relationships object of a resource, by relationship name.
 */
public class Relationships {
    private Map<String, Relationship> relationship;

    public Relationships() {
        this.relationship = new HashMap<>();
    }

    /**
     * The caller's map is stored without copying, so later changes to it show here.
     */
    public Relationships(Map<String, Relationship> relationship) {
        this.relationship = relationship;
    }

    public Map<String, Relationship> getRelationship() {
        return relationship;
    }

    public void setRelationship(Map<String, Relationship> relationship) {
        this.relationship = relationship;
    }

    @Override
    public String toString() {
        return "Relationships [relationship=" + relationship + "]";
    }
}
