/*
 * Each aggregator first gathers its figures in doExecute, then writes them into the shared
 * aggregate fact base in storeAggregatedData, so subclasses keep their totals in fields between
 * the two calls.
 */
package com.cydevia.aggregate.aggregator;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentreinteraction.audit.model.QCentreException;

public abstract class AbstractAggregator
{
    protected IFactBase aggregateFactbase;

    public AbstractAggregator(IFactBase aggregateFactbase)
    {
        this.aggregateFactbase = aggregateFactbase;
    }

    public void execute() throws QCentreException
    {
        doExecute();
        storeAggregatedData();
    }

    protected abstract void storeAggregatedData();

    protected abstract void doExecute() throws QCentreException;
}
