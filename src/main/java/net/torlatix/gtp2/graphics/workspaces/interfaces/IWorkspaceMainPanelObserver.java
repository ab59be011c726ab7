/*
 * Declares one no-argument callback that implementing observers receive as a notification.
 */
package net.torlatix.gtp2.graphics.workspaces.interfaces;

public interface IWorkspaceMainPanelObserver
{
  public void onLstWorkspaceChanged();
}
