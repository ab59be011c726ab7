/*
 * Transaction keys: the request and response id keys, response flags, and a failed-begin marker in
 * String and int form.
 */
package net.torlatix.shared.constants;

public class A3DTXConstants {
	
	
	public static final String REQ_PARAM_TX_ID = "TX_ID";
	public static final String RESP_PARAM_TX_ID = "TX_ID";
	public static final String RESP_PARAM_IS_COMMITED = "IS_COMMITED";
	public static final String RESP_PARAM_IS_ROLLBACKED =  "IS_ROLLBACKED";
	public static final String RESP_PARAM_ERROR_DURING_COMMIT =  "ERROR_DURING_COMMIT";
	
	/**
	 * The String value is the text form of the int below, so keep the two equal.
	 */
	public static final String ERROR_BEGIN_TRANSACTION = "-1";
	public static final int ERROR_BEGIN_TRANSACTION_INT = -1;

}
