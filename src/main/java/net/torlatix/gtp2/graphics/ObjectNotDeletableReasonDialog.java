/*
 * Abstract dialog that lists, in a read-only scrolling text area, the reasons an object cannot be
 * deleted, with an Ok button that hides it. Subclasses fill the text through prepareTextArea(),
 * which initGUI() calls with the stored reasons map. The full constructors run initGUI() and then
 * initEvent(), because initEvent() needs the button created by initGUI(). After packing, the
 * dialog size is clamped to the main desktop frame.
 */
package net.torlatix.gtp2.graphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

public abstract class ObjectNotDeletableReasonDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  protected Map<String, Collection<String>> lstRaison;

  protected JTextArea textArea = null;
  protected JButton okButton = null;
  protected int context;

  /**
   * Builds no content: lstRaison, textArea and okButton stay null, so initGUI(obj) and then
   * initEvent() must be run afterwards.
   */
  public ObjectNotDeletableReasonDialog(final Frame owner, final String title, final boolean modality, final Object obj,
      final int context) {
    super(owner, title, modality);
    this.context = context;
  }

  public ObjectNotDeletableReasonDialog(final Frame owner, final String title, final boolean modality,
      final Map<String, Collection<String>> lstRaison, final Object obj) {
    super(owner, title, modality);

    this.lstRaison = lstRaison;
    // prepareTextArea() runs from here, before subclass field initialisers, so subclasses cannot
    // rely on their own fields there.
    this.initGUI(obj);
    this.initEvent();
  }

  public ObjectNotDeletableReasonDialog(final Frame owner, final String title, final boolean modality,
      final Map<String, Collection<String>> lstRaison, final Object obj, final int context) {
    super(owner, title, modality);

    this.lstRaison = lstRaison;
    // Set before initGUI() so that prepareTextArea() can read it. The other full constructor
    // leaves it at 0.
    this.context = context;
    this.initGUI(obj);
    this.initEvent();
  }

  protected void initGUI(final Object obj) {
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setLayout(new BorderLayout());

    this.textArea = new JTextArea();
    prepareTextArea(obj, this.lstRaison);
    this.textArea.setEditable(false);

    final JScrollPane scrollPane = new JScrollPane(this.textArea);
    add(scrollPane, BorderLayout.CENTER);

    this.okButton = new JButton("Ok");
    add(this.okButton, BorderLayout.SOUTH);

    this.textArea.setCaretPosition(0);

    pack();
    defineIdealSize();

  }

  /** Limite la taille de la fenetre a celle de la fenetre principale. */
  protected void defineIdealSize() {

    final int h = DeskTopFrame.getInstance().getHeight();
    final int w = DeskTopFrame.getInstance().getWidth();

    if ((getSize().width > w) || (getSize().height > h)) {
      // Example with a 1000x800 main frame: a packed 1200x300 dialog becomes 990x300, and a packed
      // 600x900 dialog becomes 615x790.
      final int m = 10;
      final Dimension dim = new Dimension(getSize().width > w ? w - m : getSize().width + 15,
          getSize().height > h ? h - m : getSize().height);
      this.setPreferredSize(dim);
      this.setSize(dim);
    }
  }

  protected void initEvent() {
    this.okButton.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(final MouseEvent e) {
        // Only hides the dialog; it is not disposed here.
        ObjectNotDeletableReasonDialog.this.setVisible(false);
      }
    });
  }

  protected abstract void prepareTextArea(Object obj, Map<String, Collection<String>> lstRaison);
}
