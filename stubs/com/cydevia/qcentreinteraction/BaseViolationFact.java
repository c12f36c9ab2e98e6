package com.cydevia.qcentreinteraction;

import com.cydevia.qcentre.factbase.IViolationFactElement;

/**
 * Stand-in for the framework's violation wrapper: it records the rule id and the author on the
 * violation.
 */
public class BaseViolationFact {
    public BaseViolationFact(IViolationFactElement violation, String ruleID, String author) {
        violation.setProperty("rule-id", ruleID);
        violation.setProperty("author", author);
    }
}
