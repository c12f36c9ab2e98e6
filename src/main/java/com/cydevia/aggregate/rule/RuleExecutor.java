/*
 * Builds the aggregate rules from a configuration path and a rule factbase, then runs them one
 * after another. initRules has to come before executeRules; until then the list is empty and
 * executeRules does nothing.
 */
package com.cydevia.aggregate.rule;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentreinteraction.audit.model.IRule;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.model.RuleInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RuleExecutor {
    protected List rules = new ArrayList();
    protected IFactBase ruleFb; 
    protected String ruleConfigurationPath;

    public RuleExecutor(String ruleConfigurationPath, IFactBase fb) {
        super();
        this.ruleConfigurationPath = ruleConfigurationPath;
        ruleFb = fb;
    }

    public void initRules() throws Exception {
        // The anonymous subclass maps instance IDs to rule classes: "ContinuousIntegration" and
        // "CodeOwnership" get their rules, and any other ID gets null.
        RuleInitializer ruleInitializer = new RuleInitializer(ruleConfigurationPath, ruleFb) {
            protected IRule createRule(String instanceID) {
                IRule res = null;
                if ("ContinuousIntegration".equals(instanceID)) {
                    res = new ContinuousIntegrationRule(instanceID);
                }
                else if ("CodeOwnership".equals(instanceID)) {
                    res = new CodeOwnerShipRule(instanceID);
                }
                return res;
            }

        };
        ruleInitializer.execute();
        // Replaces the list with whatever the initializer built.
        rules = ruleInitializer.getRules();
    }

    public void executeRules() throws QCentreException {
        Iterator ruleIter = rules.iterator();
        while(ruleIter.hasNext()) {
            IRule rule = (IRule) ruleIter.next();
            // Rules run in list order, and an exception from one stops the rest.
            rule.execute();
        }
    }

}
