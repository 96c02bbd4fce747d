package com.jalvolia.zoom.sdk;

/**
 * Base view listener whose callbacks do nothing; subclasses override the ones they need.
 */
abstract class EmptyMessageCallbacks implements LivenessSession.ViewListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onExpressionChanged(ExpressionStatus expressionStatus) {
    }
}
