package com.cydevia.layout.java.factbase;

/**
 * Stand-in for the layout tool's fact base ids: the provider id of the layout fact bases, one for
 * the main layout and one for the testing layout.
 */
public class FactbaseForTestingIdGenerator {
    public static String getFactbaseID(boolean isTestFactbase) {
        return isTestFactbase ? "java-layout-test" : "java-layout";
    }
}
