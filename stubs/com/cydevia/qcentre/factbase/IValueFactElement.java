package com.cydevia.qcentre.factbase;

/**
 * Stand-in for the framework's value fact: a fact that carries one value.
 */
public interface IValueFactElement extends IFactElement {
    Object getValue();
}
