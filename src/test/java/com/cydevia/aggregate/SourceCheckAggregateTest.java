/*
 * Runs SourceCheckAggregate end to end against a folder repository in a fresh temporary folder.
 * configure writes the general properties and the rules XML, and store writes input fact bases
 * where the repository helper reads them. run then makes the aggregate, calls setMavenData, init,
 * execute and storeFactbase in that order, and reads back the single aggregate fact base that was
 * stored. The tests check the stored scores through property, which finds an element by id at any
 * depth.
 */
package com.cydevia.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydevia.configuration.Environment;
import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.IViolationFactElement;
import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;
import com.cydevia.qcentreinteraction.FactbaseData;
import com.cydevia.qcentreinteraction.audit.util.Utils;

import org.apache.maven.plugin.logging.SystemStreamLog;
import org.apache.maven.project.MavenProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class SourceCheckAggregateTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the general configuration (project "demo", weekends off), the rules configuration and
     * an empty repository into dir, and returns the path of the general configuration.
     */
    public static String configure(File dir) throws Exception
    {
        // Three rules: ci with a three-day period, co, and x, whose instance id no rule answers
        // to; the first test checks that x gets no score element.
        Files.writeString(new File(dir, "rules.xml").toPath(), "<rules><rule id=\"ci\" instance-id=\"ContinuousIntegration\">"
                + "<parameter name=\"period-in-days\" value=\"3\"/></rule><rule id=\"co\" instance-id=\"CodeOwnership\"/>"
                + "<rule id=\"x\" instance-id=\"Unknown\"/></rules>");
        File general = new File(dir, "general.properties");
        // The repository key "repository" is resolved against this file's folder by Executor.init,
        // so it matches the paths that store writes; project-manager pm becomes the author of
        // violations, and the two holidays are the days the integration window skips.
        Files.writeString(general.toPath(), "project-id=demo\nproject-manager=pm\nholidays=SATURDAY, SUNDAY\nrepository=repository\n");
        return general.getPath();
    }

    /**
     * Stores a fact base of project demo as another build tool would have.
     */
    protected void store(String provider, String tag, String body) throws Exception
    {
        // The path follows the helper's layout <repository>/<projectId>/<provider>/<tag>.xml, and
        // the root structure's id must be the project id "demo".
        File file = new File(folder.getRoot(), "repository/demo/" + provider + "/" + tag + ".xml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), "<structure id=\"demo\" type=\"factbase\" provider=\"" + provider + "\" tag=\"" + tag + "\">" + body + "</structure>");
    }

    /**
     * Takes name, value pairs, so an odd count throws ArrayIndexOutOfBoundsException; no arguments
     * give "", used below for a value with no properties.
     */
    protected static String properties(String... nameValues)
    {
        String res = "";
        for (int i = 0; i < nameValues.length; i += 2)
        {
            res += "<property name=\"" + nameValues[i] + "\" value=\"" + nameValues[i + 1] + "\"/>";
        }
        return res;
    }

    /**
     * Builds the two value facts of an integration fact base: one with hasCode as its value, and
     * one with the integration date as its value and has-source-directories as a property.
     */
    protected static String integration(String hasCode, String hasSourceDirectories, String date)
    {
        return "<value id=\"source-code-existence\" type=\"source-code-existence\" value=\"" + hasCode + "\"/>"
                + "<value id=\"source-code-integration\" type=\"source-code-integration\" value=\"" + date + "\">"
                + properties("has-source-directories", hasSourceDirectories) + "</value>";
    }

    /**
     * Runs the aggregate as the goal does, for a build started at start, and reads back the fact
     * base it stored.
     */
    protected IFactBase run(String start) throws Exception
    {
        File dir = folder.getRoot();
        SourceCheckAggregate aggregate = new SourceCheckAggregate(configure(dir), false, null, null, null, new File(dir, "rules.xml").getPath());
        aggregate.setMavenData(new MavenProject(), null, new SystemStreamLog(), Utils.getFullDate(start));
        // init loads the general configuration and points the repository helper at the folder, so
        // it must run before execute; close in finally clears both, so no later test sees this
        // repository.
        aggregate.init();
        try
        {
            aggregate.execute();
            aggregate.storeFactbase();
            // With a tag given, only <tag>.xml is read, so aggregates stored earlier under other
            // tags are not counted and exactly one match is expected.
            List stored = FactBaseRepositoryHelper.getInstance().loadFactbases(SourceCheckAggregate.AGGREGATE_FACTBASE_PROVIDER, "demo", Environment.getInstance().getTag(), false);
            assertEquals(1, stored.size());
            return ((FactbaseData) stored.get(0)).getFactbase();
        }
        finally
        {
            aggregate.close();
        }
    }

    /**
     * A missing element makes this throw NullPointerException instead of failing an assertion.
     */
    protected static Object property(IFactBase factBase, String id, String name)
    {
        return factBase.findElement(id).getPropertyValue(name);
    }

    @Test
    public void sumsTheInputFactBasesAndStoresTheRulesScores() throws Exception
    {
        String coverage = "<value id=\"c\" type=\"test-coverage\">%s</value><value id=\"o\" type=\"other\">%s</value>";
        store("java-layout", "t1", "<structure id=\"s1\" type=\"java-source-folder\">"
                + String.format(coverage, properties("number-of-valid-lines", "100", "number-of-covered-lines", "80"), "") + "</structure>"
                + "<structure id=\"s2\" type=\"java-source-folder\">"
                + String.format(coverage, properties("number-of-valid-lines", "50", "number-of-covered-lines", "20"), "") + "</structure>");
        String suite = "<structure id=\"%s\" type=\"test-suite\">%s</structure>";
        store("test-result", "t1", String.format(suite, "a", properties("tests", "0", "failures", "4", "errors", "4"))
                + String.format(suite, "b", properties("tests", "5", "failures", "1", "errors", "0")));
        store("test-result", "t2", String.format(suite, "c", properties("tests", "3", "failures", "0", "errors", "2")));
        store("source-check-integration", "t1", integration("false", "true", "2026-12-01 10:00:00"));
        store("source-check-integration", "t2", integration("true", "true", "2026-12-11 10:00:00"));

        // Coverage only counts test-coverage values: 100+50 valid and 80+20 covered lines; the
        // "other" values are ignored. Suite a has 0 tests and is left out, so the results are
        // 5+3=8 tests, 1+0=1 failure and 0+2=2 errors, not 5 and 6. t2 holds code, and its date of
        // 11 December falls inside the window that starts on 9 December.
        IFactBase stored = run("2026-12-14 10:00:00");
        assertEquals("150", property(stored, "overall-test-coverage", "number-of-valid-lines"));
        assertEquals("100", property(stored, "overall-test-coverage", "number-of-covered-lines"));
        assertEquals("8", property(stored, "overall-test-results", "testsCount"));
        assertEquals("1", property(stored, "overall-test-results", "failuresCount"));
        assertEquals("2", property(stored, "overall-test-results", "errorsCount"));
        assertEquals("true", property(stored, "overall-test-results", "hasTests"));
        assertEquals("true", property(stored, "ci-score", "hasCodeIntegration"));
        assertEquals("true", property(stored, "ci-score", "hasCodeIntegrationData"));
        assertEquals("true", property(stored, "co-score", "isSourceCodeExistInRepository"));
        // Both rules pass, so neither rule id is stored as a violation.
        assertNull(stored.findElement("ci"));
        assertNull(stored.findElement("co"));
        // A rule instance id that no rule answers to is left out.
        assertNull(stored.findElement("x-score"));
    }

    @Test
    public void integrationWindowCountsWorkingDaysAndIncludesBothEnds() throws Exception
    {
        // Three working days back from Monday 14 December, 10:00, weekends skipped, start on
        // Wednesday 9 December, 10:00. A build started on Sunday ends its window on Friday.
        String[][] cases = {
                { "2026-12-14 10:00:00", "2026-12-09 10:00:00", "true" },
                { "2026-12-14 10:00:00", "2026-12-09 09:59:59", "false" },
                { "2026-12-14 10:00:00", "2026-12-14 10:00:00", "true" },
                { "2026-12-13 10:00:00", "2026-12-12 10:00:00", "false" } };
        // Each pass overwrites t1.xml, so only that case's date is read. The second case lies one
        // second before the window starts, the third equals the start time, and the fourth falls
        // on the Saturday after the Friday that ends a Sunday build's window.
        for (int i = 0; i < cases.length; i++)
        {
            store("source-check-integration", "t1", integration("true", "true", cases[i][1]));
            IFactBase stored = run(cases[i][0]);
            // The first argument is the assertion message, so a failure names the case's date.
            assertEquals(cases[i][1], cases[i][2], property(stored, "ci-score", "hasCodeIntegration"));
            assertEquals(cases[i][1], "false".equals(cases[i][2]), stored.findElement("ci") instanceof IViolationFactElement);
        }
    }

    @Test
    public void withoutSourceCodeOnlyCodeOwnershipIsViolated() throws Exception
    {
        // With no code and no date there is no integration data, so ci records no violation while
        // co does.
        store("source-check-integration", "t1", integration("false", "false", ""));

        IFactBase stored = run("2026-12-14 10:00:00");
        assertEquals("false", property(stored, "ci-score", "hasCodeIntegrationData"));
        assertNull(stored.findElement("ci"));
        assertEquals("false", property(stored, "co-score", "isSourceCodeExistInRepository"));
        assertTrue(stored.findElement("co") instanceof IViolationFactElement);
        assertEquals("co", property(stored, "co", "rule-id"));
        assertEquals("pm", property(stored, "co", "author"));
    }

    @Test
    public void noInputFactBasesGiveZeros() throws Exception
    {
        // With no repository folder, loading returns an empty list, so the sums are zero and co is
        // violated, since no source code is known.
        IFactBase stored = run("2026-12-14 10:00:00");
        assertEquals("0", property(stored, "overall-test-coverage", "number-of-valid-lines"));
        assertEquals("0", property(stored, "overall-test-coverage", "number-of-covered-lines"));
        assertEquals("0", property(stored, "overall-test-results", "testsCount"));
        assertEquals("false", property(stored, "overall-test-results", "hasTests"));
        assertEquals("false", property(stored, "ci-score", "hasCodeIntegrationData"));
        assertNull(stored.findElement("ci"));
        assertTrue(stored.findElement("co") instanceof IViolationFactElement);
    }
}
