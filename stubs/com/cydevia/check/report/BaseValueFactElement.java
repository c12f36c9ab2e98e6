package com.cydevia.check.report;

import com.cydevia.qcentre.factbase.IValueFactElement;

/**
 * Stand-in for the check tool's reader of a test-coverage value fact.
 */
public class BaseValueFactElement {
    protected IValueFactElement fact;

    public BaseValueFactElement(IValueFactElement fact) {
        this.fact = fact;
    }

    public int getValidLines() {
        return Integer.parseInt((String) fact.getPropertyValue("number-of-valid-lines"));
    }

    public int getCoveredLines() {
        return Integer.parseInt((String) fact.getPropertyValue("number-of-covered-lines"));
    }
}
