/*
 * Builds a fresh fact base for the current project and tag, fills it with overall figures from the
 * coverage and test-result aggregators, then runs the configured rules over it. Call execute
 * before getFactBase or storeFactbase, because aggregateFactbase is only assigned inside execute.
 * storeFactbase then passes the filled fact base to the repository. Rules run after aggregation so
 * that they can read both overall facts.
 */
package com.cydevia.aggregate;

import com.cydevia.aggregate.aggregator.AbstractAggregator;
import com.cydevia.aggregate.aggregator.TestCoverageAggregator;
import com.cydevia.aggregate.aggregator.TestPassingResultsAggregator;
import com.cydevia.aggregate.rule.RuleExecutor;
import com.cydevia.configuration.Environment;
import com.cydevia.provider.FactBaseRepositoryProvider;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentreinteraction.audit.model.Executor;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SourceCheckAggregate extends Executor
{
    /**
     * Provider name used to create the aggregate fact base and also set as the provider of each
     * overall fact the aggregators add to it.
     */
    public static final String AGGREGATE_FACTBASE_PROVIDER = "source-check-aggregate";
    /**
     * Null until execute runs, then shared by reference with each aggregator, which writes its
     * overall fact into it.
     */
    protected IFactBase aggregateFactbase;
    protected String configurationPath;

    public SourceCheckAggregate(String generalConfigurationPath, boolean isSourceCheck, String sourceSettingsPath, String temporaryStoragePath, String cydeviaProviderMode, String configurationPath)
    {
        super(generalConfigurationPath, isSourceCheck, sourceSettingsPath, temporaryStoragePath, cydeviaProviderMode);
        this.configurationPath = configurationPath;
    }

    public void execute() throws Exception
    {
        // The environment is set up before its instance is read for the tag that, with the project
        // ID, keys the new fact base.
        Environment.init(getProjectBaseDirectory(), startTime);
        String tag = Environment.getInstance().getTag();
        String projectId = FactoryProvider.getDataProviderFactory().getCydeviaDataProvider().getProjectId();
        aggregateFactbase = FactBaseFactory.getInstance().createFactBase(AGGREGATE_FACTBASE_PROVIDER, projectId, tag);
        // Aggregation has to come before rule execution so the rules work on the overall facts it
        // adds.
        aggregate();

        executeRules();
    }

    /**
     * Rules are loaded from configurationPath and run against the aggregate fact base; any failure
     * during loading or running is wrapped in a QCentreException.
     */
    protected void executeRules() throws QCentreException
    {
        try
        {
            RuleExecutor ruleExec = new RuleExecutor(configurationPath, aggregateFactbase);
            ruleExec.initRules();
            ruleExec.executeRules();
        }
        catch (Exception e)
        {
            throw new QCentreException(e);
        }
    }

    /**
     * The coverage aggregator runs before the test-results aggregator, and each writes one fact
     * into the shared fact base; an exception from the first stops the second.
     */
    protected void aggregate() throws QCentreException
    {
        List aggregators = new ArrayList();
        aggregators.add(new TestCoverageAggregator(aggregateFactbase));
        aggregators.add(new TestPassingResultsAggregator(aggregateFactbase));

        Iterator iter = aggregators.iterator();
        while (iter.hasNext())
        {
            AbstractAggregator aggregator = (AbstractAggregator) iter.next();
            aggregator.execute();
        }
    }

    public IFactBase getFactBase()
    {
        return aggregateFactbase;
    }

    /**
     * Saves the fact base that execute built, passing false for each repository flag; call it only
     * after execute.
     */
    public void storeFactbase() throws Exception
    {
        FactBaseRepositoryProvider.getFactBaseRepository(false).storeFactBase(getFactBase(), false, false);
    }
}
