package com.cydevia.qcentreinteraction.polarioninteraction.model;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the project server: the project data and plan come from the general configuration,
 * whose holidays key lists week days (such as SATURDAY) and single dates (yyyy-MM-dd), separated by
 * commas.
 */
public class ConfigurationDataProvider implements ICydeviaDataProvider, IPlan {
    protected Properties configuration;
    protected List holidays;

    public ConfigurationDataProvider(Properties configuration) {
        this.configuration = configuration;
        holidays = Arrays.asList(configuration.getProperty("holidays", "").toUpperCase().split("\\s*,\\s*"));
    }

    public String getProjectId() {
        return configuration.getProperty("project-id");
    }

    public String getProjectManager() {
        return configuration.getProperty("project-manager");
    }

    public IPlan getPlan() {
        return this;
    }

    public boolean isHolidayDay(Date date) {
        LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return holidays.contains(day.getDayOfWeek().name()) || holidays.contains(day.toString());
    }
}
