package com.dradatro.android.network.base.data;

import java.util.List;

/**
 * One named relationship of a resource. A to-one relationship (many false) is written as a single
 * identifier, a to-many one as a list; the name (type) and the kind are not part of the JSON body.
 */
public class Relationship {
    private transient String type;
    private transient boolean many;
    private List<Data> data;

    public Relationship() {
    }

    public Relationship(String type) {
        this(type, true);
    }

    public Relationship(String type, boolean many) {
        this.type = type;
        this.many = many;
    }

    /**
     * The relationship's name, such as "user" or "samples".
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMany() {
        return many;
    }

    public void setMany(boolean many) {
        this.many = many;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Relationship [type=" + type + ", many=" + many + ", data=" + data + "]";
    }
}
