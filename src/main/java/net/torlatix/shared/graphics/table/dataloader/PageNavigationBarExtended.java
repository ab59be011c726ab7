/*
 * Extends the page bar with a last-page button, an editable page-number field and a label with the
 * total page count. initUI is replaced as a whole, so every control, including the inherited
 * buttons, is built here, and it runs from the superclass constructor. Pressing Enter in the field
 * asks the loader to jump to the typed page. Every button refresh also updates the last-page
 * button and the total. The last-page button follows the same rule as the next-page button, both
 * in the page checks and in setEnabled.
 */
package net.torlatix.shared.graphics.table.dataloader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.torlatix.component.a3dfield.textfield.A3DIntegerTextField;
import net.torlatix.shared.graphics.table.dataloader.interfaces.INavigationAction;

public class PageNavigationBarExtended extends PageNavigationBar {

    private static final long        serialVersionUID = 6861464370725969326L;

    protected JButton                moveToEndButton;
    protected A3DIntegerTextField    numberPage;
    protected JLabel                 nbPageLabel;

    public PageNavigationBarExtended(PageDataLoader<?> dataLoader) {
        super(dataLoader);
    }

    @Override
    protected void initUI() {
        setOpaque(false);
        setFloatable(false);
        setOrientation(SwingConstants.HORIZONTAL);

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
        moveToEndButton = createButton(NavigationActionFactory.createMoveToEndAction(lstObservers,
                                                                                     "Passe à la dernière page du tableau",
                                                                                     "Dernière page"));
        pageLabel = new JLabel();
        pageLabel.setMinimumSize(new Dimension(80, 0));
        pageLabel.setBackground(Color.white);
        // This is a fixed prefix: unlike in the base bar, the page number lives in numberPage,
        // which managePageChanged updates.
        pageLabel.setText("Page ");

        numberPage = new A3DIntegerTextField("1");
        numberPage.setBorneMin(0);
        numberPage.setColumns(3);
        numberPage.setBackground(Color.white);
        numberPage.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // Only Enter triggers a jump, checked on key release, so typing digits alone never
                // changes the page.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    manageGoToPage();
                }
            }
        });

        nbPageLabel = new JLabel();
        nbPageLabel.setMinimumSize(new Dimension(80, 0));
        nbPageLabel.setBackground(Color.white);
        // The total is the last page index plus one, so a getLastPage() of 4 shows " / 5";
        // computeTotalPages refreshes it later.
        nbPageLabel.setText(" / " + (dataLoader.getLastPage() + 1));

        add(moveToBeginingButton);
        add(moveToLeftButton);
        add(Box.createHorizontalStrut(10));
        add(pageLabel);
        add(numberPage);
        add(nbPageLabel);
        add(Box.createHorizontalStrut(10));
        add(moveToRightButton);
        add(moveToEndButton);
    }

    /**
     * The last-page button follows the next-page button, as in manageFirstAndLastPage.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // This runs after super so it copies the next-page button's state, whether that state was
        // just forced off or restored from the saved state.
        moveToEndButton.setEnabled(moveToRightButton.isEnabled());
    }

    @Override
    public void moveToEnd() {
        dataLoader.gotoLastPage();
    }

    @Override
    protected void managePageChanged(int currentPage) {
        // The buttons are refreshed first, then the field shows currentPage as sent, while
        // pageLabel keeps its fixed text.
        manageFirstAndLastPage();

        numberPage.setText(String.valueOf(currentPage));
    }

    protected void manageGoToPage() {
        // The raw field text is passed to goToPage; when goToPage returns false the field is reset
        // to 1, and the buttons and total are refreshed either way.
        if (!dataLoader.goToPage(numberPage.getText(), true)) {
            numberPage.setText("1");
        }

        manageFirstAndLastPage();
    }

    @Override
    protected void manageFirstAndLastPage() {
        super.manageFirstAndLastPage();

        // This mirrors the next-page rule, so on the last page neither next nor last is enabled.
        if (dataLoader.isLastPage()) {
            moveToEndButton.setEnabled(false);
        } else {
            moveToEndButton.setEnabled(true);
        }

        // The total is recomputed on every button refresh so it follows the loader's current
        // getLastPage value.
        computeTotalPages();
    }

    /**
     * Passes the loaded record count straight through from the loader.
     */
    public int getNbLoadedRecords() {
        return dataLoader.getNbLoadedRecords();
    }

    public void computeTotalPages() {
        // The null check skips the update when initUI has not yet created the label.
        if (nbPageLabel != null) {
            nbPageLabel.setText(" / " + (dataLoader.getLastPage() + 1));
        }
    }
}
