package com.cydevia.provider;

/**
 * Stand-in for the framework's factory provider: it hands out the data provider factory that
 * Executor.init sets up.
 */
public class FactoryProvider {
    protected static DataProviderFactory dataProviderFactory;

    public static DataProviderFactory getDataProviderFactory() {
        return dataProviderFactory;
    }

    public static void setDataProviderFactory(DataProviderFactory factory) {
        dataProviderFactory = factory;
    }
}
