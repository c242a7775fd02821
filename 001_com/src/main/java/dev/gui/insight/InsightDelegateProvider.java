package dev.gui.insight;

/**
 * Hands out the insight delegate of its text components.
 */
public interface InsightDelegateProvider {
	InsightDelegate getInsightDelegate();
}
