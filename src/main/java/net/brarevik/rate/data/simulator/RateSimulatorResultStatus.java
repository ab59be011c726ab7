/*
 * Lists the three outcomes that a simulation result can report.
 */
package net.brarevik.rate.data.simulator;

public enum RateSimulatorResultStatus {
	SUCCESS, COMPARISON_UNAVAILABLE_CONSUMPTION_EXCESS, FAILURE;
}
