package com.cydevia.qcentre.factbase;

/**
 * Stand-in for the framework's structure element: an element that holds other elements.
 */
public interface IStructureElement extends IBaseElement {
    /**
     * The direct structure children of that type.
     */
    IStructureElement[] listStrucureChildrenOfType(String type);

    String getTag();
}
