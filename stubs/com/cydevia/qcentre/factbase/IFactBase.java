package com.cydevia.qcentre.factbase;

/**
 * Stand-in for the framework's fact base: a tree of elements under one root.
 */
public interface IFactBase {
    IStructureElement getRootElement();

    /**
     * The element with that id at any depth, or null when there is none.
     */
    IBaseElement findElement(String id);
}
