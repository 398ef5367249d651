/*
 * A Condition subclass that only sets the inherited desc and value fields.
 */
package com.zaltetec.reader.bean;

public class FinishCondition extends Condition {
    public FinishCondition(String desc, int value) {
        this.desc = desc;
        this.value = value;
    }
}
