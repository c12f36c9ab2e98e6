package com.cydevia.layout.java.factbase;

import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;

/**
 * Stand-in for the layout tool's reader of a java-source-folder element.
 */
public class SourceFolderElement {
    protected IStructureElement folder;

    public SourceFolderElement(IStructureElement folder) {
        this.folder = folder;
    }

    /**
     * The folder's facts of that type; provider null means any provider. The first argument selects
     * a lookup of the layout tool that this stand-in does not have: the facts are the folder's own.
     */
    public IFactElement[] listFactsOfType(int lookup, String type, String provider) {
        return (IFactElement[]) ((FactBaseFactory.Element) folder).listChildren(IFactElement.class, type, provider).toArray(new IFactElement[0]);
    }
}
