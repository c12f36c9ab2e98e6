package com.cydevia.surefire.test.report.model;

import com.cydevia.qcentre.factbase.IStructureElement;

/**
 * Stand-in for the test report tool's reader of a test-suite element.
 */
public class TestSuiteElement {
    protected IStructureElement suite;

    public TestSuiteElement(IStructureElement suite) {
        this.suite = suite;
    }

    public int getTests() {
        return Integer.parseInt((String) suite.getPropertyValue("tests"));
    }

    public int getErrors() {
        return Integer.parseInt((String) suite.getPropertyValue("errors"));
    }

    public int getFailures() {
        return Integer.parseInt((String) suite.getPropertyValue("failures"));
    }
}
