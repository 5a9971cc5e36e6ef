package com.dradatro.android.network.sample.data.errors;

import com.dradatro.android.network.base.data.Data;
import java.util.List;

/**
 * The samples an error is about, as resource identifiers.
 */
public class ErrorSource {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ErrorSource [data=" + data + "]";
    }
}
