package net.brarevik.core.commons.reporting;

import java.io.Serializable;

/**
 * The kind of graph a report is drawn with, as chosen in the report options.
 */
public class GraphType implements Serializable {

	/**
	 * Holds no state; only the serial version is declared.
	 */
	private static final long serialVersionUID = 1L;
}
