package net.torlatix.inout.formats.autocad.importdgn.mapping;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.manager.ManagerLog;
import net.torlatix.inout.common.mapping.Mapping;
import net.torlatix.inout.common.mapping.ObjectMapping;

import org.apache.log4j.Logger;

/**
 * 
 * Classe de cadrage fournissant la méthode de création d'un {@link MappingDgn} spécialisé DGN
 * 
 * 
 */
public class MappingDgn extends Mapping {

	/** Le logger */
	protected final Logger logger = Logger.getLogger(MappingDgn.class);

	/** La liste des paramètres Dgn */
	protected List<String> paramList;

	/**
	 * Retourne la liste des paramètres de l'import Dgn.
	 * 
	 * @return la liste des paramètres Dgn
	 */
	public List<String> getParamList() {
		// Created lazily so that attribute and object loaders can add level names before anything
		// else has set the list.
		if (paramList == null) {
			paramList = new ArrayList<String>();
		}
		return paramList;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.Mapping#createObjectMapping(net.torlatix.inout.common.logs.manager.ManagerLog, net.torlatix.inout.common.mapping.ObjectMapping)
	 */
	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, ObjectMapping objPere) {
		// Each factory passes this mapping down, so object and attribute loaders add their levels
		// to this one shared parameter list.
		return new ObjectMappingDgn(log, objPere, this);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.Mapping#createObjectMapping(net.torlatix.inout.common.logs.manager.ManagerLog, int)
	 */
	@Override
	public ObjectMapping createObjectMapping(ManagerLog log, int levelPere) {
		return new ObjectMappingDgn(log, levelPere, this);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.inout.common.mapping.Mapping#createObjectMapping(net.torlatix.inout.common.logs.manager.ManagerLog)
	 */
	@Override
	public ObjectMapping createObjectMapping(ManagerLog log) {
		return new ObjectMappingDgn(log, this);
	}
}
