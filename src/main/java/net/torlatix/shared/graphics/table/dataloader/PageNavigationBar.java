/*
 * Builds a toolbar of first-page, previous-page and next-page buttons around a label showing the
 * page number, and keeps it in step with a PageDataLoader. Button actions come from
 * NavigationActionFactory, each given this bar as its only INavigationAction listener, and the bar
 * maps each move to a loader call. The loader reports back through pageChanged, which rewrites the
 * label and enables or disables buttons for the current page. setEnabled and
 * manageFirstAndLastPage share saved button states, so re-enabling the bar restores what the
 * current page allows rather than turning every button on.
 */
package net.torlatix.shared.graphics.table.dataloader;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import net.torlatix.shared.graphics.button.A3DJideButton;
import net.torlatix.shared.graphics.table.dataloader.interfaces.INavigationAction;
import net.torlatix.shared.graphics.table.dataloader.interfaces.adapter.IPageDataLoaderAdapter;

public class PageNavigationBar extends JToolBar implements INavigationAction {

    private static final long serialVersionUID = 639874002765821008L;

    protected final PageDataLoader<?> dataLoader;

    protected JLabel                              pageLabel;
    protected JButton                             moveToLeftButton;
    protected JButton                             moveToRightButton;
    protected JButton                             moveToBeginingButton;

    /**
     * True when the last setEnabled call enabled the bar; it starts true so the first disable
     * saves the button states.
     */
    private boolean                               previousCallSetEnabled = true;

    /**
     * These button states are saved before a disable and put back by setEnabled(true);
     * manageFirstAndLastPage also refreshes them after each page move.
     */
    private boolean                               previousMoveToBeginingBtState;
    private boolean                               previousMoveToLeftBtState;
    private boolean                               previousMoveToRightBtState;

    public PageNavigationBar(PageDataLoader<?> dataLoader) {
        this.dataLoader = dataLoader;

        // initUI must run before initEvents, since a pageChanged notification would touch
        // pageLabel and the buttons that initUI creates.
        initUI();
        initEvents();
    }

    protected void initEvents() {
        dataLoader.addObserver(new IPageDataLoaderAdapter() {

            @Override
            public void pageChanged(int currentPage) {
                managePageChanged(currentPage);
            }
        });
    }

    protected void initUI() {
        this.setOpaque(false);
        this.setFloatable(false);
        this.setOrientation(SwingConstants.HORIZONTAL);

        // Each action is given a list holding only this bar as its navigation listener.
        List<INavigationAction> lstObservers = new ArrayList<INavigationAction>();
        lstObservers.add(this);
        moveToBeginingButton = createButton(NavigationActionFactory.createMoveToBeginingAction(lstObservers,
                                                                                               "Passe à la première page du tableau",
                                                                                               "Première page"));
        moveToLeftButton = createButton(NavigationActionFactory.createMoveToLeftAction(lstObservers,
                                                                                       "Passe à la page précédente du tableau",
                                                                                       "Page précédente"));
        moveToRightButton = createButton(NavigationActionFactory.createMoveToRightAction(lstObservers,
                                                                                         "Passe à la page suivante du tableau",
                                                                                         "Page suivante"));
        pageLabel = new JLabel();
        // A minimum width of 80 pixels keeps the page text from being squeezed; the height of 0
        // leaves the height to the layout.
        pageLabel.setMinimumSize(new Dimension(80, 0));
        pageLabel.setBackground(Color.white);

        add(moveToBeginingButton);
        add(moveToLeftButton);
        add(Box.createHorizontalStrut(10));
        add(pageLabel);
        add(Box.createHorizontalStrut(10));
        add(moveToRightButton);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            // States are saved only on the first of several disables; a second disable would
            // otherwise record all three as false, and enabling would then leave them off.
            if (previousCallSetEnabled != enabled) {
                previousMoveToBeginingBtState = moveToBeginingButton.isEnabled();
                previousMoveToLeftBtState = moveToLeftButton.isEnabled();
                previousMoveToRightBtState = moveToRightButton.isEnabled();
            }

            moveToBeginingButton.setEnabled(enabled);
            moveToLeftButton.setEnabled(enabled);
            moveToRightButton.setEnabled(enabled);
        } else {
            // Enabling restores the saved states instead of true, so the first-page, previous and
            // next buttons stay off where the page allows no such move.
            moveToBeginingButton.setEnabled(previousMoveToBeginingBtState);
            moveToLeftButton.setEnabled(previousMoveToLeftBtState);
            moveToRightButton.setEnabled(previousMoveToRightBtState);
        }

        previousCallSetEnabled = enabled;
    }

    protected JButton createButton(AbstractAction action) {
        JideButton button = new A3DJideButton();
        button.setAction(action);
        // The disabled icon is read from the action's disabledIcon value.
        button.setDisabledIcon((Icon) action.getValue("disabledIcon"));
        // Mouse clicks on the button do not move keyboard focus to it.
        button.setRequestFocusEnabled(false);

        return button;
    }

    protected void manageFirstAndLastPage() {
        // Page indexes start at 0, so page 0 turns off the first-page and previous buttons;
        // isLastPage alone decides the next button.
        if (dataLoader.getCurrentPage() == 0) {
            moveToLeftButton.setEnabled(false);
            moveToBeginingButton.setEnabled(false);
        } else {
            moveToLeftButton.setEnabled(true);
            moveToBeginingButton.setEnabled(true);
        }

        if (dataLoader.isLastPage()) {
            moveToRightButton.setEnabled(false);
        } else {
            moveToRightButton.setEnabled(true);
        }

        // Recording the new states here means a later setEnabled(true) restores what fits the
        // current page; on page 0, for example, first-page and previous stay off.
        previousMoveToBeginingBtState = moveToBeginingButton.isEnabled();
        previousMoveToLeftBtState = moveToLeftButton.isEnabled();
        previousMoveToRightBtState = moveToRightButton.isEnabled();
    }

    @Override
    public void moveToBegining() {
        dataLoader.gotoFirstPage(true);
    }

    @Override
    public void moveToLeft() {
        dataLoader.previousPage();
    }

    @Override
    public void moveToRight() {
        dataLoader.nextPage();
    }

    /**
     * Nothing happens here because this bar has no last-page button; PageNavigationBarExtended
     * overrides it.
     */
    @Override
    public void moveToEnd() {

    }

    protected void managePageChanged(int currentPage) {
        // The label shows currentPage exactly as the loader sends it, with no offset added.
        pageLabel.setText("Page " + currentPage);

        manageFirstAndLastPage();
    }

}
