package net.torlatix.supervision.mapping.excel.graphics;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingTreeObserver;

/**
 * <b>Description:</b><br>
 * 
 * @class <b>Classe:</b> PanelArborescence<br>
 *        Controle (composant graphique) qui contient l'arbre de cartographie.<br>
 * 
 */

public class PanelArborescence extends JPanel {

	/**
	 * Panel that hosts the mapping tree in the centre of a border layout.
	 */
	private static final long serialVersionUID = -8755630836520942521L;

	protected MappingTreePanel tree;

	/**
	 * Constructeur du controle par défaut
	 * 
	 * @param obs
	 *            <B>[in]</B> Observateur de l'arbre
	 */
	public PanelArborescence(IMappingTreeObserver obs) {
		// The UI is built first because initEvent reads the tree field, which getTree only sets
		// during initUI.
		initUI();
		initEvent(obs);

	}

	/**
	 * Initialisation des composants UI
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		add(getTree(), BorderLayout.CENTER);
	}

	/**
	 * Accesseur de l'arbre associe au controle. Si l'arbre n'existe pas, on le
	 * cree
	 * 
	 * @return L'arbre associe au controle
	 */
	public MappingTreePanel getTree() {
		// The tree is created lazily on first access and reused afterwards.
		if (tree == null) {
			tree = new MappingTreePanel(new JImageIconList());
		}
		return tree;
	}
	
	/**
	 * Abonne l'observateur aux evenements de l'arbre
	 * 
	 * @param obs
	 *            <b>[in]</b> Observateur de l'arbre
	 */
	private void initEvent(IMappingTreeObserver obs) {
		tree.addTreeObserver(obs);
	}

}
