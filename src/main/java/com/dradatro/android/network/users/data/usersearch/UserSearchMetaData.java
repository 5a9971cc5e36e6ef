/*
 * Carries the paging block of a user search. The page number and page size are boxed Integers, so
 * each can stay null when unset. The flag for further pages is a primitive.
 */
package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Meta;

/**
 * Paging of a user search: the page asked for (1-based) and its size; the answer tells whether more
 * pages follow.
 */
public class UserSearchMetaData extends Meta {
    private Integer pageNumber;
    private Integer pageSize;
    /**
     * A primitive boolean, so it reads false until its setter runs, and a missing value looks the
     * same as no further pages.
     */
    private boolean moreDataAvailable;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isMoreDataAvailable() {
        return moreDataAvailable;
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public String toString() {
        return "UserSearchMetaData [pageNumber=" + pageNumber + ", pageSize=" + pageSize + ", moreDataAvailable=" + moreDataAvailable + "]";
    }
}
