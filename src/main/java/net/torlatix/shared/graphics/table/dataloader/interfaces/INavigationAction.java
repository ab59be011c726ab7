/*
 * Four paging commands an implementer carries out: first, previous, next and last page.
 */
package net.torlatix.shared.graphics.table.dataloader.interfaces;

public interface INavigationAction {

    public void moveToBegining();

    public void moveToLeft();

    public void moveToRight();

    public void moveToEnd();

}
