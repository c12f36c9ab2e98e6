package com.cydevia.qcentre.factbase;

/**
 * Stand-in for the framework's fact element: a fact recorded under a structure element.
 */
public interface IFactElement extends IBaseElement {
}
