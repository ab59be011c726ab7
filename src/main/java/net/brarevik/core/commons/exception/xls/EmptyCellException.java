/*
 * Message-less unchecked exception; AbstractCellConverterOld.isEmpty throws it for a null cell.
 */
package net.brarevik.core.commons.exception.xls;

public class EmptyCellException extends RuntimeException {

	private static final long serialVersionUID = 3885881317670266045L;

}
