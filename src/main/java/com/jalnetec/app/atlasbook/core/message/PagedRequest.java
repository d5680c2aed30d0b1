/*
 * A callback result with type code 0 that holds a paging window. Offset and limit are both 0 until
 * set. An optional Integer array of selected ids stays null until setSelectedIds is called and is
 * returned exactly as stored.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

public class PagedRequest implements CallbackResult {

    private int offset;
    private int limit;
    private Integer selectedIds[] = null;

    @Override
    public int getType() {
        return 0;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSelectedIds(Integer ids[]) {
        this.selectedIds = ids;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public Integer[] getSelectedIds() {
        return this.selectedIds;
    }

    public int getOffset() {
        return this.offset;
    }

    public int getLimit() {
        return this.limit;
    }
}
