package net.torlatix.mn.graphics.configuration.hierarchicaltable;

import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.Component;
import java.util.Collection;

import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingSourceEvent;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.objects.wrappers.IGTPObjectTypeMappingDataWrapper;
import net.torlatix.shared.graphics.table.FitScrollPane;

/**
 * Composant permettant d'afficher de manière hiérarchique :<br>
 * IGTPObject sous forme d'arbre.<br>
 * IGTPObjectType on seulement disponible si données pour cet IGTPObject sont présentes.<br>
 * Ensuite les données de mappings sont affichées suivant le type choisit
 * 
 */
public class A3DIGTPObjectTypeNomadeHierarchTable extends A3DIGTPObjectTypeHierarchTable {

	private static final long serialVersionUID = -2333115785111343444L;

	/**
	 * Constructeur .
	 * 
	 * @param mappingSrcEvent
	 *            instance d'une classe qui implémente {@link IMappingSourceEvent} et qui permet d'ajouter un listener pour lancer les modifications de la
	 *            visualisation dynamique.<br>
	 *            Peut être nul si on ne souhaite pas utiliser ce mode de visualisation
	 */
	public A3DIGTPObjectTypeNomadeHierarchTable(final IMappingSourceEvent mappingSrcEvent) {
		super(mappingSrcEvent);
	}

	/**
	 * Constructeur .
	 * 
	 * @param mappingSrcEvent
	 *            instance d'une classe qui implémente {@link IMappingSourceEvent} et qui permet d'ajouter un listener pour lancer les modifications de la
	 *            visualisation dynamique.<br>
	 *            Peut être nul si on ne souhaite pas utiliser ce mode de visualisation
	 */
	public A3DIGTPObjectTypeNomadeHierarchTable(final IMappingSourceEvent mappingSrcEvent, final Collection<String> allowedFilesExtensions) {
		// The one-argument constructor runs first, so the extension filter is set after the parent
		// is built and is later handed to every nested view table.
		this(mappingSrcEvent);
		setAllowedFilesExtensions(allowedFilesExtensions);
	}

	@Override
	protected Component manageCreateChildComponent(final Object value) {
		if (value != null) {
			/**
			 * On se positionne sur un objettype. Il faut donc créer une table nestée contenant les vues
			 */
			A3DIGTPViewNodeHierarchTable dataHierTblLst = getLoadedNestedComponents().get(value);

			// Nested tables are cached per object type value, so reopening a row reuses the table
			// and its loaded data instead of rebuilding it.
			if (dataHierTblLst == null) {
				final IGTPObjectTypeMappingDataWrapper oTypeWrapper = (IGTPObjectTypeMappingDataWrapper) value;
				// The Nomade view table is created here, so child rows list files from the local
				// Nomade store instead of request results.
				dataHierTblLst = new A3DIGTPViewNodeNomadeHierarchTable(getMappingSrcEvent(), getAllowedFilesExtensions());
				dataHierTblLst.setIGTPObjectType(oTypeWrapper.getObjectType());
				dataHierTblLst.setLstIGTPObjects(oTypeWrapper.getEngineData());
				// initData must run after the object type and view nodes are set, since it reads
				// both.
				dataHierTblLst.initData();
				getLoadedNestedComponents().put(value, dataHierTblLst);
			}
			// The enabled state is copied on every call, including for a cached table, so it
			// follows the parent even if the parent was toggled later.
			dataHierTblLst.setEnabled(isEnabled());
			setCurrentViewNodeHierarchTble(dataHierTblLst);
			revalidate();

			return new TreeLikeHierarchicalPanel(new FitScrollPane(dataHierTblLst));
		}

		// A null value gives no child component.
		return null;
	}

}
