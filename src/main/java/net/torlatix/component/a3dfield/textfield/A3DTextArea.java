package net.torlatix.component.a3dfield.textfield;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.CaretListener;

import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.combochoicepane.A3DAutoClosePanel;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;

/**
 *
 * Classe permetant de redéfinir le comportement de l'objet graphique JTextArea.
 * Le but recherché ici est de se produire le comportement suivant (lorsque le texte
 * est trop long) :
 * - le champ affiche les 50 premiers caractères.
 * - voir les autres caractères nécessite une sorte d'agrandissement du champs.
 * Si le traitement des champs mono-lignes n'est finalement pas si compliqué, ce n'est malheuresement
 * pas le cas pour les champs multilignes...
 * Ce qui est proposé :
 * - champ toujours mono-lignes où, selon la taille max voulue du champs, on applique un traitement
 * similaire.
 * - lorsque l'on veut agrandir le champ, une glasspane est placée au niveau supérieur de façon
 * à dessiner l'agrandissement par dessus le reste de la fenêtre.
 * - le placement de cette glasspane est fortement lié à l'ajouter si ce n'est pas fait comme il
 * faut, le champ fonctionne toujours mais les coordonnees ne sont pas correctement recuperees...
 * Le parent de cette glasspane (JPanel) passe donc par une méthode pour être adapté en cas de
 * réajustement de la fenêtre !
 * - redimensionnement de la glasspane.
*
 */
public class A3DTextArea extends A3DAutoClosePanel
{

  private static final long serialVersionUID = 1L;
 

  /**
   * Contient le glasspane qui affiche un champ texte multilignes
   *
   *
   */
  private class TextAreaGlassPane
      extends JPanel
  {

    private static final long serialVersionUID = 1L;
    /** Zone de texte multilignes du glasspane */
    protected JTextArea textArea;
    /** Scrolpane du glasspane */
    protected JScrollPane scrollPane;
    /** Panel contenant l'image pour fermer le glasspane*/
    protected JPanel labelPanel;
    /** Résultat d'un appel d'un getMouseListener*/
    private AWTEventListener popupMl;

    /**
     * Constructeur par defaut du glasspane
     */
    public TextAreaGlassPane() {
      setOpaque(true);
      setLayout(new BorderLayout());
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout(0, 0));
      textArea = new JTextArea();
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      scrollPane = new JScrollPane(textArea);
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(null);

      textArea.addKeyListener(new KeyAdapter()
                              {
                                @Override
                                public void keyReleased(KeyEvent e) {
                                  textAreaKeyReleased(e);
                                }
                              });


      labelPanel = new JPanel();

      labelPanel.setBackground(textArea.getBackground());
      labelPanel.setLayout(new BorderLayout(0, 0));
      JLabel label = new JLabel();


      label.setIcon(ImgResources.getImageIcon(ImgResources.F_TEXT_AREA_UP));
      String expandLabelTooltip = HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour réduire la zone de texte",
          "Information", getClass().getResource(ImgResources.I_FOLDER_GREEN).toString());
      label.setToolTipText(expandLabelTooltip);

      label.addMouseListener(new MouseAdapter()
                             {
                               @Override
                               public void mouseClicked(MouseEvent e) {
                                 collapseArea();
                               }
                             });


      // This listener has only empty handlers. It is needed only so the panel receives mouse
      // events.
      labelPanel.addMouseListener(new MouseListener()
                             {

                               @Override
                               public void mouseClicked(final MouseEvent e) { //vide exprès
                               }

                               @Override
                               public void mouseEntered(final MouseEvent e) { //vide exprès
                               }

                               @Override
                               public void mouseExited(final MouseEvent e) { //vide exprès
                               }

                               @Override
                               public void mousePressed(final MouseEvent e) { //vide exprès
                               }

                               @Override
                               public void mouseReleased(final MouseEvent e) { //vide exprès
                               }
                             });

      labelPanel.add(label, BorderLayout.NORTH);

      mainPanel.add(scrollPane, BorderLayout.CENTER);
      mainPanel.add(labelPanel, BorderLayout.EAST);
      mainPanel.setBorder(BorderFactory.createLineBorder(Color.gray));

      add(mainPanel, BorderLayout.CENTER);

