package net.torlatix.inout.common.logs.objects;

/**
 * Log entry whose code is read in the warning table of LogCode.
 */
public class LogWarning extends Log {

	public LogWarning(int code) {
		super(code);
	}

	@Override
	protected String getCodeString() {
		// Overrides the lookup so the code number is read as a warning code.
		return code.getWarningString();
	}
}
