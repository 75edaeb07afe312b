/*
 * One method only: the hotel page calls it, and the implementer decides how the hotels are read
 * again.
 */
package com.elrolia.bwmb.ui;

/**
 * Told by the summary's hotel page when its figures have come, to read the session's hotels anew.
 */
public interface SummaryListener {

	void loadHotels();
}
