/*
 * Supplies the provider name and violation fact type that the source-check aggregate rules report
 * under, so every subclass that keeps these two methods files its violations under the same two
 * strings.
 */
package com.cydevia.aggregate.rule;

import com.cydevia.qcentreinteraction.audit.model.impl.AbstractRule;

public abstract class BaseSourceCheckAggregate extends AbstractRule {
    private final static String SOURCE_AGGREGATE_PROVIDER = "SourceAggregate";
    public static final String SOURCE_AGGREGATE_VIOLATION_FACT_TYPE = "SourceAggregateViolation";

    public BaseSourceCheckAggregate() {
        super();
    }
    
    @Override
    public String getProvider() {
        return SOURCE_AGGREGATE_PROVIDER;
    }
    
    @Override
    public String getViolationType() {
        return SOURCE_AGGREGATE_VIOLATION_FACT_TYPE;
    }
}
