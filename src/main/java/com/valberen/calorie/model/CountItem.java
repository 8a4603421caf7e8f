/*
 * ActiveAndroid model for one calorie entry, mapped to the CountItem table: a title, a calorie
 * count, a yyyyMMdd day number and a daily target. The no-argument constructor stamps today's key,
 * and isValid reports the first field that fails its check, or null when all pass.
 */
package com.valberen.calorie.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.calorie.util.CUtil;

@Table(name = "CountItem")
public class CountItem extends Model {

    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    @Column(name = "title")
    private String title ;

    /**
     * A yyyyMMdd day number, not a timestamp, so every entry of one day shares it and queries
     * group on it.
     */
    @Column(name = "dateAdded")
    private long dateAdded ;

    @Column(name = "count")
    private long count ;

    @Column(name = "target")
    private long target ;

    public CountItem() {
        super();
        this.dateAdded = CUtil.getCurrentDateTime();
    }

    /**
     * Leaves target at 0.
     */
    public CountItem(String title, long count, long dateAdded) {
        super();
        this.title = title;
        this.count = count;
        this.dateAdded = dateAdded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * Loads or removes one row by its id through ActiveAndroid's Model helpers.
     */
    public static CountItem load(long id) {
        return load(CountItem.class, id);
    }

    public static void delete(long id) {
        delete(CountItem.class, id);
    }

    /**
     * Checks title, then count, then date, and returns only the first failure's message; null
     * means all three pass. A title made only of spaces fails, and so does a count of zero or
     * below.
     */
    public String isValid() {
        String rlt = null;
        if (this.title == null || this.title.trim().length() == 0) {
            rlt = "Title cannot be empty!";
        } else if (this.count <= 0) {
            rlt = "Calorie cannot be zero!";
        } else if (this.dateAdded <= 0) {
            rlt = "Date cannot be empty!";
        }
        return rlt;
    }
}
