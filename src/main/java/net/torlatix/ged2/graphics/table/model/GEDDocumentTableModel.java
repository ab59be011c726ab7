/*
 * Builds a table model over IGEDDocument objects by handing column resolvers to the shared
 * A3DObjectTableModel base. Seven static FieldResolver instances are each built from
 * IGEDDocument.class, a name such as Title and a French label such as Titre. The static block then
 * attaches formatters to the creation date, uploader id and size resolvers. The default
 * constructor passes the static fields array, in the order title, file, author, version, creation,
 * comment, size. The other constructors pass a caller-supplied resolver array, or an annotation
 * resolver with a field string, straight to the base.
 */
package net.torlatix.ged2.graphics.table.model;

import net.torlatix.ged2.interfaces.objects.IGEDDocument;
import net.torlatix.shared.graphics.table.fields.FieldResolver;
import net.torlatix.shared.graphics.table.fields.annotation.AnnotationResolver;
import net.torlatix.shared.graphics.table.models.A3DObjectTableModel;
import net.torlatix.shared.graphics.table.transformers.A3DSizeInBytesToSizeInKBytesTransformer;
import net.torlatix.shared.graphics.table.transformers.A3DStringDateTransformer;
import net.torlatix.shared.graphics.table.transformers.A3DUserIdToUserTransformer;

/**
 * @file GEDDocumentTableModel.java
 * @brief Modele de données pour l'affictage des documents sous forme de table. 
 */
public class GEDDocumentTableModel extends A3DObjectTableModel<IGEDDocument> {
	private static final long serialVersionUID = 1l;

	/**
	 * These resolvers are static and shared, so any change to them, such as the formatters set
	 * below, reaches every model that uses them.
	 */
	private static FieldResolver titleResolver 			= new FieldResolver(IGEDDocument.class, "Title", "Titre", 1);
	private static FieldResolver fileResolver 			= new FieldResolver(IGEDDocument.class, "Name", "Fichier", 1);
	private static FieldResolver uploadUserResolver 	= new FieldResolver(IGEDDocument.class, "UploadUserId", "Auteur", 1);
	private static FieldResolver versionResolver 		= new FieldResolver(IGEDDocument.class, "Version", "Version", 1);
	private static FieldResolver creationDateResolver 	= new FieldResolver(IGEDDocument.class, "CreationDate", "Création", 1);
	private static FieldResolver commentResolver 		= new FieldResolver(IGEDDocument.class, "VersionComment", "Commentaire", 1);
	private static FieldResolver sizeResolver 			= new FieldResolver(IGEDDocument.class, "Size", "Taille", 1);
	
	static{
		// The formatters are set once, when the class loads, before any constructor can pass the
		// fields array to the base.
		creationDateResolver.setFormatter(new A3DStringDateTransformer());
		uploadUserResolver.setFormatter(new A3DUserIdToUserTransformer());
		sizeResolver.setFormatter(new A3DSizeInBytesToSizeInKBytesTransformer());
	}
	
	/**
	 * Tableau des champs utils pour l'affichage
	 */
	static FieldResolver[] fields =
	{
		titleResolver,
		fileResolver,
		uploadUserResolver,
		versionResolver,
		creationDateResolver,
		commentResolver,
		sizeResolver
	};			
	
	/**
	 * Passes the shared static array, so every default-constructed model uses the same resolver
	 * instances in the same order.
	 */
	public GEDDocumentTableModel(){
		super(fields);
	}
	
	/**
	 * Constructeur. 
	 * @param fR
	 * @param fieldsStr
	 */
	public GEDDocumentTableModel(AnnotationResolver fR,String fieldsStr)
	{
		super(fR,fieldsStr);
	}
	
	public GEDDocumentTableModel(FieldResolver[] fields)
	{
		super(fields);
	}
	
}
