/*
 * Callback receiving a filter's index and its newly chosen value.
 */
package net.torlatix.bdc.graphics.components.event;

public interface A3DBDCRightsSummaryFltEvent { public void onFilterChanged(int idxFlt, Object objChoice);}
