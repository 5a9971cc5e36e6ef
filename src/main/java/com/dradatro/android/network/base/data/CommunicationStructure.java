package com.dradatro.android.network.base.data;

import com.dradatro.android.network.base.data.links.Links;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON:API document: primary data, included resources, meta, errors, links and the jsonapi
 * object, typed by the attributes of the data and of the included resources, the meta and the
 * error class.
 */
public class CommunicationStructure<A extends Attributes, I extends Attributes, M extends Meta, E extends CommunicationError> {
    private List<Resource<A>> data;
    private List<Resource<I>> included;
    private M meta;
    private List<E> errors;
    private Links links;
    private JsonApi jsonApi;
    /**
     * Whether data is written as an array; a document with one primary resource object is not.
     */
    private transient boolean manyData = true;

    public CommunicationStructure() {
    }

    /**
     * With prepare, data and included start as empty lists to be filled.
     */
    public CommunicationStructure(boolean prepare) {
        if (prepare) {
            data = new ArrayList<>();
            included = new ArrayList<>();
        }
    }

    public List<Resource<A>> getData() {
        return data;
    }

    public void setData(List<Resource<A>> data) {
        this.data = data;
    }

    public List<Resource<I>> getIncluded() {
        return included;
    }

    public void setIncluded(List<Resource<I>> included) {
        this.included = included;
    }

    public M getMeta() {
        return meta;
    }

    public void setMeta(M meta) {
        this.meta = meta;
    }

    public List<E> getErrors() {
        return errors;
    }

    public void setErrors(List<E> errors) {
        this.errors = errors;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public JsonApi getJsonApi() {
        return jsonApi;
    }

    public void setJsonApi(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    public boolean hasManyData() {
        return manyData;
    }

    public void setManyData(boolean manyData) {
        this.manyData = manyData;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [data=" + data + ", included=" + included + ", meta=" + meta + ", errors=" + errors + "]";
    }
}
