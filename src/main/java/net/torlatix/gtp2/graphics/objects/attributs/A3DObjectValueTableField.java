/*
 * Shows a table attribute as a clickable label; a click or Enter opens an A3DTableFieldFrame as a
 * modal window, and closing it reloads the label from the frame's attribute. The frame field holds
 * the open window, so a second click only shows it again until the window listener clears it on
 * close. Editability is kept in two flags, readOnlyCalculCstr and attributeEditionAllowed, which
 * are read only when a frame is built. The label's text is HTML holding a file icon and the value,
 * truncated, with " ..." added for tables of more than one row; a required empty value turns the
 * label orange.
 */
package net.torlatix.gtp2.graphics.objects.attributs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dobjectform.a3dattributefield.a3dtablefield.frame.A3DTableFieldFrame;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.utils.ModalFrameUtil;
import net.torlatix.shared.lang.Resources;

public class A3DObjectValueTableField extends A3DObjectValue {

    protected JLabel tableLabel;
    protected java.awt.event.MouseListener tableLabelMouseListener;
    /**
     * True when setFieldEditable was called with false; it blocks editing in the next frame
     * opened.
     */
    protected boolean readOnlyCalculCstr = false;
    private WindowListener windowListener;
    /**
     * Non-null only while a table window built by manageTableLabelMouseClic is open.
     */
    private A3DTableFieldFrame frame;

    public A3DObjectValueTableField(final JPanel containerPanel,
            final IGTPObject object,
            final IGTPObjectType objectType,
            final IGTPAttributeTypeCategory currCat,
            final int currentRow,
            final IGTPAttributeType currAtt,
            final IGTPAttribute currInst,
            final Map<IGTPAttribute, IGTPAttributeValue> mapValue) {
        super(containerPanel,
                object,
                objectType,
                currCat,
                currentRow,
                currAtt,
                currInst,
                mapValue);

        setAttributTypeHTMLName(getClass().getResource(ImgResources.pathImgAttributeType("TAB")));
        // The label must exist and hold the attribute value before it is shown, added to the row
        // and given its tooltip, which reads the tableLabel field directly.
        setFieldEditable(attributeEditionAllowed);
        attValueToField(currInst);
        getTableLabel().setVisible(true);
        addComponentIntoRow(getTableLabel(), true);
        setConstraintCalculButton();
        setToolTipText();
        getTableLabel().setName(getDefaultName());
    }

    @Override
    public void setFieldEditable(final boolean editable) {
        // Only records the flag; the label itself looks the same whether or not editing is
        // allowed.
        readOnlyCalculCstr = !editable;
    }

    @Override
    public void defineFocusBorder() {
        getTableLabel().setBorder(BorderFactory.createEtchedBorder(A3DAutoClosePanel.FOCUS_GAINED_BORDER,
                Color.DARK_GRAY));
    }

    @Override
    public void restoreDefaultBorder() {
        getTableLabel().setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }

