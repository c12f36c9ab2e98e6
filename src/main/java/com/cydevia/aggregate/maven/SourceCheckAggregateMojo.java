/*
 * Maven goal "aggregate" that builds a SourceCheckAggregate from the plugin parameters and, when
 * canExecute allows, runs init, execute and storeFactbase in that order. Depending on
 * buildFailureIgnore, a failure either fails the build or is only logged. Once constructed, the
 * aggregate is always closed.
 */
package com.cydevia.aggregate.maven;

import com.cydevia.aggregate.SourceCheckAggregate;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

@Mojo(name = "aggregate")
public class SourceCheckAggregateMojo extends AbstractMojo
{

	@Parameter(defaultValue = "${project}", readonly = true)
	protected MavenProject project;

	@Parameter(defaultValue = "${session}", readonly = true)
	protected MavenSession session;

	/**
	 * This is the path to the generated temporary files
	 */
	@Parameter(property = "temporaryStoragePath")
	protected String temporaryStoragePath;

    /**
     * This is the path to settings files
     */
    @Parameter(property = "sourceSettingsPath")
    protected String sourceSettingsPath;

	@Parameter(property = "cydeviaProviderMode")
	protected String cydeviaProviderMode;

	/**
	 * When true, any exception is logged as an error and the build goes on; otherwise it becomes a
	 * MojoExecutionException.
	 */
	@Parameter(property = "buildFailureIgnore", defaultValue = "false")
	protected boolean buildFailureIgnore;

	@Parameter(property = "generalConfigurationPath")
	protected String generalConfigurationPath;

	@Parameter(property = "configurationPath")
	private String configurationPath;

	@Override
	public void execute() throws MojoExecutionException, MojoFailureException
	{
		SourceCheckAggregate main = null;
		try
		{
			// Passes false for isSourceCheck; the rule configuration path goes last.
			main = new SourceCheckAggregate(generalConfigurationPath, false, sourceSettingsPath, temporaryStoragePath, cydeviaProviderMode, configurationPath);

			// Project, session, log and session start time are handed over before canExecute is
			// asked.
			main.setMavenData(project, session, getLog(), session.getStartTime());
			if (main.canExecute())
			{
				main.init();
				main.execute();
				main.storeFactbase();
			}
		}
		catch (Exception pe)
		{
			if (buildFailureIgnore)
			{
				getLog().error(pe);
			}
			else
			{
				throw new MojoExecutionException(pe.getMessage(), pe);
			}

		}
		finally
		{
			// main stays null if the constructor throws, and close is skipped in that case.
			if (main != null)
			{
				main.close();
			}
		}
	}


}
