package com.cydevia.qcentreinteraction.polarioninteraction.model;

import java.util.Date;

/**
 * Stand-in for the framework's project plan: the project's working calendar.
 */
public interface IPlan {
    boolean isHolidayDay(Date date);
}
