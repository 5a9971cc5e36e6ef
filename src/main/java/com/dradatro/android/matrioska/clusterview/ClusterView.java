/*
 * Base node of a parcelable tree of views, holding an id, a type string, the child list as passed
 * in, and an optional visibility rule. Equality and hashing use the id only. The parcel
 * constructor reads fields in the same order writeToParcel writes them: id, type, children array,
 * then the serialized rule. Subclasses write and read their own fields after calling super.
 */
package com.dradatro.android.matrioska.clusterview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.core.VisibilityRule;

public abstract class ClusterView implements Parcelable {

    private final String id;
    private final String type;
    private final List<ClusterView> children;
    private VisibilityRule visibilityRule;

    public ClusterView(String id, String type) {
        this(id, type, Collections.<ClusterView>emptyList());
    }

    public ClusterView(String id, String type, List<ClusterView> children) {
        // A null id becomes a random UUID string, so getId, equals and hashCode never see null.
        this.id = id == null ? UUID.randomUUID().toString() : id;
        this.type = type;

        // A null child list becomes an empty list, so size and toArray calls need no null check.
        if (children != null) {
            this.children = children;
        } else {
            this.children = Collections.emptyList();
        }

        this.visibilityRule = null;
    }

    protected ClusterView(Parcel in) {
        id = in.readString();
        type = in.readString();
        Parcelable[] parcelables = in.readParcelableArray(ClusterView.class.getClassLoader());
        // The array read back is typed Parcelable[]. copyOf with ClusterView[].class retypes it.
        // Each child was rebuilt by its own CREATOR.
        children = Arrays.asList(Arrays.copyOf(parcelables, parcelables.length, ClusterView[].class));
        visibilityRule = (VisibilityRule) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeParcelableArray(children.toArray(new ClusterView[0]), 0);
        dest.writeSerializable(visibilityRule);
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public List<ClusterView> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return getChildren().size() > 0;
    }

    @Override
    public boolean equals(Object o) {
        // Type, children and rule are ignored here, so two nodes with the same id are the same key
        // in any set or map.
        if (o instanceof ClusterView) {
            return id.equals(((ClusterView) o).getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Nullable
    public VisibilityRule getVisibilityRule() {
        return visibilityRule;
    }

    public void setVisibilityRule(VisibilityRule visibilityRule) {
        this.visibilityRule = visibilityRule;
    }
}
