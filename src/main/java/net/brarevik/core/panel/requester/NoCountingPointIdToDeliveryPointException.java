package net.brarevik.core.panel.requester;

/**
 * Thrown when no counting point has the id of a selected delivery point.
 */
public class NoCountingPointIdToDeliveryPointException extends RuntimeException {

	private static final long serialVersionUID = -4000813296426853427L;

	public NoCountingPointIdToDeliveryPointException(String countingPointId) {
		// The id is appended as given, so a null id shows as "null" in the message.
		super("Aucun point de comptage pour le point de livraison " + countingPointId);
	}
}
