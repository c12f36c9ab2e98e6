package com.cydevia.provider;

import com.cydevia.qcentreinteraction.polarioninteraction.model.ICydeviaDataProvider;

import org.apache.maven.plugin.logging.Log;

/**
 * Stand-in for the framework's data provider factory: the project data and the build's logger.
 */
public class DataProviderFactory {
    protected ICydeviaDataProvider dataProvider;
    protected Log logger;

    public DataProviderFactory(ICydeviaDataProvider dataProvider, Log logger) {
        this.dataProvider = dataProvider;
        this.logger = logger;
    }

    public ICydeviaDataProvider getCydeviaDataProvider() {
        return dataProvider;
    }

    public Log getLogger() {
        return logger;
    }
}
