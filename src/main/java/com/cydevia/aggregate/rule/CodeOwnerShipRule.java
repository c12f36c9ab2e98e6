/*
 * Checks whether any stored source-check-integration factbase for the current project says that
 * source code exists, and raises a violation attributed to the project manager when none does.
 * executeRule scans the factbases and sets isExistInSVN, createViolation builds the violation
 * fact, and storeScoreData writes the flag as a string property. storeScoreData only reports the
 * scan's outcome once executeRule has run on the same instance.
 */
package com.cydevia.aggregate.rule;

import com.cydevia.configuration.Environment;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IBaseElement;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.IViolationFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.BaseViolationFact;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;
import com.cydevia.qcentreinteraction.FactbaseData;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.qcentreinteraction.audit.util.Utils;
import com.cydevia.qcentreinteraction.polarioninteraction.model.ICydeviaDataProvider;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CodeOwnerShipRule extends BaseSourceCheckAggregate {
    protected static final String PROPERTY_IS_SOURCE_CODE_EXIST_IN_REPOSITORY = "isSourceCodeExistInRepository";
        
    /**
     * Starts false and is only set to true by executeRule, once one factbase reports code.
     */
    protected boolean isExistInSVN;
    
    public CodeOwnerShipRule(String id) {
        this.instanceID = id;
    }

    protected void executeRule() throws QCentreException {
        try {
            String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
            FactBaseRepositoryHelper repositoryHelper = FactBaseRepositoryHelper.getInstance();
            List factbases = repositoryHelper.loadFactbases(
                    "source-check-integration", projectId, null, true, true);
            if (factbases != null && !factbases.isEmpty()) {
                Iterator iter = factbases.iterator();
                while (iter.hasNext()) {
                    FactbaseData fbData = (FactbaseData) iter.next();
                    IFactBase fb = fbData.getFactbase();
                    IBaseElement elem = fb.findElement("source-code-existence");
                    if (elem != null) {
                        IValueFactElement valueFact = (IValueFactElement) elem;
                        Object objVal = valueFact.getValue();
                        // Null and empty values are skipped; Boolean.valueOf gives true only for
                        // "true" in any letter case, so a value such as "yes" counts as no code.
                        if (objVal != null && !"".equals(objVal)) {
                            boolean hasCode = Boolean.valueOf((String)objVal);
                            if (hasCode) {
                                isExistInSVN = true;
                                // A single factbase that reports code is enough, so the scan stops
                                // at the first one.
                                break;
                            }
                        }
                    }
                }
            }
            // Reached with the flag still false when no factbases load, none has the element, or
            // none says true; each of these cases yields a violation.
            if (!isExistInSVN) {
                createViolation();
            }

        } catch (Exception e) {
            // Any failure, including a failed cast when the element is not a value fact or its
            // value is not a String, is rethrown wrapped in QCentreException.
            throw new QCentreException(e);
        }
    }

    protected void createViolation() throws Exception {
        ICydeviaDataProvider dataProvider = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider();
        String author = dataProvider.getProjectManager();
        Date date = Environment.getInstance().getCurrentDate();

        // The violation is stamped with the environment's current date and hung under the root
        // element of the rule factbase.
        IViolationFactElement factElement = FactBaseFactory.getInstance().createViolationFactElement(
                ruleID, getProvider(), getViolationType(), Utils.getStrDate(date), this.ruleFactbase.getRootElement());
        // The constructed object is not kept, so any effect comes from the construction itself.
        new BaseViolationFact(factElement, ruleID, author);
    }
    
    protected void storeScoreData(IValueFactElement fact) {
        // Stored as "true" or "false".
        fact.setProperty(
                PROPERTY_IS_SOURCE_CODE_EXIST_IN_REPOSITORY, String.valueOf(isExistInSVN));
    }

}
