package net.torlatix.shared.graphics.table.models;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.fields.annotation.AnnotationResolver;
import net.torlatix.shared.graphics.table.transformers.A3DGTPObjectNameToHtmlName;

/**
 * Table contenant des listes d'objets
 */
public class A3DGTPObjectListTableModel extends A3DObjectTableModel<IGTPObject> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Shared across all instances: one static resolver for the "Id" field shown as column "Nom",
	 * with an HTML name formatter set once in the static block.
	 */
	private static FieldResolver idResolver = new FieldResolver(IGTPObject.class, "Id", "Nom", 1);
	
	static FieldResolver[] fields = new FieldResolver[] {idResolver};

	static {
		idResolver.setFormatter(new A3DGTPObjectNameToHtmlName());
	}

	public A3DGTPObjectListTableModel() {
		super(fields);
	}

	/** Creation d'un modele de table generique avec resolveur de champs annotes.
	 *  @param resolver	Resolveur des annotations.
	 *  @param fieldsName Les champs a afficher separes par une virgule. */
	public A3DGTPObjectListTableModel(AnnotationResolver resolver, String fieldsName) {
		super(resolver, fieldsName);
	}

	/** Creation d'un modele de table generique
	 * @param fields	Les champs a afficher */
	public A3DGTPObjectListTableModel(FieldResolver[] fields) {
		super(fields);
	}

}
