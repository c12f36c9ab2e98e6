package com.cydevia.qcentre.factbase;

/**
 * Stand-in for the framework's violation fact: a fact that records a rule violation.
 */
public interface IViolationFactElement extends IFactElement {
}
