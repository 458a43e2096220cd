// Stand-in for an IronSource error.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String message;

    public IronSourceError(String message) {
        this.message = message;
    }

    /**
     * Gives only the message, while IronSource's own error text also carries its error code.
     */
    @Override
    public String toString() {
        return message;
    }
}
