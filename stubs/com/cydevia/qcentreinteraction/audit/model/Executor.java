package com.cydevia.qcentreinteraction.audit.model;

import com.cydevia.provider.DataProviderFactory;
import com.cydevia.provider.FactoryProvider;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;
import com.cydevia.qcentreinteraction.polarioninteraction.model.ConfigurationDataProvider;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.project.MavenProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

/**
 * Stand-in for the framework's executor, the base of a goal's main class. It holds the Maven data
 * and, in init, sets up the data provider, the logger and the fact base repository from the
 * general configuration: a properties file with the keys project-id, project-manager, holidays and
 * repository (a folder, relative to the configuration file's folder unless absolute).
 */
public class Executor {
    protected String generalConfigurationPath;
    protected MavenProject project;
    protected Log log;
    protected Date startTime;

    /**
     * isSourceCheck, sourceSettingsPath, temporaryStoragePath and cydeviaProviderMode choose modes
     * and folders of the framework that this stand-in does not have.
     */
    public Executor(String generalConfigurationPath, boolean isSourceCheck, String sourceSettingsPath, String temporaryStoragePath, String cydeviaProviderMode) {
        this.generalConfigurationPath = generalConfigurationPath;
    }

    public void setMavenData(MavenProject project, MavenSession session, Log log, Date startTime) {
        this.project = project;
        this.log = log;
        this.startTime = startTime;
    }

    public File getProjectBaseDirectory() {
        return project.getBasedir();
    }

    /**
     * True for the build's top-level project only, so a build runs the goal once.
     */
    public boolean canExecute() {
        return project.isExecutionRoot();
    }

    public void init() throws Exception {
        Properties configuration = new Properties();
        try (InputStream in = new FileInputStream(generalConfigurationPath)) {
            configuration.load(in);
        }
        FactoryProvider.setDataProviderFactory(new DataProviderFactory(new ConfigurationDataProvider(configuration), log));
        File folder = new File(generalConfigurationPath).getAbsoluteFile().getParentFile();
        FactBaseRepositoryHelper.getInstance().setRepository(folder.toPath().resolve(configuration.getProperty("repository")).toFile());
    }

    public void close() {
        FactoryProvider.setDataProviderFactory(null);
        FactBaseRepositoryHelper.getInstance().setRepository(null);
    }
}
