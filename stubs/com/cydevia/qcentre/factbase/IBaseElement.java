package com.cydevia.qcentre.factbase;

/**
 * Stand-in for the framework's fact base element: an element of the fact base tree, with string
 * properties.
 */
public interface IBaseElement {
    Object getPropertyValue(String name);

    void setProperty(String name, String value);
}
