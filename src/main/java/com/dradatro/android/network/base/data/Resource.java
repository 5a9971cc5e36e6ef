package com.dradatro.android.network.base.data;

import com.dradatro.android.network.base.data.links.Links;

/**
 * A JSON:API resource object: id and type, its attributes, relationships, meta and links.
 */
public class Resource<T extends Attributes> {
    private String id;
    private String type;
    private T attributes;
    private Relationships relationships;
    private Meta meta;
    private Links links;

    public Resource() {
    }

    public Resource(String id, String type, T attributes) {
        this.id = id;
        this.type = type;
        this.attributes = attributes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getAttributes() {
        return attributes;
    }

    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }

    public Relationships getRelationships() {
        return relationships;
    }

    public void setRelationships(Relationships relationships) {
        this.relationships = relationships;
    }

    /**
     * The named relationship, or null when the resource has none of that name.
     */
    public Relationship getRelationship(String name) {
        // Both the relationships object and its map may be null, so each is checked before the
        // lookup.
        if (relationships == null || relationships.getRelationship() == null) {
            return null;
        }
        // A name that is not in the map also gives null here, through Map.get.
        return relationships.getRelationship().get(name);
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    @Override
    public String toString() {
        // Meta and links are left out of this text.
        return "Resource [id=" + id + ", type=" + type + ", attributes=" + attributes + ", relationships=" + relationships + "]";
    }
}
