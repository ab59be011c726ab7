/*
 * Singleton specialisation of the rights-category factory for work spaces. It reduces the
 * user-group profile mapping to the workspace interface alone. It returns tab types only for nodes
 * matched to that interface. It lazily builds the section-to-category mapping. Both built maps are
 * cached in dictionaries inherited from the parent, so repeated calls return the same map
 * instances. Each category pairs a label with the section keys it combines, and every key in those
 * arrays is either a section key of this mapping or the workspace key.
 */
package net.torlatix.bdc.graphics.datautils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.torlatix.bdc.datautils.A3DRightsCategoriesFactory;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.summary.ObjRightsCategory;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.ImgResources;

/**
 * Classe de générateur de catégories de droits spécifique à l'ETP.
 */
public class A3DEtpRightsCategoriesFactory extends A3DRightsCategoriesFactory
{
	/**
	 * Shared instance, assigned on the first call to the accessor.
	 */
	private static A3DEtpRightsCategoriesFactory	instance;

	/**
	 * Protected so that instances come only through the accessor or from subclasses.
	 */
	protected A3DEtpRightsCategoriesFactory( ) {};

	/**
	 * Récupère l'instance de la classe de générateur.
	 */
	public static A3DEtpRightsCategoriesFactory getA3DRightsCategoriesFactory( )
	{
		if( instance == null )
		{
			instance = new A3DEtpRightsCategoriesFactory( );
		}
		return instance;
	}

	/**
	 * Refusing clone keeps the single instance from being duplicated.
	 */
	@Override
	public Object clone( ) throws CloneNotSupportedException
		{throw new CloneNotSupportedException( );}

	@Override
	public Map< Class< ? > , String > getUsrGrpProfileClassMapping( )
	{
		// The map from the parent is emptied in place and refilled, so the result holds exactly
		// one entry: the workspace interface mapped to the workspace key.
		Map< Class< ? > , String > etpMap = super.getUsrGrpProfileClassMapping( );
		etpMap.clear( );
		etpMap.put( IGTPWorkspace.class , "GTP_WORKSPACE" );
		return etpMap;
	}

	@SuppressWarnings( "rawtypes" )
	@Override
	public Map< String , String > getTabTypeFromNode( ObjGenericItemObsCont ctn )
	{
		// A null node, or a node matched to any other class, gets null instead of tab types.
		if( ctn != null && ctn.getMatchedClass( ).equals( IGTPWorkspace.class ) )
			return createEtpTabTypes( );
		return null;
	}

	/**
	 * Génère les types de tableaux utilisables pour les espaces de travail ETP.
	 */
	public Map< String , String > createEtpTabTypes( )
	{
		// Cached under the workspace key. The first call builds and stores the map, and later
		// calls return that same instance.
		Map< String , String > tabTypes = getDicMapTypes( ).get( "GTP_WORKSPACE" );
		if( tabTypes == null )
		{
			tabTypes = new LinkedHashMap< String , String >( );
			// The value joins the image resource and the label with "@", giving "<icon>@Par ETP".
			tabTypes.put(
					"GTP_WORKSPACE" ,
					new StringBuilder( ).append( ImgResources.I_WORK_SPACE_16x16 )
							.append( "@" ).append( "Par ETP" ).toString( ) );
			getDicMapTypes( ).put( "GTP_WORKSPACE" , tabTypes );
		}
		return tabTypes;
	}