      // Leaving the area's text box closes it, and the typed text is written back through
      // collapseArea.
      textArea.addFocusListener(new FocusListener()
                                {
                                  @Override
                                  public void focusGained(FocusEvent e) { // vide exprès

                    }

                                  @Override
                                  public void focusLost(FocusEvent e) {
                                    collapseArea();
                                  }
                                });
    }

    @Override
    public void addNotify() {
      super.addNotify();
      addListenerToCloseTextAreaGlassPane();
    }

    @Override
    public void removeNotify() {
      Toolkit.getDefaultToolkit().removeAWTEventListener(getMouseListener());
      super.removeNotify();
    }

    /**
     * Ajoute le listener qui permet de fermer ou pas le glass pane lors
     * d'un évenement çà et là.
     */
    private void addListenerToCloseTextAreaGlassPane() {

      // A global AWT mouse listener is registered so that clicks anywhere in the application can
      // close the area. It is created once through getMouseListener.
      Toolkit.getDefaultToolkit().addAWTEventListener(getMouseListener(), AWTEvent.MOUSE_EVENT_MASK);
    }

    /**
     * Retourne le listener voulu (est initialisé si nul)
     * @return le listener
     */
    private AWTEventListener getMouseListener() {
      if (popupMl == null) {
        popupMl = new ListenerToCloseTextAreaGlassPane(A3DTextArea.this);
      }
      return popupMl;
    }

    /**
     * Retourne la zone de texte du glasspane.
     * @return la zone de texte du glasspane.
     */
    public JTextArea getTextArea() {
      return textArea;
    }

    /**
     * Retourne le le texte du champ.
     * @return le le texte du champs.
     */
    public String getText() {
      return textArea.getText();
    }
  }
  /** Couleur de la bordure */
  protected static final Color borderColor = new Color(16, 46, 121);
  /** Couleur en cas d'invalidité*/
  protected Color invalidColor;
  /** Indique si on affiche la couleur de mise en evidence en cas d'invalidité*/
  protected boolean colorWhenInvalid;
  /** Indique si l'utilisateur doit renseigner une valeur pour ce composant*/
  protected boolean necessary;
  /**Nombre de caractères minimum que doit contenir le contenu du champ*/
  protected Integer minSize;
  /**Nombre de caractères maximum que doit contenir le contenu du champ*/
  protected Integer maxSize;
  /** Vérificateur de saisie pour le champ*/
  protected VerificateurSaisie verif;
  /** Vérificateur de saisie pour la zone de saisie*/
  protected VerificateurSaisie verifArea;
  /**Indique si on a un composant valide (regle necessary comprise) ou non... */
  protected boolean isValid;
  /**Indique le champ est editable ou non**/
  protected boolean editable;
  /** Evenement lancé si le champs change de validité*/
  protected EventA3DTextFieldValidity event = null;
  /** Panel dans lequel apparait le JTextField */
  protected JPanel containerPanel;
  /** Zone glasspane ou est dessine le JTextArea agrandi*/
  protected TextAreaGlassPane glassPane;
  /** Container permettant de collé un JLabel a la {@link JTextField}*/
  protected DefaultOverlayable labelOverlayContainer;
  /** {@link JTextField} */
  protected JTextField textField;
  /** JLabel servant à agrandir le JTextArea */
  protected JLabel expandLabel;
  /** Indique le JTextArea est  agrandi ou non. */
  boolean isExpanded = false;
  /** Contient le texte du JTextArea (affiche ou pas)*/
  protected String text;
  protected TextAreaFocusListener focusListener;
  protected TextFieldMouseListener mouseListener;
  /** Icone du JLabel */
  protected static ImageIcon expandIcon = ImgResources.getImageIcon(ImgResources.F_TEXT_AREA_DOWN);
  /** Icone clignotante du JLabel quand le champ est verrouille. */
  protected static ImageIcon expandIconBlink = ImgResources.getImageIcon(ImgResources.F_TEXT_AREA_DOWN_RED);
  /** Hauteur voulu pour le JTextArea agrandi */
  protected static int TEXTAREA_HEIGHT = 105;
  /** Composants internes propre a l'objet (pour le glasspane)*/
  protected Collection<JComponent> ownCompoEvents;

  /**
   * Crée le JTextField avec les informations signalées
   * @param containerPanel panneau dans lequels est affiche le JTextField anodin
   */
  private A3DTextArea(JPanel containerPanel) {
    initTextArea(containerPanel);
    initDefaultValue("");
  }

  /**
   * Crée le JTextField avec les informations signalées
   * @param containerPanel panneau dans lequels est affiche le JTextField anodin
   * @param def veleur par defaut (peut être NULL)
   */
  private A3DTextArea(JPanel containerPanel, String def) {
    initTextArea(containerPanel);
    // setText runs before initDefaultValue and reads verif, which addVerificateur has not yet
    // created at this point.
    setText(def);
    initDefaultValue(def);
  }

  /**
   * Crée le JTextField avec les informations signalées
   * @param containerPanel panneau dans lequels est affiche le JTextField anodin
   * @param def veleur par defaut (peut être NULL)
   * @param minSize taille minimum du texte
   * @param maxSize taille maximum du texte (peut correspondre à minSize)
   */
  private A3DTextArea(JPanel containerPanel, String def, Integer minSize, Integer maxSize) {
    initTextArea(containerPanel);
    setText(def);

    if (minSize != null && minSize > 0) {
      this.minSize = minSize;
    }
    // A maxSize is stored only when it is above 1, and a minSize only when it is above 0. Other
    // values leave the limits null.
    if (maxSize != null && maxSize > 1) {
      this.maxSize = maxSize;
    }
    initDefaultValue(def);
  }

  /**
   * Création d'un composant champ de saisie avec les informations signalées
   * @param containerPanel panneau dans lequels est affiche le JTextField anodin
   * @return instance créée
   */
  public static A3DTextArea createA3DTextArea(JPanel containerPanel) {

    return new A3DTextArea(containerPanel);
  }

  /**
   * Retourne le {@link JTextField}
   * @return le {@link JTextField}
   */
  public JTextField getTextField() {
    return textField;
  }

  /**
   * Retourne le container associa au {@link JTextField}
   * @return le container associa au {@link JTextField}
   */
  @Override
  public DefaultOverlayable getLabelOverlayContainer() {
    if (labelOverlayContainer == null) {
      labelOverlayContainer = new DefaultOverlayable(getTextField());
      labelOverlayContainer.setOpaque(false);
    }
    return labelOverlayContainer;
  }

  /**
   * Retourne le JLabel pour etendre le champ.
   * @return le JLabel pour etendre le champ.
   */
  public JLabel getExpandLabel() {
    return expandLabel;
  }

  /**
   * Retourne les composants qui ne doivent pas déclencher la fermeture du
   * panneau.
   * @return les composants qui ne doivent pas déclencher la fermeture du
   * panneau.
   */
  @Override
  public Collection<JComponent> getOwnMouseEventComponent() {
    if (ownCompoEvents == null) {
      // Clicks on the expand label or the field container must not count as outside clicks,
      // otherwise opening the area would close it at once.
      ownCompoEvents = new HashSet<>();
      ownCompoEvents.add(getExpandLabel());
      ownCompoEvents.add(getLabelOverlayContainer());
    }
    return ownCompoEvents;
  }

  /**
   * Création du champ texte
   * @param containerPanel panneau dans lequels est affiche le JTextField anodin
   */
  private void initTextArea(JPanel containerPanel) {
    this.containerPanel = containerPanel;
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

    textField = new JTextField();
    textField.setBorder(null);
    focusListener = new TextAreaFocusListener();
    mouseListener = new TextFieldMouseListener();
    glassPane = new TextAreaGlassPane();

    expandLabel = new JLabel();


    expandLabel.setIcon(expandIcon);
    String expandLabelTooltip = HtmlToolTipGenerator.getHtmlToolTip("Cliquez pour étendre la zone de texte",
        "Information", getClass().getResource(ImgResources.I_FOLDER_GREEN).toString());
    expandLabel.setToolTipText(expandLabelTooltip);

    expandLabel.addMouseListener(new MouseAdapter()
                                 {
                                   @Override
                                   public void mouseClicked(MouseEvent e) {
                                     expandArea();
                                   }
                                 });

    add(getLabelOverlayContainer(), BorderLayout.CENTER);
    add(expandLabel, BorderLayout.EAST);

    restoreDefaultBorder();

    addFocusListener();
    addMouseListener();
    addKeyListener();
    setParentDefaultFocus(getTextField());
  }

  /**
   * Ramène le composant à sa bordure par default.
   */
  @Override
  protected void restoreDefaultBorder() {
    setBorder(BorderFactory.createLineBorder(Color.BLACK));
  }

  /**
   * La zone de texte est agrandi.
   */
  private void expandArea() {

    if (!isExpanded) {
      //glassPane peut être imprevisible selon les cas, on prefere donc le demander au containerPanel
      JPanel glass = (JPanel) containerPanel.getRootPane().getGlassPane();
      // A null layout is required because the area is placed with absolute setBounds. A layout
      // manager would move it.
      glass.setLayout(null);
      Dimension glassSize = glass.getSize();

      Rectangle compRect = getBounds();
      int boxHeight = TEXTAREA_HEIGHT;

      //le glasspane est place relativement a la JFrame, pas au JComponent (les coordonnees y ajoutent donc un decalage)
      Point compLocation = SwingUtilities.convertPoint(containerPanel, compRect.x, compRect.y, glass);

      //si le glasspane est trop grand, ajustement de la hauteur pour proceder a l'affichage
      if (compLocation.y + boxHeight > glassSize.height) {
        glassPane.setBounds(compLocation.x, compLocation.y, (int) getBounds().getWidth(),
            glassSize.height - compLocation.y);
      } else {
        glassPane.setBounds(compLocation.x, compLocation.y, (int) getBounds().getWidth(), boxHeight);
      }

      glass.add(glassPane);
      isExpanded = true;
      //desactivation du verif pendant la recopie du texte
      boolean verifEnabled = verif.isEnable();
      verif.disable();
      verifArea.disable();
      glassPane.getTextArea().setText(text);
      if (verifEnabled) {
        verif.enable();
        verifArea.enable();

      }
      glass.setVisible(true);

      //positionne le curseur en fin de chaîne
      if (text != null) {
        glassPane.getTextArea().setCaretPosition(getText().length());
      }
      glassPane.getTextArea().requestFocus();

    }
  }

  /**
   * Affiche de texte réduit à 50 caracteres (ou plus, selon contexte)
   */
  protected void collapseArea() {

    if (isExpanded) {


      //glassPane peut être imprevisible selon les cas, on prefere donc le demander au containerPanel
      JPanel glass = (JPanel) containerPanel.getRootPane().getGlassPane();

      // setText is called again on the full text before the area is hidden. This rebuilds the
      // abridged display and the editable state from what was typed in the area.
      setText(text);
      glass.remove(glassPane);
      glass.setVisible(false);
      isExpanded = false;

      textField.requestFocus();


      revalidate();
      repaint();
    }


  }

  /**
   * Fermeture de la zone de texte lors du clic dans un
   * autre composant.
   */
  public void collapseGlassPane() {
    collapseArea();
  }

  /**
   * Effacement du glasspane et de la zone de texte
   */
  @Override
  public void setVisible(boolean visible) {
    // Each visibility change also closes the area, so the overlay never stays on screen for a
    // hidden component.
    super.setVisible(visible);
    collapseArea();

  }

  /**
   * Remet le champ à l'état standard.
   * @param def
   */
  private void initDefaultValue(String def) {
    addVerificateur();
    verif.disable();
    verifArea.disable();
    setText(def);
    verif.enable();
    verifArea.enable();
    checkFieldValidity();
  }

  /**
   * Retourne le texte saisi <b>dans la mesure du possible</b>
   * @return le texte saisi
   */
  public String getText() {
    if (isExpanded) {
      return glassPane.getText();
    }
    return textField.getText();
  }

  /**
   * Retourne le texte saisi <b>intégralement</b>. si vide, retourne une chaine vide.
   * @return le texte saisi.
   */
  public String getAllText() {
    String res = new String();
    if (A3DStringUtils.stringNotNullOrEmpty(text)) {
      res = text;
    }
    return res;

  }

  /**
   * Retourne la couleur de fond pour signaler l'invalidité
   */
  public Color getInvalidColor() {
    return invalidColor;
  }

  /**
   * @return vrai si on doit changer la couleur du fond en cas d'invalidité
   */
  public boolean isColorWhenInvalid() {
    return colorWhenInvalid;
  }

  /**
   * @return vrai si le champs est necessaire
   */
  public boolean isNecessary() {
    return necessary;
  }

  /**
   * Retourne le nombre de caractères minimm
   */
  public Integer getMinSize() {
    return minSize;
  }

  /**
   * @return le nombre de caractères max
   */
  public Integer getMaxSize() {
    return maxSize;
  }

  /**
   * Retourne le vérificateur de saisie
   * @return le vérificateur de saisie
   */
  public VerificateurSaisie getVerif() {
    return verif;
  }

  /**
   * Parametre la couleur signalant l'invalidité
   * @param invalidColor la couleur signalant l'invalidité
   */
  public void setInvalidColor(Color invalidColor) {
    this.invalidColor = invalidColor;
  }

  /**
   * Parametre le changement de couleur en cas d'invalidité
   * @param colorWhenInvalid changement de couleur en cas d'invalidité
   */
  public void setColorWhenInvalid(boolean colorWhenInvalid) {
    this.colorWhenInvalid = colorWhenInvalid;
  }

  /**
   * Parametre la nécessité du champ
   * @param necessary la nécessité du champ
   */
  public void setNecessary(boolean necessary) {
    this.necessary = necessary;
    if (verif.isEnable()) {
      checkFieldValidity();
    }

  }

  /**
   * Parametre le texte du champ
   * @param t le texte du champ
   */
  public void setText(String t) {

    // The checker's enabled state is saved before it is turned off and is restored only if it was
    // on. A caller that disabled checking keeps it disabled after setText.
    boolean verifEnabled = verif.isEnable();
    String showText = null;

    //desactivation du verif pendant la mise a jour du texte
    verif.disable();
    verifArea.disable();

    if (t != null) {
      // A first line longer than 50 characters is cut to its first 49 characters plus " ...", so
      // 60 characters show as 49 + " ...". The full value stays in text, and the field becomes
      // read-only.
      if (getFirstLineOfText(t).length() > 50) {
        showText = getFirstLineOfText(t).substring(0, 49) + " ...";


      } else {
        showText = getFirstLineOfText(t);

      }
    }
    textField.setText(showText);
    // text is the only complete copy of the value. textField may hold an abridged copy, so callers
    // needing the full value must read text or getAllText, not the field.
    text = t;
    glassPane.getTextArea().setText(text);
    // The field can hold only an abridged copy, so multi-line or over-long text makes it read-only
    // and adds the click listener that blinks the expand icon. Short single-line text restores
    // editing only if the component as a whole is editable.
    if (t != null && (isMultilineText(t) || getFirstLineOfText(t).length() > 50)) {
      if (textField.isEditable()) {
        textField.setEditable(false);
        addMouseListener();
      }
    } else {
      if (!textField.isEditable()) {
        if (editable) {
          textField.setEditable(true);
        }
        removeMouseListener();
      }
    }
    if (verifEnabled) {
      verif.enable();
      verifArea.enable();
    }

  }

  /**
   * Parametre la taille min
   * @param minSize taille min
   */
  public void setMinSize(Integer minSize) {
    verifArea.setMinSize(minSize);
    verif.setMinSize(minSize);
    this.minSize = minSize;
    if (verif.isEnable()) {
      checkFieldValidity();
    }

  }

  /**
   * Parametre la taille max
   * @param maxSize taille max
   */
  public void setMaxSize(Integer maxSize) {
    verif.setMaxSize(maxSize);
    verifArea.setMaxSize(maxSize);
    this.maxSize = maxSize;
    if (verif.isEnable()) {
      checkFieldValidity();
    }
  }

  /**
   * Rajout l'évènement lors du changement d'état du composant
   * @param event l'évènement lors du changement d'état du composant
   */
  public void addEventA3DFieldValidity(EventA3DTextFieldValidity event) {
    this.event = event;
  }

  /**
   * Désactive le vérificateur
   */
  public void disableVerif() {
    if (verif != null) {
      verif.disable();
      verifArea.disable();
      setBackground(Color.WHITE);
    }
  }

  /**
   * Active le vérificateur
   */
  public void enableVerif() {
    if (verif != null) {
      verif.enable();
      verifArea.enable();
      checkFieldValidity();
    }
  }

  /**
   * Ajoute un listener si le composant a le focus
   */
  private void addFocusListener() {
    textField.addFocusListener(focusListener);
  }

  /**
   * Lorsque le composant gagne le focus, le focus est ramené au champ.
   */
  @Override
  public void focusGained(FocusEvent e) {
    super.focusGained(e);
    //Si le focus ne provient pas du champ, il lui est ramené
    if (!textField.equals(e.getOppositeComponent())) {
      textField.requestFocus();
    }

  }

  /**
   * Lorsque le composant perd le focus<br>
   * Vérifie la validité du champs
   * @param event
   */
  protected void fieldFocusLost(FocusEvent event) {
    checkFieldValidity();
  }

  /**
   *
   * Lorsque le composant gagne le focus<br>
   * Agrandit la zone de texte
   * @param event
   */
  protected void fieldFocusGained(FocusEvent event) {
    expandArea();

  }

  /**
   * Ajoute un listener de clavier au composant
   */
  private void addKeyListener() {
    textField.addKeyListener(new KeyAdapter()
                             {
                               @Override
                               public void keyReleased(KeyEvent event) {

                                 fieldKeyReleased(event);
                               }
                             });
  }

  /**
   * On ajoute le mouse listener (s'il n'est pas deja present) pour signaler les clics sur le champ
   * lorsqu'il n'est pas editable.
   */
  private void addMouseListener() {
    // The listener is added only if it is not already registered, because setText may call this
    // repeatedly. A duplicate would fire the blink twice per click.
    if (!Arrays.asList(textField.getMouseListeners()).contains(mouseListener)) {
      textField.addMouseListener(mouseListener);
    }
  }

  /**
   * On retire le mouse listener (le champ est de nouveau editable).
   */
  private void removeMouseListener() {
    textField.removeMouseListener(mouseListener);
  }

  /**
   * En fonction du texte contenu dans le champ :
   * - on vérifie la validité du champ
   * - on estime si on doit elargir le champ ou non.
   * @param event
   */
  protected void fieldKeyReleased(KeyEvent event) {
    if (textField.isEditable()) {
      if (text == null) {
        text = new String();
      }
      //SI la ligne a une taille > 50, on ne peut autoriser à l'utilisateur à changer le texte, car pour revenir
      //au texte complet, il faut cliquer sur le jlabel sur la droite.
      if (getFirstLineOfText(text).length() <= 50) {
        text = textField.getText();
      }

      if (glassPane != null) {
        glassPane.getTextArea().setText(text);
      }

      checkFieldValidity();
      if (this.event != null) {
        if (isValid) {
          this.event.onFieldIsValid();
        } else {
          this.event.onFieldIsInvalid();
        }
      }

      // Enter adds the newline to text by hand, because a single-line field cannot hold one, and
      // then opens the area where editing continues over several lines.
      if (event.getKeyCode() == KeyEvent.VK_ENTER) {
        text = text + '\n';
        expandArea();
      } else if (textField.getFontMetrics(getFont()).stringWidth(text) > textField.getWidth()
                 || getFirstLineOfText(text).length() > 50) {
        expandArea();
      }
    } else {
      expandArea();
    }
  }

  /**
   * Lorsqu'on relache une touche dans le glasspane.
   * @param event
   */
  protected void textAreaKeyReleased(KeyEvent event) {
    text = glassPane.getText();

    checkFieldValidity();
    if (this.event != null) {
      if (isValid) {
        this.event.onFieldIsValid();
      } else {
        this.event.onFieldIsInvalid();
      }
    }
    // test si échappe
    if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
      collapseArea();
    }
  }

  /**
   * Ajoute un listener de composant
   */
  public void addComponentListener() {
    addComponentListener(new ComponentListener()
                         {
                           @Override
                           public void componentResized(ComponentEvent e) {
                             adjustTextAreaSizeAndPosition();
                           }

                           @Override
                           public void componentMoved(ComponentEvent e) {
                             adjustTextAreaSizeAndPosition();
                           }

                           @Override
                           public void componentShown(ComponentEvent e) { //vide expres
                           }

                           @Override
                           public void componentHidden(ComponentEvent e) {
                             collapseArea();
                           }
                         });
  }

  /**
   * Ajusts the size of text filed, according to
   * the text field's size and the allocated drawing space.
   */
  private void adjustTextAreaSizeAndPosition() {

    // The area is closed when the container is no longer on screen, or when it has scrolled above
    // its parent (y < 0), so the overlay never floats over unrelated parts of the window.
    if (isExpanded && containerPanel != null && (!containerPanel.isShowing())) {
      collapseArea();
    }
    if (isExpanded && containerPanel != null && containerPanel.getParent() != null) {
      Point compLocation = SwingUtilities.convertPoint(containerPanel, getBounds().x, getBounds().y,
          containerPanel.getParent());
      if (compLocation.y < 0) {
        collapseArea();
      }
    }
    if (isExpanded) {
      JPanel glass = (JPanel) containerPanel.getRootPane().getGlassPane();
      Dimension glassSize = glass.getSize();

      Rectangle compRect = getBounds();
      Point compLocationInGlass = SwingUtilities.convertPoint(containerPanel, compRect.x, compRect.y, glass);
      Point compLocationInContainer;
      Dimension containerSize;
      // Inside a scroll pane the viewport's own parent and the viewport's size are used, so only
      // the visible part counts when deciding whether the field is still in view.
      if (containerPanel.getParent() != null && containerPanel.getParent() instanceof JViewport) {
        compLocationInContainer = SwingUtilities.convertPoint(containerPanel, compRect.x, compRect.y,
            containerPanel.getParent().getParent());
        containerSize = containerPanel.getParent().getSize();
      } else {
        compLocationInContainer = SwingUtilities.convertPoint(containerPanel, compRect.x, compRect.y,
            containerPanel.getParent());
        containerSize = containerPanel.getSize();
      }

      int boxHeight = TEXTAREA_HEIGHT;

      if (compLocationInGlass.y + boxHeight > glassSize.height) {
        // When there is no room below, the area is shrunk only while the field is still inside its
        // container. Otherwise it is closed.
        if (containerSize.height - compLocationInContainer.y > 0) {
          glassPane.setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) getBounds().getWidth(),
              glassSize.height - compLocationInGlass.y);
        } else {
          collapseArea();
        }
      } else {
        glassPane.setBounds(compLocationInGlass.x, compLocationInGlass.y, (int) getBounds().getWidth(), boxHeight);
      }
      glassPane.revalidate();
      glassPane.repaint();
    }


  }

  /**
   * Retourne la première ligne de texte au cas ou l'objet est multi ligne
   * @param t texte à traiter
   * @return la première ligne de texte au cas ou l'objet est multi ligne
   */
  public String getFirstLineOfText(String t) {
    // For multi-line text, only what comes before the first '\n' is returned. Null and single-line
    // text are returned unchanged, so the result can be null.
    if (t != null && isMultilineText(t) && t.length() > 0) {
      return t.substring(0, t.indexOf('\n'));

    } else {
      return t;
    }
  }

  /**
   * Retourne VRAI si le texte passé en paramètre est multi-lignes
   * @param t le texte à vérifier
   * @return VRAI si le texte passé en paramètre est multi-lignes
   */
  public boolean isMultilineText(String t) {
    if (t != null) {
      return t.indexOf('\n') != -1;
    }
    return false;
  }

  @Override
  public void setForeground(Color fgColor) {
    super.setForeground(fgColor);
    if (getTextField() != null) {
      getTextField().setForeground(fgColor);
    }
    if (glassPane != null && glassPane.getTextArea() != null) {
      glassPane.getTextArea().setForeground(fgColor);
    }

  }

  @Override
  public void setBackground(Color bgColor) {
    super.setBackground(bgColor);
    if (getTextField() != null) {
      getTextField().setBackground(bgColor);
    }
    if (glassPane != null && glassPane.getTextArea() != null) {
      glassPane.getTextArea().setBackground(bgColor);
    }
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    if (getTextField() != null) {
      getTextField().setFont(font);
    }
    if (glassPane != null && glassPane.getTextArea() != null) {
      glassPane.getTextArea().setFont(font);
    }
  }

  /**
   * Appelle le vérificateur et vérifie la validité du champ.<br>
   * Change la couleur du fond en cas d'invalidité, sinon la remet comme d'origine.
   * @return vrai si le formulaire est valide
   */
  public boolean checkFieldValidity() {
    boolean res = true;

    // For a required field with empty text, the value is first taken from the area if it has any
    // text, otherwise from the field. This keeps text from being stale when it was never
    // synchronised.
    if (necessary && (text == null || !A3DStringUtils.stringNotNullOrEmpty(text.trim()))) {
      //recupere le texte du field anodin
      if (glassPane != null) {
        text = A3DStringUtils.stringNotNullOrEmpty(glassPane.getText()) ? glassPane.getText() : textField.getText();
      } else {
        text = textField.getText();
      }

    }
    if (necessary && (text == null || (text != null && text.trim().equals("")))) {
      res = false;
    }
    // A required field that is empty is invalid without asking the checkers. Otherwise both
    // checkers must accept, but only when verif exists and is enabled.
    if (res && (verif != null && verif.isEnable())) {
      res = verif.checkValue() && verifArea.checkValue();
    }

    // The background is reset to white every time and turns invalidColor only when the check
    // fails, colouring is enabled and verif is active. Validity therefore never leaves a stale
    // colour.
    setBackground(Color.WHITE);
    if (!res && colorWhenInvalid && verif.isEnable()) {
      setBackground(invalidColor);
    }

    isValid = res;

    return res;
  }

  /**
   * Ajoute un vérificateur de saisie
   */
  protected void addVerificateur() {
    // Two separate checker documents are installed, one for the field and one for the area, each
    // with the same minSize and maxSize. Both must be kept in step whenever a limit changes.
    verif = new VerificateurSaisie(minSize, maxSize);
    textField.setDocument(verif);
    verifArea = new VerificateurSaisie(minSize, maxSize);
    glassPane.getTextArea().setDocument(verifArea);
  }

  /**
   * Rend le champ editable ou non
   * @param attributeEditionAllowed champ editable ou non
   */
  public void setEditable(boolean attributeEditionAllowed) {

    editable = attributeEditionAllowed;
    // Multi-line text keeps the field read-only whatever is requested, since the field cannot show
    // it in full. The area alone follows the requested state.
    if (isMultilineText(text)) {
      getTextField().setEditable(false);
    } else {
      getTextField().setEditable(attributeEditionAllowed);
    }
    glassPane.getTextArea().setEditable(attributeEditionAllowed);
    glassPane.getTextArea().setEnabled(attributeEditionAllowed);

    // Without editing there is nothing to signal, so the click listener that blinks the expand
    // icon is dropped.
    if (!editable) {
      removeMouseListener();
    }
  }

  /**
   * Ajoute un listener de caret à la textArea
   * @param listener le listener
   */
  public void addCaretListener(CaretListener listener) {
    glassPane.getTextArea().addCaretListener(listener);
    textField.addCaretListener(listener);
  }

  /**
   * Listener de focus sur le champ réel
   *
   */
  private class TextAreaFocusListener
      extends FocusAdapter
  {

    @Override
    public void focusLost(FocusEvent event) {
      fieldFocusLost(event);
    }

    @Override
    public void focusGained(FocusEvent event) { //vide exprès
    }
  }

  /**
   * Listener de souris (TextField non editable)
   *
   */
  private class TextFieldMouseListener
      extends MouseAdapter
      implements ActionListener
  {

    private static final int DELAY = 500;
    private static final int NB_REPEAT = 6;
    private int count = 0;
    /**
     * Every 500 ms the timer swaps between the normal and red icons. After 6 ticks, about 3
     * seconds, it stops and the normal icon is restored.
     */
    private final Timer timer = new Timer(DELAY, this);

    @Override
    public void mouseClicked(MouseEvent e) {
      if (!textField.isEditable()) {
        timer.start();
      }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      if (expandLabel.getIcon().equals(expandIcon)) {
        expandLabel.setIcon(expandIconBlink);
      } else {
        expandLabel.setIcon(expandIcon);
      }
      count++;
      // count is reset when the timer stops, so the next click blinks for the full 6 ticks again.
      if (count == NB_REPEAT) {
        count = 0;
        timer.stop();
        expandLabel.setIcon(expandIcon);
      }

    }
  }

  @Override
  public void closePopup(FocusEvent e) {
    collapseGlassPane();

  }

  @Override
  public void openPopup() {
    expandArea();

  }

  @Override
  public JPanel getPopupPanel() {
    return glassPane;
  }

  @Override
  protected void adjustPanelSizeAndPosition() {
    adjustTextAreaSizeAndPosition();
  }

  @Override
  public Object getDataSourceComponent() {
    return getTextArea();
  }

  @Override
  public boolean isSingleClickCloseMode() {
    return false;
  }

  /**
   * Retourne le composant du Glass Pane
   * @return la zone de texte du glasspane, ou null s'il n'existe pas
   */
  public JTextArea getTextArea() {
    if (glassPane == null) {
      return null;
    }
    return glassPane.getTextArea();
  }
}
