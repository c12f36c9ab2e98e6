/*
 * Tests the Maven goal built by mojo(), with a top-level project, a session started now and both
 * configuration paths pointing into a temporary folder. One test checks that a run stores one
 * aggregate fact base file. The other checks that a missing general configuration throws
 * MojoExecutionException unless buildFailureIgnore is set, in which case the run returns without
 * writing a repository.
 */
package com.cydevia.aggregate.maven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.cydevia.aggregate.SourceCheckAggregateTest;

import org.apache.maven.execution.DefaultMavenExecutionRequest;
import org.apache.maven.execution.DefaultMavenExecutionResult;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

public class SourceCheckAggregateMojoTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected SourceCheckAggregateMojo mojo(String generalConfigurationPath) throws Exception
    {
        SourceCheckAggregateMojo mojo = new SourceCheckAggregateMojo();
        mojo.project = new MavenProject();
        // Executor.canExecute is true only for the execution root, so this flag is set on the
        // project.
        mojo.project.setExecutionRoot(true);
        mojo.session = new MavenSession(null, new DefaultMavenExecutionRequest().setStartTime(new Date()), new DefaultMavenExecutionResult(), mojo.project);
        mojo.generalConfigurationPath = generalConfigurationPath;
        // configurationPath is private, so it is set by reflection to the rules file; the second
        // test never writes that file, since its general configuration is missing.
        Field configurationPath = SourceCheckAggregateMojo.class.getDeclaredField("configurationPath");
        configurationPath.setAccessible(true);
        configurationPath.set(mojo, new File(folder.getRoot(), "rules.xml").getPath());
        return mojo;
    }

    @Test
    public void storesTheAggregateFactBase() throws Exception
    {
        mojo(SourceCheckAggregateTest.configure(folder.getRoot())).execute();
        // One file means one stored fact base for the run.
        assertEquals(1, new File(folder.getRoot(), "repository/demo/source-check-aggregate").list().length);
    }

    @Test
    public void configurationErrorFailsTheBuildUnlessIgnored() throws Exception
    {
        SourceCheckAggregateMojo mojo = mojo(new File(folder.getRoot(), "missing.properties").getPath());
        try
        {
            mojo.execute();
            fail("a missing general configuration must fail the build");
        }
        catch (MojoExecutionException e)
        {
            // expected
        }
        mojo.buildFailureIgnore = true;
        mojo.execute();
        // With the failure ignored, no repository folder exists, which shows nothing was stored.
        assertFalse(new File(folder.getRoot(), "repository").exists());
    }
}
