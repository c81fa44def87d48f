// Stands in for the unserved (native) Baidu map SDK's search request base (short name d_2 as the
// callers use it): a search of one SearchType.
package com.baidu.platform.base;

public class d_2 {
    private SearchType searchType;

    /** Sets the kind of search this request is. */
    public void a(SearchType searchType) {
        this.searchType = searchType;
    }

    public SearchType getSearchType() {
        return searchType;
    }
}
