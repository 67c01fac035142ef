package com.renlerel.marshmallowdialer;

/**
 * Hands the call that a list's details action picked to CallDetailsActivity.
 */
public class CallDetails {

    static CallLogEntry selectedCall;
}
