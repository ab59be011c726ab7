/*
 * Shows a modal dialog in which the user resolves a synchronisation conflict on one object, and
 * returns the button code chosen in the embedded ConflictResolverPanel. Both constructors hand all
 * inputs to initUI, which reads the object for the title, builds the panel and registers an
 * observer whose four callbacks all hide the dialog. Because the dialog is modal, the static
 * showConflictResolverDialog methods block in setVisible(true) until a callback or the window
 * close hides it, then read the choice from the panel.
 */
package net.torlatix.shared.graphics.conflict;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import nanoxml.XMLElement;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.graphics.conflict.panel.ConflictResolverPanel;
import net.torlatix.shared.graphics.conflict.panel.interfaces.adapter.IConflictResolverAdapter;
import net.torlatix.shared.graphics.conflict.utils.ConflictResolverUtils;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Dialog de resolution de conflit
 */
public class ConflictResolverDialog extends JDialog {

    private static final long serialVersionUID = 1922639968339395640L;

    /**
     * Object extracted from objXML in initUI; in this class it only supplies the name shown in the
     * title.
     */
    private IGTPObject object;
    /**
     * Panel holding the conflict display and its buttons; every public query and the close handler
     * delegate to it, so it must exist before any of them is called.
     */
    private ConflictResolverPanel resolverPanel;

    /**
     *
     * @param parent
     */
    public ConflictResolverDialog(Dialog parent, final XMLElement objXML, final NodeList bddComposition, final Document graphicXML, final Map<String, Collection<String>> conflictMap,
            final Collection<XMLElement> collDeletedObjXML, final Collection<XMLElement> collArchivedObjXML,
            final Map<IGTPViewType, List<IGTPView>> viewMap) {
        // Only the owner type differs from the Frame constructor; all setup happens in initUI.
        super(parent);
        initUI(objXML, bddComposition, graphicXML, conflictMap, collDeletedObjXML, collArchivedObjXML, viewMap);
    }

    public ConflictResolverDialog(Frame parent, final XMLElement objXML, final NodeList bddComposition, final Document graphicXML, final Map<String, Collection<String>> conflictMap,
            final Collection<XMLElement> collDeletedObjXML, final Collection<XMLElement> collArchivedObjXML,
            final Map<IGTPViewType, List<IGTPView>> viewMap) {
        super(parent);
        initUI(objXML, bddComposition, graphicXML, conflictMap, collDeletedObjXML, collArchivedObjXML, viewMap);
    }

