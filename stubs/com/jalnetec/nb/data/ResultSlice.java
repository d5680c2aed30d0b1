/*
 * Stand-in for the outside SDK: the part of a result list asked for or returned: indexes start to end (inclusive) out of total.
 */
package com.jalnetec.nb.data;

public class ResultSlice {

    private int start;

    private int end;

    private int total;

    public ResultSlice() {
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
