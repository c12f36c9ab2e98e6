package com.cydevia.provider;

import com.cydevia.qcentreinteraction.FactBaseRepositoryHelper;

/**
 * Stand-in for the framework's repository provider. The repository is a folder, reached through
 * FactBaseRepositoryHelper, which writes and reads the fact bases in one XML form.
 */
public class FactBaseRepositoryProvider {
    /**
     * The flag selects a server connection of the framework; a folder has only one, so it changes
     * nothing here.
     */
    public static FactBaseRepositoryHelper getFactBaseRepository(boolean flag) {
        return FactBaseRepositoryHelper.getInstance();
    }
}
