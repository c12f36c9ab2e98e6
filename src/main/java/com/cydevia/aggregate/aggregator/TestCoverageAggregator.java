/*
 * Sums valid and covered line counts from the test-coverage facts of every java-source-folder in
 * each layout fact base loaded for the project, then records the totals as one
 * overall-test-coverage fact on the aggregate fact base root. doExecute builds totalCoverageData
 * by folding in one per-fact-base result from processLayoutFactbase at a time, and
 * storeAggregatedData reads those totals. storeAggregatedData depends on doExecute having run
 * first.
 */
package com.cydevia.aggregate.aggregator;

import com.cydevia.aggregate.SourceCheckAggregate;
import com.cydevia.check.report.BaseValueFactElement;
import com.cydevia.layout.java.factbase.FactbaseForTestingIdGenerator;
import com.cydevia.layout.java.factbase.SourceFolderElement;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IFactElement;
import com.cydevia.qcentre.factbase.IStructureElement;
import com.cydevia.qcentre.factbase.IValueFactElement;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;
import com.cydevia.qcentreinteraction.FactbaseData;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.Iterator;
import java.util.List;

public class TestCoverageAggregator extends AbstractAggregator
{

    protected static final String TEST_COVERAGE_TYPE = "test-coverage";
    protected static final String PROPERTY_NUMBER_OF_VALID_LINES = "number-of-valid-lines";
    protected static final String PROPERTY_NUMBER_OF_COVERED_LINES = "number-of-covered-lines";
    /**
     * Replaced with zeroed counts at the start of each doExecute; it stays null until then, so
     * storeAggregatedData needs doExecute first.
     */
    protected CoverageData totalCoverageData;

    public TestCoverageAggregator(IFactBase aggregateFactbase)
    {
        super(aggregateFactbase);
    }

    /**
     * Running pair of line counts built up with plain int addition, which wraps past
     * Integer.MAX_VALUE.
     */
    protected class CoverageData
    {
        protected int coveredLines;
        protected int validLines;

    	public int getCoveredLines()
        {
            return coveredLines;
        }
        public int getValidLines()
        {
            return validLines;
        }

        /**
         * Example: starting from zero, add(10, 7) then add(5, 2) leaves validLines 15 and
         * coveredLines 9.
         */
        public void add(int validLines, int coveredLines)
        {
            this.validLines += validLines;
            this.coveredLines += coveredLines;
        }

        public void add(CoverageData data)
        {
            this.validLines += data.getValidLines();
            this.coveredLines += data.getCoveredLines();
        }
    }

    @Override
    protected void doExecute() throws QCentreException
    {
        totalCoverageData = new CoverageData();
        List layoutFactbases = getLayoutFactbases();
        // A null or empty list leaves both totals at zero, so the stored fact then reports 0 valid
        // and 0 covered lines.
        if (layoutFactbases != null && !layoutFactbases.isEmpty())
        {
            Iterator fbIter = layoutFactbases.iterator();
            while (fbIter.hasNext())
            {
                FactbaseData layoutFactbase = (FactbaseData) fbIter.next();

                // Each fact base is summed on its own, then folded into the total.
                CoverageData coverageData = processLayoutFactbase(layoutFactbase);
                totalCoverageData.add(coverageData);
            }
        }
        else
        {
            FactoryProvider.getDataProviderFactory().getLogger().info("Layout fact bases are absent");
        }
    }

    protected CoverageData processLayoutFactbase(FactbaseData factbaseData)
    {
        CoverageData res = new CoverageData();
        // Source folders are looked up under the root by type; a fact base without any adds zero
        // to both counts.
        IStructureElement[] sources = factbaseData.getFactbase().getRootElement().listStrucureChildrenOfType("java-source-folder");
        for (int j = 0; j < sources.length; j++)
        {
            IStructureElement source = sources[j];
            SourceFolderElement srcElem = new SourceFolderElement(source);

            IFactElement[] facts = srcElem.listFactsOfType(0, TEST_COVERAGE_TYPE, null);
            for (int i = 0; i < facts.length; i++)
            {
                // Every listed coverage fact is cast to a value fact, so a fact of another kind
                // raises ClassCastException.
                IValueFactElement fact = (IValueFactElement) facts[i];
                BaseValueFactElement coverageFact = new BaseValueFactElement(fact);
                int validLines = coverageFact.getValidLines();
                int coveredLines = coverageFact.getCoveredLines();
                res.add(validLines, coveredLines);
            }
        }
        return res;
    }

    protected List getLayoutFactbases() throws QCentreException
    {
        try
        {
            // The generator is asked for the ID with false; the ID it returns selects which layout
            // fact bases are loaded.
            boolean isTestFactbase = false;
            String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
            String factbaseId = FactbaseForTestingIdGenerator.getFactbaseID(isTestFactbase);
            return FactBaseRepositoryHelper.getInstance().loadFactbases(factbaseId, projectId, null, true);
        }
        catch (Exception e)
        {
            // Any failure in looking up the project or loading fact bases is wrapped in a
            // QCentreException.
            throw new QCentreException(e);
        }
    }

    @Override
    protected void storeAggregatedData()
    {
        IStructureElement root = aggregateFactbase.getRootElement();
        // The type doubles as the fact ID, and the fact takes the root's tag.
        String type = "overall-test-coverage";
        String id = type;
        String provider = SourceCheckAggregate.AGGREGATE_FACTBASE_PROVIDER;
        IValueFactElement valueFact = FactBaseFactory.getInstance().createValueFactElement(id, provider, type, root.getTag(), root);
        // Counts are stored as decimal strings, for example "15" valid and "9" covered lines.
        valueFact.setProperty(PROPERTY_NUMBER_OF_VALID_LINES, String.valueOf(totalCoverageData.getValidLines()));
        valueFact.setProperty(PROPERTY_NUMBER_OF_COVERED_LINES, String.valueOf(totalCoverageData.getCoveredLines()));
    }
}