	/** Créations du mapping entre ensembles de sections et catégories de droits.*/
	@Override
	public Map< String , Collection< ObjRightsCategory > > createGtpSectionsMapping( )
	{
			// The whole mapping is cached under "ACCESS_GTP" in the inherited section dictionary.
			Map< String , Collection< ObjRightsCategory > >
			mapOfSectionClasses = getDicSectionsTypes( ).get( "ACCESS_GTP" );
		if( mapOfSectionClasses == null )
		{
			// Insertion order is kept: view templates, views, object templates, attribute
			// templates, then special keys.
			mapOfSectionClasses = new LinkedHashMap< String , Collection< ObjRightsCategory > >( );
			// TEMPLATES :
			mapOfSectionClasses.put( "GTP_VIEW_TEMPLATE" , generateRightsCategory( "Accès aux vues types" , null ) );
			Collection< ObjRightsCategory >	
		    lstCollVw = generateRightsCategory( "Accès aux vues" , null );
			// Categories are appended to the collection returned by generateRightsCategory, so
			// that collection must accept additions.
			lstCollVw.add(new ObjRightsCategory(
							"Accès aux vues par vues type",
							new String[]{ "GTP_VIEW_TEMPLATE" }));
			mapOfSectionClasses.put( "GTP_VIEW" , lstCollVw );
			
			Collection<ObjRightsCategory>
			lstCollOt = generateRightsCategory( "Accès aux objets types", null );
			lstCollOt.add( new ObjRightsCategory("Accès aux objets types par vue type",
									new String[]{"GTP_VIEW_TEMPLATE"}));
			lstCollOt.add(new ObjRightsCategory("Accès aux objets types par vue",
									new String[]{"GTP_VIEW"}));
			lstCollOt.add( new ObjRightsCategory("Accès aux objets types par vue, vue type",
									new String[]{"GTP_VIEW_TEMPLATE", "GTP_VIEW"}));
			mapOfSectionClasses.put( "GTP_OBJ_TEMPLATE" , lstCollOt );
			
			// Every attribute-template category ends with the workspace key. The first one
			// combines only the workspace, and the rest add combinations of object template, view
			// template and view.
			Collection< ObjRightsCategory >
			lstCollAt = generateRightsCategory( "Accès aux attributs types par espace de travail",
						new String[] { "GTP_WORKSPACE" } );
			lstCollAt.add( new ObjRightsCategory( "Accès aux attributs types par vue type, espace de travail",
						new String[] { "GTP_VIEW_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollAt.add( new ObjRightsCategory( "Accès aux attributs types par vue, espace de travail",
						new String[] { "GTP_VIEW" , "GTP_WORKSPACE" } ) );
			lstCollAt.add( new ObjRightsCategory( "Accès aux attributs types par vue, vue type, espace de travail",
						new String[] { "GTP_VIEW_TEMPLATE" , "GTP_VIEW", "GTP_WORKSPACE" } ) );
			lstCollAt.add( new ObjRightsCategory( "Accès aux attributs types par objet type, espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollAt.add( new ObjRightsCategory( "Accès aux attributs types par objet type, vue type, espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" ,"GTP_VIEW_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollAt.add( new ObjRightsCategory( "Accès aux attributs types par objet type, vue, espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" , "GTP_VIEW" , "GTP_WORKSPACE"} ) );
			lstCollAt.add( new ObjRightsCategory(
						"Accès aux attributs types par objet type, vue, vue type, espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" , "GTP_VIEW_TEMPLATE" , "GTP_VIEW" , "GTP_WORKSPACE" } ) );
			mapOfSectionClasses.put( "GTP_ATT_TEMPLATE" , lstCollAt );
			
			// Action categories also end with the workspace key. Their arrays list the attribute
			// template, object template, view template and view keys in a fixed order before it.
			Collection< ObjRightsCategory >
			lstCollkeys = generateRightsCategory( "Actions sur les espaces de travail",
						new String[] { "GTP_WORKSPACE" } );
			lstCollkeys.add( new ObjRightsCategory( "Actions sur les vues types par espace de travail",
						new String[] { "GTP_VIEW_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory( "Actions sur les vues par espace de travail",
						new String[] { "GTP_VIEW" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory( "Actions sur les vues par vue type, espace de travail",
						new String[] { "GTP_VIEW_TEMPLATE" , "GTP_VIEW" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory( "Actions sur les objets types par espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory(
						"Actions sur les objets types par vue type, espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" , "GTP_VIEW_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory( "Actions sur les objets types par vue, espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" , "GTP_VIEW" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory(
						"Actions sur les objets types par vue, vue type, espace de travail",
						new String[] { "GTP_OBJ_TEMPLATE" , "GTP_VIEW_TEMPLATE" , "GTP_VIEW" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory( "Actions sur les attributs types par espace de travail",
						new String[] { "GTP_ATT_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory(
						"Actions sur les attributs types par objet type par espace de travail",
						new String[] { "GTP_ATT_TEMPLATE" , "GTP_OBJ_TEMPLATE" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory(
						"Actions sur les attributs types par vue type, espace de travail",
						new String[] { "GTP_ATT_TEMPLATE" , "GTP_OBJ_TEMPLATE" , "GTP_VIEW_TEMPLATE" ,
								"GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory(
						"Actions sur les attributs types  par vue, espace de travail",
						new String[]
						{ "GTP_ATT_TEMPLATE" , "GTP_OBJ_TEMPLATE" , "GTP_VIEW" , "GTP_WORKSPACE" } ) );
			lstCollkeys.add( new ObjRightsCategory(
						"Actions sur les attributs types par objet "
						+ "type, vue, vue type, espace de travail",
						new String[] { "GTP_ATT_TEMPLATE" , "GTP_OBJ_TEMPLATE" , "GTP_VIEW_TEMPLATE" ,
								"GTP_VIEW" , "GTP_WORKSPACE" } ) );
			mapOfSectionClasses.put( "BDC_SPECIAL_KEYS" , lstCollkeys );
			// The mapping is stored only after every section is filled, so a cached entry is
			// always complete.
			getDicSectionsTypes( ).put( "ACCESS_GTP" , mapOfSectionClasses );
		}
		return mapOfSectionClasses;
	}
}
