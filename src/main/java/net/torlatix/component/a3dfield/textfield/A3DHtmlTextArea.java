/*
 * A single-line HTML text field shows only the first line of its value and can open a taller
 * editor on the root pane's glass pane, placed at the field's own position. The full value lives
 * in `text`: `setText` puts its first line into `textPane` and all of it into the overlay's
 * editor, and the key handlers copy edits back into `text`. `isExpanded` guards `expandArea` and
 * `collapseArea`. Component, ancestor, hierarchy and root-pane listeners move the overlay, clip it
 * or close it. Validation runs through two `VerificateurSaisie` documents installed by
 * `addVerificateur` and marks an invalid value by changing the background colour.
 */
package net.torlatix.component.a3dfield.textfield;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretListener;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

/**
 * Zone de texte disposant d'un label à droite permettant d'ouvrir une
 * glassPane
 */
public class A3DHtmlTextArea extends A3DAutoClosePanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Content of the overlay: a borderless scroll pane around an HTML editor, with a collapse icon
     * in a column on the right. Clicking the icon or moving focus out of the editor calls the
     * outer `collapseArea`.
     */
    class EditorPaneTextAreaGlassPane extends JPanel
    {
        private static final long serialVersionUID = -4288267774825844936L;
        private final JEditorPane editorPane;

        protected JScrollPane scrollPane;
        protected JPanel labelPanel;

        public EditorPaneTextAreaGlassPane()
        {
            setOpaque(true);
            setLayout(new BorderLayout());
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout(0, 0));

            editorPane = new JEditorPane();
            editorPane.setContentType("text/html");
            editorPane.setFont(new Font("Courier New", Font.PLAIN, 12));
            // The editor starts read-only; only the outer `setEditable` turns it editable.
            editorPane.setEditable(false);
            scrollPane = new JScrollPane(editorPane);
            scrollPane.setBorder(null);
            labelPanel = new JPanel();

            // The icon column takes the editor's background so that it blends with the text area.
            labelPanel.setBackground(editorPane.getBackground());
            labelPanel.setLayout(new BorderLayout(0, 0));
            JLabel label = new JLabel();
            label.setIcon(ImgResources.getImageIcon(ImgResources.F_TEXT_AREA_UP));

            // The green folder resource must be on the classpath, because `getResource` returning
            // null would make `toString` throw while the field is being built.
            String expandLabelTooltip = HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour réduire la zone de texte", "Information",
                    getClass().getResource(ImgResources.I_FOLDER_GREEN).toString());
            label.setToolTipText(expandLabelTooltip);

            label.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    collapseArea();
                }

            });

            // NORTH keeps the icon at the top of the column instead of centring it vertically.
            labelPanel.add(label, BorderLayout.NORTH);
            mainPanel.add(scrollPane, BorderLayout.CENTER);
            mainPanel.add(labelPanel, BorderLayout.EAST);

            mainPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
            add(mainPanel, BorderLayout.CENTER);

            // Réduit la zone de texte à la perte du focus
            editorPane.addFocusListener(new FocusListener()
            {
                @Override
                public void focusGained(FocusEvent e)
                {

                }

                @Override
                public void focusLost(FocusEvent e)
                {
                    collapseArea();
                }
            });
        }

        public JEditorPane getEditorPane()
        {
            return editorPane;
        }

        /**
         * With content type text/html, `JEditorPane.getText` returns the serialized HTML document,
         * not just the characters that were typed.
         */
        public String getText()
        {
            return editorPane.getText();
        }

    }

    // Border
    protected static final Color borderColor = new Color(16, 46, 121);

    // Validité du texte contenu
    protected Color invalidColor;
    /**
     * When true, `checkFieldValidity` paints `invalidColor` behind an invalid value, but only
     * while an enabled verifier is installed.
     */
    protected boolean colorWhenInvalid;
    /**
     * When true, a null or blank value counts as invalid.
     */
    protected boolean necessary;
    /**
     * Size limits passed to the verifiers; they are stored here so that `addVerificateur` can use
     * them even if they were set earlier.
     */
    protected Integer minSize;
    protected Integer maxSize;
    /**
     * Document and verifier of the single-line pane; it stays null until `addVerificateur` runs,
     * and every validation branch checks for that null.
     */
    protected VerificateurSaisie verif;
    /**
     * Twin verifier installed as the overlay editor's document; it is created together with
     * `verif`, so the code treats it as non-null whenever `verif` is non-null.
     */
    protected VerificateurSaisie verifArea;
    /**
     * Result of the last `checkFieldValidity` call, read by the key handlers to choose which
     * callback to fire.
     */
    protected boolean isValid;

    /**
     * A single callback slot; each registration replaces the previous one.
     */
    protected EventA3DTextFieldValidity event = null;
    // Le conteneur de la zone de texte (Formulaire, dialogue...)
    protected JPanel containerPanel;

    // La glassPane pour gérer la zone de texte supplémentaire
    protected EditorPaneTextAreaGlassPane glassPane;

    /**
     * Shows only the first line of `text`; it is read-only whenever the value contains a newline.
     */
    private JTextPane textPane;
    protected JLabel expandLabel;

    // Variable d'état
    boolean isExpanded = false;

    // Listeners
    protected TextAreaFocusListener focusListener;
    /**
     * Registered on `textPane` only while the value is multi-line, so that a click makes the
     * expand icon blink.
     */
    protected TextFieldMouseListener mouseListener;

    // Valeur de la zone de texte
    protected String text;
    /**
     * The requested editability, kept so that `setText` can make the pane editable again when the
     * value returns to a single line.
     */
    protected boolean editable;

    // Icône
    protected static ImageIcon expandIcon = ImgResources.getImageIcon(ImgResources.F_TEXT_AREA_DOWN);
    /**
     * The blink timer alternates between these two shared instances and compares icons by
     * reference.
     */
    protected static ImageIcon expandIconBlink = ImgResources.getImageIcon(ImgResources.F_TEXT_AREA_DOWN_RED);

    // Hauteur de la zone de texte étendue
    protected static int TEXTAREA_HEIGHT = 105;

    // /////////////////////////////////////////////////////////////////////////////////
    // Initialisation
    // /////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructeur Principal
     */
    protected A3DHtmlTextArea(JPanel containerPanel)
    {
        // Order matters: `initTextArea` creates `textPane` and `glassPane`, which `setText` then
        // writes to. With "" the value is single-line and `editable` is true, so `textPane` ends
        // up editable with no blink listener.
        initTextArea(containerPanel);
        initDefaultValue("");
    }

    /**
     * The only public way to build a field; the container should already be inside a root pane, or
     * the root-pane listeners are not registered.
     */
    public static A3DHtmlTextArea createA3DTextArea(JPanel containerPanel)
    {
        return new A3DHtmlTextArea(containerPanel);
    }

    public JTextPane getTextPane()
    {
        return textPane;
    }

    public JLabel getExpandLabel()
    {
        return expandLabel;
    }

    /**
     * Initialisation main graphique+attributs
     */
    private void initTextArea(JPanel containerPanel)
    {
        // reglage des attributs principaux
        this.containerPanel = containerPanel;

        // The defaults leave validation inert: no size limits, no verifiers, not required, and
        // `isValid` false until the first check.
        invalidColor = Color.ORANGE;
        colorWhenInvalid = true;

        necessary = false;

        minSize = null;
        maxSize = null;
        verif = null;
        verifArea = null;

        isValid = false;
        isExpanded = false;
        editable = true;

        setLayout(new BorderLayout(0, 0));

        // The pane neither fills the viewport in width nor in height, and its preferred height is
        // one line of its font plus 5 px. With a font height of 15, for example, it asks for 20
        // px, while the width of 10 lets the BorderLayout stretch it.
        textPane = new JTextPane()
        {
            private static final long serialVersionUID = 8384860239645322894L;

            @Override
            public boolean getScrollableTracksViewportWidth()
            {
                return false;
            }

            @Override
            public boolean getScrollableTracksViewportHeight()
            {
                return false;
            }

            @Override
            public Dimension getPreferredSize()
            {
                return new Dimension(10,
                        textPane.getFontMetrics(textPane.getFont()).getHeight() + 5);
            }
        };
        // The pane starts read-only; `setText` in the constructor turns it editable for the empty
        // single-line default.
        textPane.setEditable(false);
        textPane.setFocusable(false);
        textPane.setContentType("text/html");
        textPane.setFont(new Font("Courier New", Font.PLAIN, 12));

        focusListener = new TextAreaFocusListener();
        mouseListener = new TextFieldMouseListener();

        // Must exist before the first `setText`, which writes into its editor.
        glassPane = new EditorPaneTextAreaGlassPane();

        expandLabel = new JLabel();
        expandLabel.setIcon(expandIcon);

        String expandLabelTooltip = HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour étendre la zone de texte", "Information",
                getClass().getResource(ImgResources.I_FOLDER_GREEN).toString());
        expandLabel.setToolTipText(expandLabelTooltip);
        expandLabel.setOpaque(false);
        // Clicking the arrow icon is the explicit way to open the overlay.
        expandLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                expandArea();
            }
        });

        add(textPane, BorderLayout.CENTER);
        add(expandLabel, BorderLayout.EAST);

        restoreDefaultBorder();

        // `addRootPaneListener` registers nothing unless `containerPanel` already has a root pane
        // at this point.
        addFocusListener();
        addMouseListener();
        addComponentListener();
        addAncestorListener();
        addHierarchyListener();
        addRootPaneListener();

        this.setParentDefaultFocus(getTextPane());

    }

    @Override
    protected void restoreDefaultBorder()
    {
        // The field draws no border of its own.
        setBorder(null);
    }

    /**
     * Etend la textArea
     */
    private void expandArea()
    {
        // The guard stops repeated triggers (click, key, focus) from adding `glassPane` twice. The
        // root pane's glass pane must be a JPanel for the cast below to succeed.
        if (!isExpanded)
        {
            // Récupération de la glassPane
            JPanel glass = (JPanel) containerPanel.getRootPane().getGlassPane();
            // A null layout lets the explicit `setBounds` below decide the overlay's place.
            glass.setLayout(null);
            Dimension glassSize = glass.getSize();
            Rectangle compRect = getBounds();
            int boxHeight = TEXTAREA_HEIGHT; // taille définitive de la boite

            // extension
            Point compLocation = SwingUtilities.convertPoint(this, 0, 0, glass);

            // Clipping example: with a glass height of 400 and the field at y=350, 350+105=455
            // exceeds 400, so the overlay gets a height of 400-350=50.
            if (compLocation.y + boxHeight > glassSize.height)
            {
                // extension sur la partie de la glassPane disponible en dessous
                // de la textArea
                glassPane.setBounds(compLocation.x, compLocation.y, (int) getBounds().getWidth(), glassSize.height - compLocation.y);
            }
            else
            {
                glassPane.setBounds(compLocation.x, compLocation.y, (int) getBounds().getWidth(), boxHeight);
            }

            // affichage de la glassPane
            glass.add(glassPane);
            isExpanded = true;

            // Ajout du texte
            glassPane.getEditorPane().setText(text);

            // The glass pane is shown only after the overlay has been added and filled.
            glass.setVisible(true);

            if (text != null)
            {
                // The caret goes to the end so that typing continues after the existing content;
                // this is skipped for a null value.
                glassPane.getEditorPane().setCaretPosition(glassPane.getEditorPane().getDocument().getLength());
            }

            // From here on, the editor's focus-lost listener closes the overlay once focus leaves
            // it.
            glassPane.getEditorPane().requestFocus();
        }
    }

    /**
     * Réduit la textArea
     */
    private void collapseArea()
    {
        // Many listeners and `setVisible` call this method, so it does nothing when the overlay is
        // already closed.
        if (isExpanded)
        {
            // réduction pour tous les composants
            JPanel glass = (JPanel) containerPanel.getRootPane().getGlassPane();
            // Re-applying `text` splits it again between the two panes and recomputes single-line
            // editability from the edited value.
            setText(text);
            glass.remove(glassPane);
            // The whole glass pane is hidden, not just this overlay.
            glass.setVisible(false);
            isExpanded = false;

            textPane.requestFocus(); // rend le focus à la textArea

            // Rafraichissement du container
            revalidate();
            repaint();
        }
    }

    public void collapseGlassPane()
    {
        collapseArea();
    }

    /**
     * Both showing and hiding close any open overlay.
     */
    @Override
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        collapseArea();
    }

    // ///////////////////////////////////////////////////////////////
    // Outils
    // ///////////////////////////////////////////////////////////////

    @Override
    public DefaultOverlayable getLabelOverlayContainer()
    {
        // The overlay wrapper is built lazily, once, with 5 px insets at the top and bottom.
        if (labelOverlayContainer == null)
        {
            labelOverlayContainer = new DefaultOverlayable(this);
            labelOverlayContainer.setOverlayLocationInsets(new Insets(5, 0, 5, 0));
            labelOverlayContainer.setOpaque(false);
        }
        return labelOverlayContainer;
    }

    protected Collection<JComponent> ownCompoEvents;

    @Override
    public Collection<JComponent> getOwnMouseEventComponent()
    {
        // The set is built on first use and cached, so later replacements of the label or overlay
        // container are not reflected in it.
        if (ownCompoEvents == null)
        {
            ownCompoEvents = new HashSet<JComponent>();
            ownCompoEvents.add(getExpandLabel());
            ownCompoEvents.add(getLabelOverlayContainer());
        }
        return ownCompoEvents;
    }

    private void initDefaultValue(String def)
    {
        setText(def);
    }

    // ///////////////////////////////////////////////////////////////
    // Get et Set
    // ///////////////////////////////////////////////////////////////

    /**
     * Renvoie le texte de la glassPane si elle est ouverte, sinon celui de la
     * zone de texte
     */
    public String getText()
    {
        // Both branches return serialized HTML from a pane; `getAllText` returns the stored raw
        // value instead.
        if (isExpanded)
        {
            return glassPane.getText();
        }
        else
        {
            return textPane.getText();
        }
    }

    /**
     * Renvoie le texte de la zone de texte (conserve les \n)
     */
    public String getAllText()
    {
        // Returns `text` unchanged when it is non-empty, otherwise an empty string, so the result
        // is never null.
        String res = new String();
        if (A3DStringUtils.stringNotNullOrEmpty(text))
        {
            res = text;
        }

        return res;
    }

    public Color getInvalidColor()
    {
        return invalidColor;
    }

    public boolean isColorWhenInvalid()
    {
        return colorWhenInvalid;
    }

    public boolean isNecessary()
    {
        return necessary;
    }

    public Integer getMinSize()
    {
        return minSize;
    }

    public Integer getMaxSize()
    {
        return maxSize;
    }

    public VerificateurSaisie getVerif()
    {
        return verif;
    }

    public void setInvalidColor(Color invalidColor)
    {
        this.invalidColor = invalidColor;
    }

    public void setColorWhenInvalid(boolean colorWhenInvalid)
    {
        this.colorWhenInvalid = colorWhenInvalid;
    }

    public void setNecessary(boolean necessary)
    {
        // Changing the requirement takes effect on the next check, which runs at once here if a
        // verifier is enabled.
        this.necessary = necessary;
        // verif is null until addVerificateur has run, so no check is made before then.
        if ((verif != null) && verif.isEnable())
        {
            checkFieldValidity();
        }
    }

    public void setText(String t)
    {
        // Example "a\nb": `textPane` shows "a", the editor receives "a\nb", and because the value
        // is multi-line `textPane` becomes read-only and gets the blink listener. A null value
        // passes through as null and counts as single-line.
        text = t;
        // Simplification de l'affichage avec seulement la première ligne
        textPane.setText(getFirstLineOfText(t));
        glassPane.getEditorPane().setText(text);

        if (isMultilineText(t))
        {
            if (textPane.isEditable())
            {
                // rend la textArea non editable
                textPane.setEditable(false);
                addMouseListener();
            }
        }
        else
        {
            // The single-line branch acts only when the pane is read-only, then restores editing
            // if `editable` allows it and drops the blink listener.
            if (!textPane.isEditable())
            {
                // Mode édition
                if (editable)
                {
                    textPane.setEditable(true);
                }
                removeMouseListener();
            }
        }
    }

    public void setMinSize(Integer minSize)
    {
        // The limit reaches the verifiers only if they are installed; otherwise it is just stored
        // for `addVerificateur`.
        if (verif != null)
        {
            verifArea.setMinSize(minSize);
            verif.setMinSize(minSize);
        }
        this.minSize = minSize;
        if ((verif != null) && verif.isEnable())
        {
            checkFieldValidity();
        }
    }

    public void setMaxSize(Integer maxSize)
    {
        // Same forwarding as `setMinSize`: verifiers first if present, then the stored value, then
        // an immediate re-check if enabled.
        if (verif != null)
        {
            verif.setMaxSize(maxSize);
            verifArea.setMaxSize(maxSize);
        }
        this.maxSize = maxSize;
        if ((verif != null) && verif.isEnable())
        {
            checkFieldValidity();
        }
    }

    public void addEventA3DFieldValidity(EventA3DTextFieldValidity event)
    {
        this.event = event;
    }

    public void disableVerif()
    {
        // Before `addVerificateur` this does nothing; afterwards it also clears any invalid colour
        // by resetting the background to white.
        if (verif != null)
        {
            verif.disable();
            verifArea.disable();
            setBackground(Color.WHITE);
        }
    }

    public void enableVerif()
    {
        if (verif != null)
        {
            // Enabling re-validates at once so that the colour matches the current value.
            verif.enable();
            verifArea.enable();
            checkFieldValidity();
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Evenements
    // /////////////////////////////////////////////////////////////////////////////////

    private void addFocusListener()
    {
        // Only focus loss matters here: `TextAreaFocusListener` sends it to `fieldFocusLost`,
        // which validates.
        textPane.addFocusListener(focusListener);
    }

    /**
     * Perte du Focus d'un TextField Surdéfinissable
     */
    protected void fieldFocusLost(FocusEvent event)
    {
        checkFieldValidity();
    }

    /**
     * Gain du Focus d'un TextField Surdéfinissable
     */
    protected void fieldFocusGained(FocusEvent event)
    {
        // Opens the overlay; this does nothing if it is already open.
        expandArea();
    }

    /**
     * Listener de la souris (Pour l'expand label)
     */
    private void addMouseListener()
    {
        // `setText` can call this many times, and AWT would register the same listener again, so a
        // duplicate is checked for first.
        if (!Arrays.asList(textPane.getMouseListeners()).contains(mouseListener))
        {
            textPane.addMouseListener(mouseListener);
        }
    }

    private void removeMouseListener()
    {
        // Removing a listener that is not registered has no effect, so this is called without a
        // check.
        textPane.removeMouseListener(mouseListener);
    }

    /**
     * Relâchement d'une touche dans un TextField Surdéfinissable
     */
    protected void fieldKeyReleased(KeyEvent event)
    {
        // In editable single-line mode, the pane's content becomes the value and is mirrored into
        // the editor, validated and reported to the callback.
        if (textPane.isEditable())
        {
            text = textPane.getText();
            if (glassPane != null)
            {
                glassPane.getEditorPane().setText(text);
            }

            checkFieldValidity();
            if (this.event != null)
            {
                if (isValid)
                {
                    this.event.onFieldIsValid();
                }
                else
                {
                    this.event.onFieldIsInvalid();
                }
            }

            // Enter appends a newline to the value and opens the overlay, whose editor then
            // receives the value with that newline.
            if (event.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // ouvre la zone de texte dans une glassPane
                text = text + '\n';
                expandArea();
            }
            else
            {
                // Measured with this component's font: for example, a text 210 px wide in a 200 px
                // pane opens the overlay.
                if (textPane.getFontMetrics(getFont()).stringWidth(text) > textPane.getWidth())
                {
                    // ouvre la zone de texte dans une glassPane
                    expandArea();
                }
            }
        }
        else
        {
            // texte multiligne -> glass pane
            expandArea();
        }
    }

    /**
     * Relâchement d'une touche dans la zone de texte étendue
     */
    protected void textAreaKeyReleased(KeyEvent event)
    {
        // The overlay editor is the source of the value while it is open; on Escape,
        // `collapseArea` hands that value back to the single-line pane.
        text = glassPane.getText();

        checkFieldValidity();
        if (this.event != null)
        {
            if (isValid)
            {
                this.event.onFieldIsValid();
            }
            else
            {
                this.event.onFieldIsInvalid();
            }
        }
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            collapseArea();
        }

    }

    /**
     * Listener du composant permet de resize et repositionner la textArea si le
     * composant bouge
     */
    public void addComponentListener()
    {
        // Hiding the field closes the overlay; moving or resizing it moves the overlay along with
        // it.
        addComponentListener(new ComponentListener()
        {
            @Override
            public void componentHidden(ComponentEvent e)
            {
                collapseArea();
            }

            @Override
            public void componentMoved(ComponentEvent e)
            {
                adjustTextAreaSizeAndPosition();
            }

            @Override
            public void componentResized(ComponentEvent e)
            {
                adjustTextAreaSizeAndPosition();
            }

            @Override
            public void componentShown(ComponentEvent e)
            {
            }
        });
    }

    /**
     * Listener pour adapter la taille de la textArea au composant
     */
    public void addAncestorListener()
    {
        addAncestorListener(new AncestorListener()
        {
            @Override
            public void ancestorMoved(AncestorEvent event)
            {
                // Moves of any ancestor, such as scrolling in a viewport, also reposition the
                // overlay.
                adjustTextAreaSizeAndPosition();
            }

            @Override
            public void ancestorAdded(AncestorEvent event)
            {
            }

            @Override
            public void ancestorRemoved(AncestorEvent event)
            {
            }

        });
    }

    public void addHierarchyListener()
    {
        addHierarchyListener(new HierarchyListener()
        {
            @Override
            public void hierarchyChanged(HierarchyEvent e)
            {
                // Hierarchy changes cover re-parenting and changes in showing state; the
                // adjustment closes the overlay when the container is no longer showing.
                adjustTextAreaSizeAndPosition();
            }
        });
    }

    private void addRootPaneListener()
    {
        // Listeners on the root pane are registered only if the container already has one when the
        // field is constructed; nothing retries later.
        if ((containerPanel != null) && (containerPanel.getRootPane() != null))
        {
            containerPanel.getRootPane().addComponentListener(new ComponentListener()
            {
                @Override
                public void componentHidden(ComponentEvent e)
                {
                    collapseArea();
                }

                @Override
                public void componentMoved(ComponentEvent e)
                {
                    adjustTextAreaSizeAndPosition();
                }

                @Override
                public void componentResized(ComponentEvent e)
                {
                    adjustTextAreaSizeAndPosition();
                }

                @Override
                public void componentShown(ComponentEvent e)
                {
                }
            });

            containerPanel.getRootPane().addAncestorListener(new AncestorListener()
            {
                @Override
                public void ancestorMoved(AncestorEvent event)
                {
                    adjustTextAreaSizeAndPosition();
                }

                @Override
                public void ancestorAdded(AncestorEvent event)
                {
                }

                @Override
                public void ancestorRemoved(AncestorEvent event)
                {
                }

            });
        }
    }

    /**
     * Adapter la taille de la textarea au composant
     */
    private void adjustTextAreaSizeAndPosition()
    {
        // Three stages run in turn: close if the container is not showing, close if the field has
        // scrolled above its parent's top (negative y), then reposition. A close in an earlier
        // stage sets `isExpanded` false, which skips the later stages.
        if (isExpanded && (containerPanel != null) && !containerPanel.isShowing())
        {
            collapseArea();
        }
        if (isExpanded && (containerPanel != null) && (containerPanel.getParent() != null))
        {
            Point compLocation = SwingUtilities.convertPoint(containerPanel, getBounds().x, getBounds().y, containerPanel.getParent());
            if (compLocation.y < 0)
            {
                collapseArea();
            }
        }
        if (isExpanded)
        {
            JPanel glass = (JPanel) containerPanel.getRootPane().getGlassPane();
            Dimension glassSize = glass.getSize();
            Rectangle compRect = getBounds();
            Point compLocationInGlass = SwingUtilities.convertPoint(containerPanel, compRect.x, compRect.y, glass);
            Point compLocationInContainer;
            Dimension containerSize;

            // Inside a scroll pane, the location is measured in the scroll pane and the visible
            // size is the viewport's, not the whole scrolled panel's.
            if ((containerPanel.getParent() != null) && (containerPanel.getParent() instanceof JViewport))
            {
                compLocationInContainer = SwingUtilities.convertPoint(containerPanel, compRect.x, compRect.y,
                        containerPanel.getParent().getParent());
                containerSize = containerPanel.getParent().getSize();
            }
            else
            {
                compLocationInContainer = SwingUtilities.convertPoint(containerPanel, compRect.x, compRect.y, containerPanel.getParent());
                containerSize = containerPanel.getSize();
            }

            // Redimensionnement de la textArea
            int boxHeight = TEXTAREA_HEIGHT; // taille définitive de la boite

            // Example: with a glass height of 400, the field at y=350, a visible container height
            // of 300 and the field at 280 in it, 300-280=20>0 gives a height of 50; at 320 the
            // result is -20 and the overlay closes.
            if (compLocationInGlass.y + boxHeight > glassSize.height)
            {
                if (containerSize.height - compLocationInContainer.y > 0)
                {
                    // ajout uniquement sur la partie dispo
                    glassPane.setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) getBounds().getWidth(), glassSize.height
                            - compLocationInGlass.y);
                }
                else
                {
                    // Aucun place libre disponible
                    collapseArea(); // on supprime la glassPane
                }
            }
            else
            {
                glassPane.setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) getBounds().getWidth(), boxHeight);
            }

            // Redessin
            glassPane.revalidate();
            glassPane.repaint();
        }
    }

    // ///////////////////////////////////////////////////////////////
    // Outils
    // ///////////////////////////////////////////////////////////////

    /**
     * Renvoie le texte s'il n'est pas multiligne, sinon la première ligne
     */
    public String getFirstLineOfText(String t)
    {
        // Simplification de l'affichage avec seulement la premiere ligne
        if ((t != null) && isMultilineText(t) && (t.length() > 0))
        {
            // The text is cut at the first newline: "abc\ndef" gives "abc", and "\nx" gives "".
            return t.substring(0, t.indexOf('\n'));
        }
        else
        {
            return t;
        }
    }

    /**
     * Vérifie si le texte est multiligne
     */
    public boolean isMultilineText(String t)
    {
        if (t != null)
        {
            // Only '\n' counts as a line break; a lone '\r' does not.
            return (t.indexOf('\n') != -1);
        }

        return false;
    }

    @Override
    public void setForeground(Color fgColor)
    {
        // A JPanel constructor can call these setters before `textPane` and `glassPane` are
        // assigned, so both are checked for null; after that, both panes follow the colour.
        super.setForeground(fgColor);

        if (getTextPane() != null)
        {
            getTextPane().setForeground(fgColor);
        }
        if ((glassPane != null) && (glassPane.getEditorPane() != null))
        {
            glassPane.getEditorPane().setForeground(fgColor);
        }

    }

    @Override
    public void setBackground(Color bgColor)
    {
        super.setBackground(bgColor);

        if (getTextPane() != null)
        {
            // The same propagation as `setForeground`; `checkFieldValidity` relies on it to colour
            // both panes.
            getTextPane().setBackground(bgColor);
        }
        if ((glassPane != null) && (glassPane.getEditorPane() != null))
        {
            glassPane.getEditorPane().setBackground(bgColor);
        }

    }

    @Override
    public void setFont(Font font)
    {
        super.setFont(font);

        if (getTextPane() != null)
        {
            // The same propagation; `fieldKeyReleased` measures text with this component's font.
            getTextPane().setFont(font);
        }
        if ((glassPane != null) && (glassPane.getEditorPane() != null))
        {
            glassPane.getEditorPane().setFont(font);
        }

    }

    /**
     * Verifie la validité du field
     */
    public boolean checkFieldValidity()
    {
        boolean res = true;

        // If the value is required and blank, it is read again from the overlay editor when that
        // editor has text, otherwise from the single-line pane.
        if (necessary && ((text == null) || !A3DStringUtils.stringNotNullOrEmpty(text.trim())))
        {
            // no data in field
            if (glassPane != null)
            {
                text = A3DStringUtils.stringNotNullOrEmpty(glassPane.getText()) ? glassPane.getText() : textPane.getText();
            }
            else
            {
                text = textPane.getText();
            }
        }

        // Still null or whitespace only means the required field is invalid, and the verifiers are
        // not consulted.
        if (necessary && ((text == null) || ((text != null) && text.trim().equals(""))))
        {
            res = false;
        }

        // VERIF
        if (res && (verif != null) && verif.isEnable())
        {
            // Both documents must accept the value.
            res = verif.checkValue() && verifArea.checkValue();
        }

        // Update de la couleur
        setBackground(Color.WHITE);

        // Without a verifier (before addVerificateur) the invalid colour is not shown.
        if (!res && colorWhenInvalid && (verif != null) && verif.isEnable())
        {
            // la couleur de fond a changé car erreur sur le champ
            setBackground(invalidColor);
        }

        // Stored so that the key handlers can pick the valid or invalid callback after this call.
        isValid = res;
        return res;
    }

    // //////////////////////////////////////////////////////////////
    // Verification
    // /////////////////////////////////////////////////////////////

    /**
     * ajoute un verificateur de saisie
     */
    protected void addVerificateur()
    {
        // Each pane gets its own verifier document, built from the current limits. The panes then
        // show those new documents' contents, and the stored `text` is not re-applied here.
        verif = new VerificateurSaisie(minSize, maxSize);
        textPane.setDocument(verif);

        verifArea = new VerificateurSaisie(minSize, maxSize);
        glassPane.getEditorPane().setDocument(verifArea);
    }

    public void setEditable(boolean attributeEditionAllowed)
    {

        editable = attributeEditionAllowed;
        // A multi-line value keeps the single-line pane read-only whatever the flag says; the
        // overlay editor always follows the flag.
        if (isMultilineText(text))
        {
            getTextPane().setEditable(false);
        }
        else
        {
            getTextPane().setEditable(attributeEditionAllowed);
        }
        glassPane.getEditorPane().setEditable(attributeEditionAllowed);

        if (!editable)
        {
            // A non-editable field never blinks the icon on click.
            removeMouseListener();
        }
    }

    public void addCaretListener(CaretListener listener)
    {
        // One listener is registered on both panes, so it sees caret moves in either mode.
        glassPane.getEditorPane().addCaretListener(listener);
        textPane.addCaretListener(listener);

    }

    // Listener

    class TextAreaFocusListener extends FocusAdapter
    {
        @Override
        public void focusLost(FocusEvent event)
        {
            // Losing focus triggers validation through `fieldFocusLost`.
            fieldFocusLost(event);
        }

        @Override
        public void focusGained(FocusEvent event)
        {

        }
    }

    /**
     * Listener de la souris sur la zone de texte, fait clignoter (timer) le
     * label d'expansion pour attirer l'attention du user
     * 
     */
    class TextFieldMouseListener extends MouseAdapter implements ActionListener
    {
        /**
         * 500 ms ticks, 6 times: the icon toggles six times over about three seconds and ends on
         * the normal icon.
         */
        private static final int DELAY = 500;
        private static final int NB_REPEAT = 6;
        private int count = 0;
        private final Timer timer = new Timer(DELAY, this);

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // The blink only starts when the single-line pane is read-only, which is the
            // multi-line case.
            if (!textPane.isEditable())
            {
                // clignotement pour attirer l'attention si la zone de texte
                // n'est pas éditable
                timer.start();
            }
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // `ImageIcon` does not override `equals`, so this is a reference check against the
            // shared static icon.
            if (expandLabel.getIcon().equals(expandIcon))
            {
                expandLabel.setIcon(expandIconBlink);
            }
            else
            {
                expandLabel.setIcon(expandIcon);
            }
            this.count++;
            // On the sixth tick the counter resets, the timer stops and the normal icon is forced
            // back, so the next click starts a full cycle again.
            if (count == NB_REPEAT)
            {
                this.count = 0;
                this.timer.stop();
                expandLabel.setIcon(expandIcon);
            }
        }
    }

    @Override
    public Object getDataSourceComponent()
    {
        // For the popup framework, the data component is the single-line pane, and the popup is
        // the glass-pane overlay.
        return getTextPane();
    }

    @Override
    public void closePopup(FocusEvent e)
    {
        // Closing the popup ignores the focus event and just collapses the overlay.
        collapseGlassPane();
    }

    @Override
    public void openPopup()
    {
        expandArea();
    }

    @Override
    public JPanel getPopupPanel()
    {
        return glassPane;
    }

    @Override
    protected void adjustPanelSizeAndPosition()
    {
        // Repositioning requested by the superclass uses the same clipping and closing rules as
        // the listeners.
        adjustTextAreaSizeAndPosition();
    }

}
