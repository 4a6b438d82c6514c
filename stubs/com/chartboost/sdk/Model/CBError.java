// Stand-in for the Chartboost ad service: the error types that its delegate callbacks name. No
// network is used here, so none is ever reported.
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * This enum is empty, unlike the SDK's, which lists the kinds of load error.
     */
    public enum CBImpressionError {
    }

    public enum CBClickError {
    }
}
