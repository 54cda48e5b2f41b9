/*
 * Holds a value paired with an integer type code, so callers can read it back as an Object or, for
 * the numeric codes, convert it to a double.
 */
package com.selnolia.api.appservices.rulesEngine;

public class RuleEngineValue implements IValue {

    protected Object value = null;
    // -1 until a type code is set
    protected int type = -1;

    public RuleEngineValue() {
    }

    /**
     * Neither argument is checked; the code must match the value's class or doubleValue fails its
     * cast.
     */
    public RuleEngineValue(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }

    // converts Double (1), Long (4, 6) and Integer (3) values; any other type gives 0
    public double doubleValue() {
        double ret = 0;
        if (getType() == 1) {
            // A code that does not match the stored class throws ClassCastException, and a null
            // value fails with NullPointerException when unboxed.
            Double r = (Double) getValue();
            ret = r.doubleValue();
        } else if (getType() == 6
                || getType() == 4) {
            Long l = (Long) getValue();
            ret = l.doubleValue();
        } else if (getType() == 3) {
            Integer i = (Integer) getValue();
            ret = i.doubleValue();
        }
        return ret;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        // A null value is appended as the text null.
        buf.append(value);
        return buf.toString();
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so a copy shares the same value object.
        return super.clone();
    }

}
