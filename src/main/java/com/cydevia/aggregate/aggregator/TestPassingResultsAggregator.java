/*
 * Totals the test, failure and error counts over every test-suite element in each test-result fact
 * base of the project. It writes those totals, with a flag telling whether any suite had tests, as
 * one overall-test-results fact on the aggregate fact base root. doExecute adds to the totals in
 * fields and storeAggregatedData reads them. The fields start at zero and are never reset, so
 * calling execute twice on one instance adds onto the earlier totals.
 */
package com.cydevia.aggregate.aggregator;

import com.cydevia.aggregate.SourceCheckAggregate;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;
import com.cydevia.qcentreinteraction.FactbaseData;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;
import com.cydevia.surefire.test.report.model.TestSuiteElement;

import java.util.Iterator;
import java.util.List;

public class TestPassingResultsAggregator extends AbstractAggregator
{
    protected static final String PROPERTY_TOTAL_TESTS = "testsCount";
    protected static final String PROPERTY_TOTAL_FAILURES = "failuresCount";
    protected static final String PROPERTY_TOTAL_ERRORS = "errorsCount";
    protected static final String PROPERTY_HAS_TESTS = "hasTests";

    protected int totalTests;
    protected int totalFailures;
    protected int totalErrors;
    /**
     * Set to true once any suite reports a nonzero test count; it stays false when no fact bases
     * load or when every suite is empty.
     */
    protected boolean hasTests;

    public TestPassingResultsAggregator(IFactBase aggregateFactbase)
    {
        super(aggregateFactbase);
    }

    @Override
    protected void doExecute() throws QCentreException
    {
        List testResultsFbs = getTestResultsFactbases();
        // When results are absent this is only logged at debug level, and every total stays at
        // zero with hasTests false.
        if (testResultsFbs != null && !testResultsFbs.isEmpty())
        {
            Iterator fbIter = testResultsFbs.iterator();
            while (fbIter.hasNext())
            {
                FactbaseData testResultsFbData = (FactbaseData) fbIter.next();
                processTestResultFactbase(testResultsFbData);
            }
        }
        else
        {
            FactoryProvider.getDataProviderFactory().getLogger().debug("Test result factbases are absent");
        }
    }

    protected void processTestResultFactbase(FactbaseData testResultsFbData)
    {
        IFactBase testFb = testResultsFbData.getFactbase();
        IStructureElement[] elems = testFb.getRootElement().listStrucureChildrenOfType("test-suite");
        for (int i = 0; i < elems.length; i++)
        {
            TestSuiteElement suite = new TestSuiteElement(elems[i]);
            int tests = suite.getTests();
            // Suites with zero tests are skipped, including their errors and failures. Example: a
            // suite with 3 tests, 1 failure and 0 errors plus a suite with 0 tests and 2 errors
            // give totalTests 3, totalFailures 1, totalErrors 0 and hasTests true.
            if(tests != 0)
            {
            	totalErrors += suite.getErrors();
                totalFailures += suite.getFailures();
                totalTests += tests;
                hasTests = true;
            }
        }
    }

    protected List getTestResultsFactbases() throws QCentreException
    {
        try
        {
            String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
            // A fixed fact base ID, loaded with false as the last argument, where the coverage
            // loader passes true.
            String factbaseId = "test-result";
            return FactBaseRepositoryHelper.getInstance().loadFactbases(factbaseId, projectId, null, false);
        }
        catch (Exception e)
        {
            throw new QCentreException(e);
        }
    }

    @Override
    protected void storeAggregatedData()
    {
        IStructureElement root = aggregateFactbase.getRootElement();
        String type = "overall-test-results";
        String id = type;
        String provider = SourceCheckAggregate.AGGREGATE_FACTBASE_PROVIDER;
        IValueFactElement fact = FactBaseFactory.getInstance().createValueFactElement(id, provider, type, root.getTag(), root);
        // Every value is stored as a string, for example "true" for the flag and "0" for a count.
        fact.setProperty(PROPERTY_HAS_TESTS, String.valueOf(hasTests));

        fact.setProperty(PROPERTY_TOTAL_ERRORS, String.valueOf(totalErrors));
        fact.setProperty(PROPERTY_TOTAL_FAILURES, String.valueOf(totalFailures));
        fact.setProperty(PROPERTY_TOTAL_TESTS, String.valueOf(totalTests));
    }

}
