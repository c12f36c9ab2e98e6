package com.cydevia.qcentreinteraction;

import com.cydevia.qcentre.factbase.IFactBase;

/**
 * Stand-in for the framework's loaded fact base entry: one fact base read from the repository.
 */
public class FactbaseData {
    protected IFactBase factbase;

    public FactbaseData(IFactBase factbase) {
        this.factbase = factbase;
    }

    public IFactBase getFactbase() {
        return factbase;
    }
}
