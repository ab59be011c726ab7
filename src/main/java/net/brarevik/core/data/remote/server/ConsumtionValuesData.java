package net.brarevik.core.data.remote.server;

import java.io.Serializable;
import java.util.List;

import net.brarevik.core.data.consumption.ConsumptionValue;

/**
 * The consumption values sent in one message to the remote server.
 */
public class ConsumtionValuesData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<ConsumptionValue> data;

	public ConsumtionValuesData(List<ConsumptionValue> data) {
		// The list is kept as passed, so later changes by the caller show here; serializing needs
		// the list and its values to be serializable.
		this.data = data;
	}

	public List<ConsumptionValue> getData() {
		return this.data;
	}
}
