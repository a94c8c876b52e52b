/*
 * Stand-in for ironSource's IronSourceError (ironSource mediation SDK), which no registry here
 * serves.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
