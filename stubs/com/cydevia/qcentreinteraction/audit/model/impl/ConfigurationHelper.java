package com.cydevia.qcentreinteraction.audit.model.impl;

import java.util.Properties;

/**
 * Stand-in for the framework's rule parameters: the parameters of one rule in the rules
 * configuration.
 */
public class ConfigurationHelper extends Properties {
    public int getIntConfigurationParameterValue(String name) {
        return Integer.parseInt(getProperty(name));
    }
}
