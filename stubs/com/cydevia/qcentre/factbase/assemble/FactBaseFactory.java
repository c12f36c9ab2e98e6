package com.cydevia.qcentre.factbase.assemble;

import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.IViolationFactElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's fact base factory and model, kept in memory. Each element has a
 * kind ("structure", "value" or "violation"), an id, a provider, a type, a tag and string
 * properties; a value fact has a value too. The root of a fact base is a structure element whose id
 * is the project id.
 */
public class FactBaseFactory {
    private static final FactBaseFactory INSTANCE = new FactBaseFactory();

    public static FactBaseFactory getInstance() {
        return INSTANCE;
    }

    public IFactBase createFactBase(String provider, String projectId, String tag) {
        return new FactBase((IStructureElement) createElement("structure", projectId, provider, "factbase", tag, null));
    }

    public IValueFactElement createValueFactElement(String id, String provider, String type, String tag, IStructureElement parent) {
        return (IValueFactElement) createElement("value", id, provider, type, tag, parent);
    }

    public IViolationFactElement createViolationFactElement(String id, String provider, String type, String tag, IStructureElement parent) {
        return (IViolationFactElement) createElement("violation", id, provider, type, tag, parent);
    }

    /**
     * Creates an element of that kind under parent (none for a root) and returns it.
     */
    public Element createElement(String kind, String id, String provider, String type, String tag, IStructureElement parent) {
        Element element;
        switch (kind) {
        case "structure":
            element = new StructureElement();
            break;
        case "value":
            element = new ValueFactElement();
            break;
        case "violation":
            element = new ViolationFactElement();
            break;
        default:
            throw new IllegalArgumentException("Unknown element kind " + kind);
        }
        element.kind = kind;
        element.id = id;
        element.provider = provider;
        element.type = type;
        element.tag = tag;
        if (parent != null) {
            ((Element) parent).children.add(element);
        }
        return element;
    }

    public static class Element implements IBaseElement {
        public String kind;
        public String id;
        public String provider;
        public String type;
        public String tag;
        public Object value;
        public Map properties = new LinkedHashMap();
        public List children = new ArrayList();

        public Object getPropertyValue(String name) {
            return properties.get(name);
        }

        public void setProperty(String name, String value) {
            properties.put(name, value);
        }

        public String getTag() {
            return tag;
        }

        /**
         * The direct children of that kind and type; provider null means any provider.
         */
        public List listChildren(Class kind, String type, String provider) {
            List res = new ArrayList();
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                Element child = (Element) iter.next();
                if (kind.isInstance(child) && type.equals(child.type) && (provider == null || provider.equals(child.provider))) {
                    res.add(child);
                }
            }
            return res;
        }

        protected IBaseElement find(String id) {
            if (id.equals(this.id)) {
                return this;
            }
            Iterator iter = children.iterator();
            while (iter.hasNext()) {
                IBaseElement found = ((Element) iter.next()).find(id);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }

    public static class StructureElement extends Element implements IStructureElement {
        public IStructureElement[] listStrucureChildrenOfType(String type) {
            return (IStructureElement[]) listChildren(IStructureElement.class, type, null).toArray(new IStructureElement[0]);
        }
    }

    public static class ValueFactElement extends Element implements IValueFactElement {
        public Object getValue() {
            return value;
        }
    }

    public static class ViolationFactElement extends Element implements IViolationFactElement {
    }

    protected static class FactBase implements IFactBase {
        protected IStructureElement root;

        protected FactBase(IStructureElement root) {
            this.root = root;
        }

        public IStructureElement getRootElement() {
            return root;
        }

        public IBaseElement findElement(String id) {
            return ((Element) root).find(id);
        }
    }
}
