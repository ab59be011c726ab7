package net.torlatix.inout.common.logs.objects;

/**
 * Log entry whose code is read in the erreur table of LogCode.
 */
public abstract class LogError extends Log {

	public LogError(int code) {
		super(code);
	}

	@Override
	protected String getCodeString() {
		// The same code number is read in the error table here, not in info or warning.
		return code.getErrorString();
	}
}