    protected JLabel getTableLabel() {
        // Built hidden and made visible by the constructor; it is focusable so that the Enter key
        // listener and this object's focus listener receive events.
        if (tableLabel == null) {
            tableLabel = new JLabel();
            tableLabel.setFocusable(true);
            tableLabel.setOpaque(true);
            tableLabel.setVisible(false);
            tableLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            tableLabel.setPreferredSize(new Dimension(300, 22));
            tableLabel.setBackground(UIManager.getColor("TextField.background"));
            tableLabel.setText("CLIQUEZ ICI POUR OUVRIR LE TABLEAU");
            tableLabel.addMouseListener(getTableLabelMouseListener());
            tableLabel.addFocusListener(this);
            tableLabel.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(final KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        manageTableLabelMouseClic();
                    }
                }
            });
        }
        return tableLabel;
    }

    private MouseListener getTableLabelMouseListener() {
        if (tableLabelMouseListener == null) {
            tableLabelMouseListener = new MouseAdapter() {

                @Override
                public void mouseClicked(final MouseEvent e) {
                    manageTableLabelMouseClic();
                }

                @Override
                public void mouseEntered(final java.awt.event.MouseEvent e) {
                    if (getA3dRollOverEvent() != null) {
                        // Hovering publishes the table help text to the roll-over listener, if one
                        // is set.
                        getA3dRollOverEvent().onComponentRollOver(generateConstraintsHelp());
                    }
                }
            };
        }
        return tableLabelMouseListener;
    }

    /**
     * The parameter shadows the tableLabel field, so the component is reached through
     * getTableLabel().
     */
    protected String getTableLabelText(String tableLabel) {
        if (isNecessaryAttributeType() && (getAttributeValue() == null || getAttributeValue().isEmpty())) {
            getTableLabel().setBackground(Color.orange);
        } else {
            getTableLabel().setBackground(UIManager.getColor("TextField.background"));
        }

        // Texts longer than 50 characters keep their first 49 characters plus "...", so a
        // 60-character value becomes 52 characters; a null text is concatenated as "null".
        if (tableLabel != null && tableLabel.length() > 50) {
            tableLabel = tableLabel.substring(0, 49) + "...";
        }

        return "<html><body>"
                + "<table>"
                + "<tr>"
                + "<td width=25px"
                + "><img src=\""
                + getClass().getResource(ImgResources.I_FILE_VIEW) + "\">"
                + "</td>"
                + "<td"
                + "><b>"
                + tableLabel
                + "</b>"
                + "</td>"
                + "</table>"
                + "</body></html>";
    }

    @Override
    protected Insets generateOverlayInsets() {
        return new Insets(0, 0, 10, 0);
    }

    @Override
    protected void addOverlayIcon(final JComponent contentComponent, final String iconUrl, final int location) {
        // Every overlay is placed at location 6, whatever location the caller asks for.
        super.addOverlayIcon(contentComponent, iconUrl, 6);
    }

    @Override
    protected void addOverlayIcons(final JComponent contentComponent, final List<String> iconUrls, final int location) {
        super.addOverlayIcons(contentComponent, iconUrls, 6);
    }

    @Override
    protected void addOverlayText(final JComponent contentComponent, final String text, final int location) {
        super.addOverlayText(contentComponent, text, 6);
    }

    @Override
    protected IGTPAttributeValue fieldToAttValue() {
        // The label is not editable, so the stored value is returned as is and not parsed from the
        // text.
        return getAttributeValue();
    }

    protected void attValueToField(final IGTPAttribute attribut) {
        // With no attribute or value, a placeholder prompt is shown instead.
        String tableLabel = attribut != null && attribut.getValue() != null ? attribut.getValue().getVisibleAttributeValue() : "Cliquez ICI pour ouvrir le tableau";

        // Only the first row's visible value is shown; " ..." marks that more rows exist.
        if (attribut != null && attribut.getValue() != null && attribut.getValue().getRowCount() > 1) {
            tableLabel += " ...";
        }
        getTableLabel().setText(getTableLabelText(tableLabel));

        if (attribut != null) {
            setAttributeValue(attribut.getValue());
        }

        // Recoloured here because getTableLabelText coloured the label before setAttributeValue
        // ran, using the previous value.
        if (isNecessaryAttributeType() && (getAttributeValue() == null || getAttributeValue().isEmpty())) {
            getTableLabel().setBackground(Color.orange);
        } else {
            getTableLabel().setBackground(UIManager.getColor("TextField.background"));
        }
    }

    @Override
    public void attValueToField() {
        attValueToField(getCurrentAttribute());
    }

    /**
     * Observable notifications do not change this field.
     */
    @Override
    public void update(final Observable o, final Object arg) {
    }

    @Override
    protected String generateConstraintsHelp() {
        return Resources.getString("net.torlatix.gtp2.graphics.objects.attributs.helpTableau");
    }

    @Override
    public void setUserValue(final IGTPAttributeValue attValue) {
        // The stored value is the type's validated value, while the label and the change
        // notification use attValue as passed; a null value gives an empty label.
        setAttributeValue(currentAttributeType.getValidValue(attValue));
        getCurrentAttribute().setValue(getAttributeValue());
        getTableLabel().setText(attValue != null ? attValue.getRowCount() > 1
                ? getTableLabelText(attValue.getVisibleAttributeValue() + " ...") : getTableLabelText(attValue.getVisibleAttributeValue()) : "");
        getA3dObjectPropertiesXfer().onPropertiesChanged(getCurrentAttribute(), attValue);
    }

    protected void manageGrabFocus() {
        getTableLabel().requestFocus();
    }

    /**
     * Factory for the table window, overridable by subclasses; any exception it throws is shown to
     * the user as a message.
     */
    protected A3DTableFieldFrame getTableFieldFrame(final boolean attEdition) throws Exception {
        return new A3DTableFieldFrame(getCurrentAttributeType(), getCurrentAttribute(), attEdition, getA3dObjectPropertiesXfer());
    }

    protected void manageTableLabelMouseClic() {
        // While a window is already open, the click only makes it visible again and does not build
        // a second one.
        if (frame == null) {
            // Editing in the window needs both readOnlyCalculCstr to be false and
            // attributeEditionAllowed to be true.
            boolean attEdition = !readOnlyCalculCstr;
            if (attEdition) {
                attEdition = attributeEditionAllowed;
            }
            frame = null;
            String msg = null;
            try {
                frame = getTableFieldFrame(attEdition);
            } catch (final Exception e) {
                e.printStackTrace();
                msg = e.getMessage();
            }
            if (frame == null) {
                // Shows the exception's message, or a null message when the factory returned null
                // without throwing.
                A3DOptionPane.showMessageDialog(DeskTopFrame.getInstance(), msg);
            } else {
                frame.addWindowListener(getWindowListener());
                // Disposing on close fires windowClosed, which reloads the label and clears frame
                // so that the next click builds a new window.
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.setLocationRelativeTo(DeskTopFrame.getInstance());
                final JDialog parent = OCUtils.getJDialog(getContainerPanel());
                frame.setVisible(true);
                // The modal owner is the dialog holding the container panel when there is one, and
                // otherwise the desktop frame.
                ModalFrameUtil.showAsModal(frame, parent != null ? parent : DeskTopFrame.getInstance());
            }
        } else {
            frame.setVisible(true);
        }
    }

    private WindowListener getWindowListener() {
        if (windowListener == null) {
            // One listener is shared by every window this field opens.
            windowListener = new WindowAdapter() {

                @Override
                public void windowIconified(final WindowEvent e) {
                    // Focus goes back to the label when the window is minimised or loses
                    // activation.
                    manageGrabFocus();
                }

                @Override
                public void windowDeactivated(final WindowEvent e) {
                    manageGrabFocus();
                }

                @Override
                public void windowClosed(final WindowEvent e) {
                    manageGrabFocus();
                    // Reads the attribute the window edited back into the label before the
                    // reference is dropped.
                    attValueToField(frame.getAttribute());
                    frame = null;
                }
            };
        }
        return windowListener;
    }

    @Override
    public void disableFieldEdition() {
        // Affects only table windows opened afterwards; an open window keeps the mode it was built
        // with.
        attributeEditionAllowed = false;
    }

    protected void setToolTipText() {
        tableLabel.setToolTipText(buildTooltipText());

    }
}
