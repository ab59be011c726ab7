package net.torlatix.jasper.studio.rcp;

import net.torlatix.jasper.studio.events.IJasperStudioFrameworkEvents;

/**
 * Plain stand-in, NOT the real wrapper: the real class installs and drives an outside report
 * designer host program, which is not part of this tree and is not rebuilt. Here the framework is
 * never activated, a launch reports a failure to the registered listener, and shutting down does
 * nothing more than mark the framework inactive.
 */
public class A3DJasperStudioWrapper {

	private static A3DJasperStudioWrapper instance;

	private static boolean frameworkActivated = false;

	private IJasperStudioFrameworkEvents listener;

	private A3DJasperStudioWrapper() {
	}

	public static synchronized A3DJasperStudioWrapper getInstance() {
		if (instance == null) {
			instance = new A3DJasperStudioWrapper();
		}
		return instance;
	}

	public static synchronized A3DJasperStudioWrapper getInstance(IJasperStudioFrameworkEvents listener) {
		A3DJasperStudioWrapper wrapper = getInstance();
		wrapper.listener = listener;
		return wrapper;
	}

	public static boolean isFrameworkActivated() {
		return frameworkActivated;
	}

	public static void shutdownJasperStudio() {
		frameworkActivated = false;
	}

	/** The host program is not available: the listener is told that the launch failed. */
	public void launchJasperStudioProcess() {
		if (listener != null) {
			listener.fireJasperStudioLaunchFailed();
		}
	}
}
