package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

import org.jdesktop.swingx.VerticalLayout;

/**
 * <b>Make a pannel for a corresponding toolbar</b><br>
 */
public class JPannelToolbarHelpMaker extends JPanel
{
    /**
     * Public and rewritten by setVisible, so it holds the last visibility set, not only the value
     * at start.
     */
    public boolean visibleAtStart = false;
    private static final long serialVersionUID = 2453527221537943824L;

    // Contains the scrolPane
    protected JScrollPane     scrollPane;
    // Contains the scrollPane text
    protected JPanel          dataPanel;

    protected JToolBar        toolBar;
    protected JLabel[]        tabJLabel;

    protected JImageIconList  iconList;

    public JPannelToolbarHelpMaker(JToolBar _toolBar, JLabel[] _tabJLabel, JImageIconList _iconList)
    {
        toolBar = _toolBar;
        tabJLabel = _tabJLabel;
        iconList = _iconList;

        // Reinitialise the general pannel
        this.setLayout(new BorderLayout());
        JLabel helpLabel = new JLabel("Aide", iconList.getImageIcon(ImgResources.F_HELP), JLabel.CENTER);

        // Gestion de la scrollpane
        dataPanel = new JPanel();
        dataPanel.setLayout(new VerticalLayout());
        dataPanel.setBackground(Color.WHITE);

        scrollPane = new JScrollPane(dataPanel);
        scrollPane.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));

        // Ajout de la scrollPane
        this.add(helpLabel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);

        // Goes through the overridden setVisible, which writes the same value back into
        // visibleAtStart.
        this.setVisible(visibleAtStart);
    }

    /**
     * <b>Met à jour le panel d'aide à partir des boutons de la toolbar</b><br>
     */
    public void refresh()
    {
        // The fixed labels are re-added on every refresh; a Swing component has only one parent,
        // so they are moved back from where they were rather than copied.
        dataPanel.removeAll();

        // Mise en place des composants fixes
        for (int iLabel = 0; iLabel != tabJLabel.length; iLabel++)
        {
            dataPanel.add(tabJLabel[iLabel]);
        }

        // Ajout des composants de la toolBar
        int componentCount = toolBar.getComponentCount();

        // The component count is read once; the loop assumes the toolbar does not change while it
        // runs.
        for (int iComponent = 0; iComponent != componentCount; iComponent++)
        {
            // Get the component
            Component currentComponant = toolBar.getComponent(iComponent);

            // Ajout au panel si c'est un jbutton
            if (currentComponant instanceof JButton)
            {
                JButton currentButton = (JButton) currentComponant;

                // Ajout au pannel uniquement si le bouton est visible et enable
                if (currentButton.isVisible() && currentButton.isEnabled())
                {
                    // Make a pannel for current add button to the pannelData
                    JPanel currentPannel = new JPanel();
                    currentPannel.setLayout(new VerticalLayout());
                    currentPannel.setBackground(Color.WHITE);

                    // Add the name of the button if there is some name
                    JLabel labelName = new JLabel();
                    labelName.setBackground(new Color(237, 243, 248));
                    labelName.setBorder(new LineBorder(new Color(204, 204, 255), 1, true));
                    // A JLabel is transparent by default; without setOpaque the background colour
                    // would not be painted.
                    labelName.setOpaque(true);
                    String buttonText = currentButton.getText();
                    if (buttonText != null)
                    {
                        labelName.setText(currentButton.getText());
                    }
                    Icon icon = currentButton.getIcon();
                    if (icon != null)
                    {
                        labelName.setIcon(icon);
                    }
                    currentPannel.add(labelName);

                    // Add the tooltip of the button as description if there is one
                    String tooltipText = currentButton.getToolTipText();
                    // A button without a tooltip gets only its name/icon header and no
                    // description.
                    if (tooltipText != null)
                    {
                        JLabel labelDescription = new JLabel(tooltipText);
                        labelDescription.setBorder(new EmptyBorder(5,0,0,0));
                        currentPannel.add(labelDescription);
                    }

                    // Cadre le currentPannel
                    currentPannel.setBorder(new EmptyBorder(15,5,5,5));

                    // Add the current pannel to the dataPanel
                    dataPanel.add(currentPannel);
                }
            }
        }

        // updateUI re-applies the look and feel and causes a repaint, so the rebuilt help entries
        // show up.
        this.updateUI();
    }

    /**
     * 
     * {@inheritDoc}
     * @see java.awt.Component#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean val)
    {
        // The flag is kept in step with the real visibility, so a later reader of visibleAtStart
        // sees the current state.
        super.setVisible(val);
        this.visibleAtStart = val;
    }
}
