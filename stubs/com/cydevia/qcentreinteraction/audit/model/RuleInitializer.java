package com.cydevia.qcentreinteraction.audit.model;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentreinteraction.audit.model.impl.AbstractRule;
import com.cydevia.qcentreinteraction.audit.model.impl.ConfigurationHelper;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the framework's rule loader. It reads the rules configuration, an XML file such as
 * <rules><rule id="ci" instance-id="ContinuousIntegration"><parameter name="period-in-days" value="5"/></rule></rules>,
 * asks createRule for each rule's instance id, leaves out those it gets null for, and hands each
 * rule its id, its parameters and the fact base.
 */
public abstract class RuleInitializer {
    protected String configurationPath;
    protected IFactBase factBase;
    protected List rules = new ArrayList();

    public RuleInitializer(String configurationPath, IFactBase factBase) {
        this.configurationPath = configurationPath;
        this.factBase = factBase;
    }

    protected abstract IRule createRule(String instanceID);

    public void execute() throws Exception {
        NodeList ruleNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(configurationPath)).getElementsByTagName("rule");
        for (int i = 0; i < ruleNodes.getLength(); i++) {
            Element ruleNode = (Element) ruleNodes.item(i);
            IRule rule = createRule(ruleNode.getAttribute("instance-id"));
            if (rule == null) {
                continue;
            }
            ConfigurationHelper configurationHelper = new ConfigurationHelper();
            NodeList parameters = ruleNode.getElementsByTagName("parameter");
            for (int j = 0; j < parameters.getLength(); j++) {
                Element parameter = (Element) parameters.item(j);
                configurationHelper.setProperty(parameter.getAttribute("name"), parameter.getAttribute("value"));
            }
            ((AbstractRule) rule).init(ruleNode.getAttribute("id"), configurationHelper, factBase);
            rules.add(rule);
        }
    }

    public List getRules() {
        return rules;
    }
}
