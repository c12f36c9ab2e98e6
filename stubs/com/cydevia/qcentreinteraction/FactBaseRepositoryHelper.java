package com.cydevia.qcentreinteraction;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory.Element;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the framework's fact base store, which is a server. Here it is a folder: each fact
 * base is the file <repository>/<projectId>/<provider>/<tag>.xml. Each element is written as
 * <structure>, <value> or <violation> with the attributes id, provider, type, tag and, for a value
 * fact, value; each property as <property name="..." value="..."/> inside its element. The root is
 * the structure whose id is the project id.
 */
public class FactBaseRepositoryHelper {
    private static final FactBaseRepositoryHelper INSTANCE = new FactBaseRepositoryHelper();
    protected File repository;

    public static FactBaseRepositoryHelper getInstance() {
        return INSTANCE;
    }

    public void setRepository(File repository) {
        this.repository = repository;
    }

    public List loadFactbases(String factbaseId, String projectId, String tag, boolean flag) throws Exception {
        return loadFactbases(factbaseId, projectId, tag, flag, false);
    }

    /**
     * Every fact base of that provider and project, in tag order; tag null means every tag. The flags
     * select lookups of the framework's server, which a folder does not have, so they change nothing
     * here.
     */
    public List loadFactbases(String factbaseId, String projectId, String tag, boolean flag, boolean secondFlag) throws Exception {
        List res = new ArrayList();
        File[] files = new File(repository, projectId + File.separator + factbaseId).listFiles();
        if (files == null) {
            return res;
        }
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (tag == null ? name.endsWith(".xml") : name.equals(tag + ".xml")) {
                org.w3c.dom.Element node = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(files[i]).getDocumentElement();
                IFactBase factBase = FactBaseFactory.getInstance().createFactBase(node.getAttribute("provider"), node.getAttribute("id"), node.getAttribute("tag"));
                readChildren(node, (Element) factBase.getRootElement());
                res.add(new FactbaseData(factBase));
            }
        }
        return res;
    }

    /**
     * The flags select how the framework's server keeps the fact base; a folder keeps it one way.
     */
    public void storeFactBase(IFactBase factBase, boolean flag, boolean secondFlag) throws Exception {
        Element root = (Element) factBase.getRootElement();
        File file = new File(repository, root.id + File.separator + root.provider + File.separator + root.tag + ".xml");
        file.getParentFile().mkdirs();
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        write(document, document, root);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }

    protected void readChildren(org.w3c.dom.Element node, Element element) {
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!(nodes.item(i) instanceof org.w3c.dom.Element)) {
                continue;
            }
            org.w3c.dom.Element child = (org.w3c.dom.Element) nodes.item(i);
            if ("property".equals(child.getTagName())) {
                element.setProperty(child.getAttribute("name"), child.getAttribute("value"));
                continue;
            }
            Element childElement = FactBaseFactory.getInstance().createElement(child.getTagName(), child.getAttribute("id"),
                    child.getAttribute("provider"), child.getAttribute("type"), child.getAttribute("tag"), (IStructureElement) element);
            if (child.hasAttribute("value")) {
                childElement.value = child.getAttribute("value");
            }
            readChildren(child, childElement);
        }
    }

    protected void write(Document document, Node parent, Element element) {
        org.w3c.dom.Element node = document.createElement(element.kind);
        String[] names = { "id", "provider", "type", "tag", "value" };
        Object[] values = { element.id, element.provider, element.type, element.tag, element.value };
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                node.setAttribute(names[i], values[i].toString());
            }
        }
        parent.appendChild(node);
        Iterator iter = element.properties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry property = (Map.Entry) iter.next();
            org.w3c.dom.Element propertyNode = document.createElement("property");
            propertyNode.setAttribute("name", (String) property.getKey());
            propertyNode.setAttribute("value", (String) property.getValue());
            node.appendChild(propertyNode);
        }
        iter = element.children.iterator();
        while (iter.hasNext()) {
            write(document, node, (Element) iter.next());
        }
    }
}
