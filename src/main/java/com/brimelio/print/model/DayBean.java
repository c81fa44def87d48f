/*
 * Mutable day item with display text, a selection flag and an index. WeekAdapter reads only day
 * and sel, not index.
 */
package com.brimelio.print.model;

public class DayBean {
    public String day;
    public boolean sel;
    public int index;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
