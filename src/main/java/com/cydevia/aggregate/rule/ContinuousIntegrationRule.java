/*
 * Decides whether source code was integrated within a recent window of working days, and raises a
 * violation when integration data exists but no integration date falls inside that window.
 * executeRule reads the period parameter and the plan, gets the window end from getEndDate and its
 * start from getStartDate, and both step back a day at a time with decrementDay, passing over plan
 * holidays. It then scans the factbases, setting the two flags that storeScoreData later writes.
 * createViolation reads dataProvider, which only executeRule assigns, so it needs executeRule to
 * have run first.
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
import com.cydevia.qcentreinteraction.polarioninteraction.model.IPlan;
import com.cydevia.qcentreinteraction.polarioninteraction.model.ICydeviaDataProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class ContinuousIntegrationRule extends BaseSourceCheckAggregate {
    protected static final String PARAMETER_PERIOD_IN_DAYS = "period-in-days";
    
    protected static final String PROPERTY_HAS_CODE_INTEGRATION = "hasCodeIntegration";
    protected static final String PROPERTY_CODE_INTEGRATION_DATA = "hasCodeIntegrationData";
    
    protected boolean hasCodeIntegration;
    /**
     * Set once any factbase has an integration element whose has-source-directories is true; a
     * violation needs this flag.
     */
    protected boolean hasCodeIntegrationData;
    protected ICydeviaDataProvider dataProvider;
    
    public ContinuousIntegrationRule(String id) {
        this.instanceID = id;
    }

    protected void executeRule() throws QCentreException {
        try {
            dataProvider = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider();
            int periodInDays = configurationHelper.getIntConfigurationParameterValue(PARAMETER_PERIOD_IN_DAYS);
            IPlan plan = dataProvider.getPlan();
            
            // The current date, or the latest earlier day that is not a holiday, keeping the time
            // of day.
            Date endDate = getEndDate(plan);
            // Example: period 3, end on a Monday, Saturday and Sunday holidays: the start steps
            // over Sunday and Saturday uncounted, counts Friday, Thursday and Wednesday, and lands
            // on Wednesday at the same time of day.
            Date startDate = getStartDate(endDate, plan, periodInDays);
            
            String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
            FactBaseRepositoryHelper repositoryHelper = FactBaseRepositoryHelper.getInstance();
            List factbases = repositoryHelper.loadFactbases(
                    "source-check-integration", projectId, null, true, true);
            if (factbases != null && !factbases.isEmpty()) {
                Iterator iter = factbases.iterator();
                while (iter.hasNext()) {
                    FactbaseData fbData = (FactbaseData) iter.next();
                    IFactBase fb = fbData.getFactbase();
                    IBaseElement elem = fb.findElement("source-code-integration");
                    if (elem == null) {
                        continue;
                    }
                    
                    // A missing property gives Boolean.valueOf(null), which is false, so that
                    // factbase is skipped.
                    String strSourceExistence = (String) elem.getPropertyValue("has-source-directories");
                    boolean hasSourceCode = Boolean.valueOf(strSourceExistence);

                    if (!hasSourceCode) {
                        continue;
                    }

                    hasCodeIntegrationData = true;
                    
                    IValueFactElement valueFact = (IValueFactElement) elem;
                    Object objVal = valueFact.getValue();
                    // A null or empty date still counts as integration data but can never satisfy
                    // the window.
                    if (objVal != null && !"".equals(objVal)) {
                        Date date = Utils.getFullDate((String)objVal);
                        // Both bounds are inclusive and compared with time of day, so an
                        // integration on the start day but earlier than the current time falls
                        // outside.
                        if (date.compareTo(startDate) >= 0 && date.compareTo(endDate) <= 0) {
                            hasCodeIntegration = true;
                            break;
                        }
                    }
                }

                // No violation when no factbases load or none has source directories, since there
                // is then nothing to judge.
                if (hasCodeIntegrationData) {
                    if (!hasCodeIntegration) {
                        createViolation();
                    }
                }
            }
        } catch (Exception e) {
            throw new QCentreException(e);
        }
    }

    // holidays are skipped and don't count towards the period
    protected Date getStartDate(Date date, IPlan plan, int periodInDays) {
        Date start = date;
        for (int i = 0; i < periodInDays; i++) {
            start = decrementDay(start);
            if (plan.isHolidayDay(start)) {
                // Undoes the loop's increment, so the holiday just reached is not counted.
                i--;
            }
        }
        return start;
    }
    
    protected Date getEndDate(IPlan plan) {
        Date date = Environment.getInstance().getCurrentDate();
        // Needs some non-holiday day on or before today, or this loop never ends.
        while (plan.isHolidayDay(date)) {
            date = decrementDay(date);
        }
        return date;
    }
    
    protected Date decrementDay(Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        // Adding -1 to DAY_OF_MONTH rolls the month and year back as needed, for example March 1
        // to the last day of February, and keeps the time of day.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }
    
    protected void createViolation() {
        // The violation is attributed to the project manager and dated with the current date.
        String author = dataProvider.getProjectManager();
        Date date = Environment.getInstance().getCurrentDate();

        IViolationFactElement factElement = FactBaseFactory.getInstance().createViolationFactElement(
                ruleID, getProvider(), getViolationType(), Utils.getStrDate(date), this.ruleFactbase.getRootElement());
        new BaseViolationFact(factElement, ruleID, author);
    }

    protected void storeScoreData(IValueFactElement fact) {
        // Both flags are stored as "true" or "false"; together they separate "integrated", "not
        // integrated" and "no data".
        fact.setProperty(PROPERTY_HAS_CODE_INTEGRATION, String.valueOf(hasCodeIntegration));
        fact.setProperty(PROPERTY_CODE_INTEGRATION_DATA, String.valueOf(hasCodeIntegrationData));
    }

}
