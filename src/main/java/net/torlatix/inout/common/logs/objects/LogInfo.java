package net.torlatix.inout.common.logs.objects;

/**
 * Log entry whose code is read in the info table of LogCode.
 */
public class LogInfo extends Log {

	public LogInfo(int code) {
		super(code);
	}

	@Override
	protected String getCodeString() {
		// Overrides the lookup so the code number is read as an info code.
		return code.getInfoString();
	}
}
