/*
 * A yellow info box showing an icon on the left and a bold, usually HTML, label, inside a scroll
 * pane that can scroll sideways but never vertically. getToolTipPanel builds the content once. The
 * constructors call it through initGUI before any text is set, because both text setters write to
 * the label it creates. Each setter keeps the caller's raw string for getText and gives the HTML
 * body the background #fee78b, which is the panel colour 254, 231, 139 written in hex.
 */
package net.torlatix.component;

import com.jidesoft.swing.JideLabel;
import com.jidesoft.swing.SimpleScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

/**
 * A3DToolTipPanel est une zone d'info-bulle possédant 1 icône et une zone de texte
 */
public class A3DToolTipPanel extends SimpleScrollPane {
    
    private static final long serialVersionUID = -7526125905242654636L;
    private JPanel toolTipPanel;
    private JLabel jLabelIcone;
    private JideLabel jInfoText;
    private String txt;
    
    public A3DToolTipPanel() {
        super();
        initGUI();
    }

    public A3DToolTipPanel(String text) {
        super();
        initGUI();
        setInfoText(text);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Empties the component and drops the label references before the inherited finalizer
        // runs.
        this.removeAll();
        jLabelIcone = null;
        jInfoText = null;
        super.finalize();
    }

    /**
    * Initializes the GUI.
    */
    private void initGUI() {		
        this.setBackground(new Color(254, 231, 139));
        this.setBorder(new LineBorder(new Color(235, 152, 27), 1, false));
        this.setMinimumSize(new Dimension(50, 36));
        setHorizontalScrollBarPolicy(SimpleScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // With vertical scrolling off, text taller than the viewport cannot be scrolled to; only
        // long lines get a horizontal bar.
        setVerticalScrollBarPolicy(SimpleScrollPane.VERTICAL_SCROLLBAR_NEVER);
        setViewportView(getToolTipPanel());
    }

    /**
    * This method initializes toolTipPanel
    * 
    */
    protected JPanel getToolTipPanel() {
        if(toolTipPanel == null) {
            toolTipPanel = new JPanel(new BorderLayout());
            toolTipPanel.setBackground(new Color(254, 231, 139));
            toolTipPanel.setMinimumSize(new Dimension(50, 32));
            jLabelIcone = new JLabel();
            toolTipPanel.add(jLabelIcone, BorderLayout.WEST);
            jLabelIcone.setBackground(new Color(254, 231, 139));
            // config icone
            jLabelIcone.setIcon(ImgResources.getImageIcon(ImgResources.I_HELP_32x32));
            jInfoText = new JideLabel();
            // Placeholder text from the resource bundle, shown until a setter replaces it.
            jInfoText.setText(Resources.getString("net.torlatix.component.A3DToolTipPanel.default"));
            jInfoText.setOpaque(true);
            jInfoText.setFont(new Font("Arial", Font.BOLD, 11));
            jInfoText.setBackground(new Color(254, 231, 139));
            jInfoText.setAutoscrolls(true);
            toolTipPanel.add(jInfoText, BorderLayout.CENTER);
            
        }
        return toolTipPanel;
    }
    
    public void setInfoText(String text) {
        txt = text;
        // Only the first "body" is changed, so "<html><body>Hi</body></html>" becomes "<html><body
        // bgcolor=\"#fee78b\">Hi</body></html>" with the closing tag untouched. Text that already
        // has "body bgcolor" is left as is, and null or empty text skips the check.
        if (A3DStringUtils.stringNotNullOrEmpty(text) && text.contains("body") && !text.contains("body bgcolor")) {
            text = text.replaceFirst("body", "body bgcolor=\"#fee78b\"");
        }
        this.jInfoText.setText(text);
    }
    
    public void setHtmlText(String text) {
        txt = text;
        // Wraps a fragment in a full HTML document, so callers pass text without html or body
        // tags.
        String displayText = "<html><body bgcolor=\"#fee78b\">" +text+ "</body></html>";
        this.jInfoText.setText(displayText);
    }
    
    public String getText() {
        return txt;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Forwards the state to the label so its text is drawn disabled too.
        this.jInfoText.setEnabled(enabled);
    }
    
}
