package com.cydevia.qcentreinteraction.polarioninteraction.model;

/**
 * Stand-in for the framework's project data, which comes from the project server.
 */
public interface ICydeviaDataProvider {
    String getProjectId();

    String getProjectManager();

    IPlan getPlan();
}
