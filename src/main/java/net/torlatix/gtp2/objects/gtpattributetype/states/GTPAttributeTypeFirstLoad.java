package net.torlatix.gtp2.objects.gtpattributetype.states;

import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;

/**
 * Classe implémentant la première phase de chargement des données d'un attribute type.
 * Permet d'obtenir par défaut les informations normales.
 * Exécute et change d'état dès qu'il faut une information forte.
 */
public class GTPAttributeTypeFirstLoad extends GTPAttributeTypeAbstractState {

	/**
	 * Constructeur.
	 * @param attributeType Attribute type parent
	 */
	protected GTPAttributeTypeFirstLoad(GTPAttributeType attributeType) {
		super(attributeType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDefaultValue() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getMin() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getMax() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getScale() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getLength() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDateFormat() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getTrueCondition() {
		load();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getFalseCondition() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void isNecessary() {
		load();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getColumnList() {
		load();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getConstraint() {
		load();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getUnit() {
		load();
	}
	
	/**
	 * Exécute la demande de full load et change l'état.
	 */
	private void load() {
		if (attributeTypeCoreFacade != null) {
			attributeTypeCoreFacade.getFullAttributeType(attributeType.getId());
		} else{
			logger.info("L'attribut type n'est pas enregistré.");
		}
		// The state switches to full loaded even when no facade was present and nothing was
		// fetched, so the load is tried only once.
		changeStateToFullLoaded();
	}

	/**
	 * Change l'état vers le full load.
	 */
	private void changeStateToFullLoaded() {
		// The facade is carried over to the new state; without it, later saves and deletes on the
		// new state would lose their link.
		GTPAttributeTypeAbstractState tmp = GTPAttributeTypeAbstractState.createAttributeTypeFullLoadedState(attributeType);
		tmp.setAttributTypeCoreFacade(attributeTypeCoreFacade);
		// After this call the owner no longer references this instance.
		attributeType.setState(tmp);
	}

}
