/*
 * Subinterface that adds nothing to IVisitBatimentLeftObserver.
 */
package net.torlatix.ad.graphics.campain.detail.Observers;

public interface IVisitLeftPanelObserver extends IVisitBatimentLeftObserver {
}
