package com.cydevia.qcentreinteraction.audit.model.impl;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.IRule;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

/**
 * Stand-in for the framework's rule base. execute runs the rule, then creates its score, a value
 * fact of type "rule-score" with the id "<ruleID>-score" under the fact base root, and hands it to
 * storeScoreData.
 */
public abstract class AbstractRule implements IRule {
    protected String instanceID;
    protected String ruleID;
    protected IFactBase ruleFactbase;
    protected ConfigurationHelper configurationHelper;

    public void init(String ruleID, ConfigurationHelper configurationHelper, IFactBase ruleFactbase) {
        this.ruleID = ruleID;
        this.configurationHelper = configurationHelper;
        this.ruleFactbase = ruleFactbase;
    }

    public abstract String getProvider();

    public abstract String getViolationType();

    protected abstract void executeRule() throws QCentreException;

    protected abstract void storeScoreData(IValueFactElement fact);

    public void execute() throws QCentreException {
        executeRule();
        IStructureElement root = ruleFactbase.getRootElement();
        storeScoreData(FactBaseFactory.getInstance().createValueFactElement(ruleID + "-score", getProvider(), "rule-score", root.getTag(), root));
    }
}
