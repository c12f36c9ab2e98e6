package com.cydevia.qcentreinteraction.audit.model;

/**
 * Stand-in for the framework's checked exception, which wraps the cause of a failed step.
 */
public class QCentreException extends Exception {
    public QCentreException(Throwable cause) {
        super(cause);
    }
}
