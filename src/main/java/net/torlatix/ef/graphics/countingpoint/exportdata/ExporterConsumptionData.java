package net.torlatix.ef.graphics.countingpoint.exportdata;

/**
 * The formats of the consumption export: each is the type asked of the energy service and the
 * extension of the saved file.
 */
public final class ExporterConsumptionData {

	public static final String TYPE_CSV = "csv";

	public static final String TYPE_XML = "xml";

	/**
	 * Holds constants only, so the class is never instantiated.
	 */
	private ExporterConsumptionData() {
	}
}
