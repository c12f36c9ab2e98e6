package com.cydevia.configuration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the framework's run environment: the time the build started, and the tag made from
 * it that names the fact bases of this run.
 */
public class Environment {
    protected static Environment instance;
    protected Date startTime;

    protected Environment(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * The base directory locates framework files that this stand-in does not have.
     */
    public static void init(File baseDirectory, Date startTime) {
        instance = new Environment(startTime);
    }

    public static Environment getInstance() {
        return instance;
    }

    public String getTag() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss").format(startTime);
    }

    public Date getCurrentDate() {
        return startTime;
    }
}
