package com.cydevia.qcentreinteraction.audit.model;

/**
 * Stand-in for the framework's rule: one configured check run against a fact base.
 */
public interface IRule {
    void execute() throws QCentreException;
}
