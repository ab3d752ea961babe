/*
 * A time-series sample: a timestamp with a value that setValue may change and a realValue fixed at
 * construction. Ordering, equality and hashing all use the timestamp alone, so two samples at the
 * same time are equal whatever their values.
 */
package com.zenbefen.android.model.additional;

public class Point implements Comparable {

    private long timestamp;
    private float value;

    /**
     * Keeps the constructor's value; setValue does not touch it.
     */
    private float realValue;

    public Point() {
    }

    public Point(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
        this.realValue = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public float getRealValue() {
        return realValue;
    }

    @Override
    public int compareTo(Object point) {
        if (point instanceof Point) {
            // Orders by ascending timestamp; a non-Point argument compares as equal (0).
            return getTimestamp() < ((Point) point).getTimestamp() ? -1 : (getTimestamp() == ((Point) point).getTimestamp() ? 0 : 1);
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;
        return timestamp == point.timestamp;
    }

    @Override
    public int hashCode() {
        return (int) (timestamp ^ (timestamp >>> 32));
    }

}
