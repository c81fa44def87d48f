// Stand-in (for the unserved, native Baidu map SDK) of what a search sends besides its type:
// the option the caller gave.
package com.baidu.platform.base;

public class SearchParams {
    private final Object option;

    public SearchParams(Object option) {
        this.option = option;
    }

    public Object getOption() {
        return option;
    }
}
