package net.torlatix.jasper.studio.events;

/**
 * Stand-in (see A3DJasperStudioWrapper): the callbacks a panel receives about the installation
 * and the launch of the report designer host program.
 */
public interface IJasperStudioFrameworkEvents {

	void fireFrameWorkInstallationBegin();

	void fireFrameWorkInstallationFinished();

	void fireFrameworkInstallationFailed();

	void fireJasperStudioLaunchFailed();
}