    /**
     * Initialise l'interface
     *
     * @param objXML : XML d'objet
     */
    private void initUI(final XMLElement objXML, final NodeList bddComposition, final Document graphicXML, final Map<String, Collection<String>> conflictMap,
            final Collection<XMLElement> collDeletedObjXML, final Collection<XMLElement> collArchivedObjXML,
            final Map<IGTPViewType, List<IGTPView>> viewMap) {

        this.object = ConflictResolverUtils.extractObjectFromXMLElement(objXML);
        this.setLayout(new BorderLayout());
        this.setTitle("Objet en conflit : " + this.object.getName());
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setLayout(new BorderLayout());
        this.setLocationRelativeTo(DeskTopFrame.getInstance());
        // Modality makes setVisible(true) block the caller until the dialog is hidden.
        this.setModal(true);
        // Overrides the DISPOSE_ON_CLOSE set above, so closing the window only hides the dialog
        // and the panel's choice can still be read after setVisible returns.
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        // Closing the window from its frame calls the panel's manageDontSynch, and the close
        // operation set above then hides the dialog.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                ConflictResolverDialog.this.getResolverPanel().manageDontSynch();
            }
        });

        // The bddComposition argument is passed on, so the panel compares with the given composition.
        this.resolverPanel = new ConflictResolverPanel(objXML, bddComposition, graphicXML, conflictMap, collDeletedObjXML, collArchivedObjXML, viewMap);
        // Each of the four outcomes only hides the dialog, which releases the blocked
        // setVisible(true) call; the chosen code itself stays in the panel and is read through
        // getChoice.
        this.resolverPanel.addObserver(new IConflictResolverAdapter() {

            @Override
            public void onSynchroniseAndLetArchived() {
                ConflictResolverDialog.this.setVisible(false);
            }

            @Override
            public void onSynchroniseAndActivate() {
                ConflictResolverDialog.this.setVisible(false);
            }

            @Override
            public void onSynchronise() {
                ConflictResolverDialog.this.setVisible(false);
            }

            @Override
            public void onNotSynchronise() {
                ConflictResolverDialog.this.setVisible(false);
            }

        });
        this.add(this.resolverPanel, BorderLayout.CENTER);

        this.pack();

        // on limite la taille du dialog a celle de la fenetre principale
        final int h = DeskTopFrame.getInstance().getHeight();
        final int w = DeskTopFrame.getInstance().getWidth();

        // A dimension larger than the main frame becomes the frame size minus the margin m, and
        // the other dimension is set to the frame's own size; for example, a packed 1200x500
        // dialog in a 1000x800 frame becomes 990x800, while a dialog that fits both ways keeps its
        // packed size.
        if ((this.getSize().width > w) || (this.getSize().height > h)) {
            final int m = 10;
            final Dimension dim = new Dimension(this.getSize().width > w ? w - m : w, this.getSize().height > h ? h - m : h);
            this.setPreferredSize(dim);
            this.setSize(dim);
        }
    }

    /**
     * Change le texte du bouton (synchro {avec|sans} archivage )
     *
     * @param nb
     */
    public void changeButtonText(final int nb) {
        // Passes nb to the panel unchanged.
        getResolverPanel().changeButtonText(nb);
    }

    /**
     * @return le panel de resolution
     */
    private ConflictResolverPanel getResolverPanel() {
        return this.resolverPanel;
    }

    public Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> getConflictAttributeType() {
        // Returns the panel's conflicting attribute types grouped by category.
        return getResolverPanel().getConflictAttributeType();
    }

    /**
     * Récupère le code du bouton cliqué
     *
     * @see ConflictResolverPanel#getChoice()
     *
     * @return int
     */
    public int getChoice() {
        return getResolverPanel().getChoice();
    }

    /**
     * Builds a Dialog-owned dialog with a null database composition and a null view map, shows it,
     * and returns the panel's choice once the dialog is hidden.
     */
    public static int showConflictResolverDialog(final Dialog parent, final XMLElement objXML, final Document graphicXML, final Map<String, Collection<String>> conflictMap,
            final Collection<XMLElement> collDeletedObjXML, final Collection<XMLElement> collArchivedObjXML) {
        final ConflictResolverDialog dlg = new ConflictResolverDialog(parent, objXML, null, graphicXML, conflictMap, collDeletedObjXML, collArchivedObjXML, null);
        dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
        dlg.setVisible(true);
        return dlg.getResolverPanel().getChoice();
    }

    /**
     * Frame-owned variant: the view map is passed through while the database composition is still
     * null; it blocks like the Dialog variant until the dialog is hidden.
     */
    public static int showConflictResolverDialog(final Frame parent, final XMLElement objXML, final Document graphicXML, final Map<String, Collection<String>> conflictMap,
            final Collection<XMLElement> collDeletedObjXML, final Collection<XMLElement> collArchivedObjXML, final Map<IGTPViewType, List<IGTPView>> viewMap) {
        // The viewMap parameter is forwarded so the dialog gets the caller's views here.
        final ConflictResolverDialog dlg = new ConflictResolverDialog(parent, objXML, null, graphicXML, conflictMap, collDeletedObjXML, collArchivedObjXML, viewMap);
        dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
        dlg.setVisible(true);
        return dlg.getResolverPanel().getChoice();
    }

}
