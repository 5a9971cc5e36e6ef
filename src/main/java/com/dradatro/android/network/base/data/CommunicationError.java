/*
 * Plain mutable holder for one entry of a CommunicationStructure's errors list. The fields are
 * private and reached only through their getter and setter pairs, with no checks, so any of them
 * may be null when the server leaves it out.
 */
package com.dradatro.android.network.base.data;

/**
 * A JSON:API error object. Status and code are strings, as the server sends them.
 */
public class CommunicationError {
    private String id;
    private String status;
    private String code;
    private String title;
    private String detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // The id is left out of this text, so two errors that differ only by id print the same.
        return "CommunicationError [status=" + status + ", code=" + code + ", title=" + title + ", detail=" + detail + "]";
    }
}
