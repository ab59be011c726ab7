/*
 * Swing table model with one row per context and three text columns: associated elements, positive
 * actions and negative actions. Each cell holds that row's names, cleaned, sorted and joined with
 * newlines. The constructor builds the three headers once, and the two action headers are prefixed
 * by the mode label after it goes through the same regex replacement map used on cell values. The
 * filter map must be set before cells are read, because cleanValueName iterates it on every call.
 */
package net.torlatix.bdc.graphics.components.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjContext;
import net.torlatix.bdc.objects.base.ObjElementContextuel;
import net.torlatix.shared.lang.Resources;

public class A3DRightsTableModel extends AbstractTableModel
{
	private static final long			serialVersionUID	= -2639219653260854024L;
	private List< String >				columnNames			= null;
	private List< ObjContext>			lstContext			= null;
	private Map<String,String>			mapOfCleanFilters	= null;
	
	public A3DRightsTableModel( String aacMode,Map<String,String>	mCF )
	{
		setMapOfCleanFilters( mCF );
		// Initialisation des entêtes.
		this.getColumnNames( ).add( Resources.getString( "net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.colEltsCtx" ));
		String	ttlactPos = null, ttlactNeg = null;
			// Each key is used as a regex pattern, and replacements apply in the map's iteration
			// order. A later pattern therefore sees the text already rewritten by earlier ones.
			for(Map.Entry< String, String > cFlt:mCF.entrySet( ))aacMode = aacMode.replaceAll( cFlt.getKey( ), cFlt.getValue( ) );
			// The argument reads the filtered label before it is lowercased, so its first
			// character is uppercased and put back over the lowercased first character. For
			// example, "mODIF" becomes "modif" and then "Modif". An empty label makes charAt(0)
			// throw.
			aacMode   = aacMode.toLowerCase( Locale.FRANCE ).replaceFirst( "." , (""  + aacMode.charAt( 0 )).toUpperCase( ) );
			ttlactPos = aacMode + " " + Resources.getString( "net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.colActPos" );
			ttlactNeg = aacMode + " " + Resources.getString( "net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.colActNeg" );
		this.getColumnNames( ).add( ttlactPos );
		this.getColumnNames( ).add( ttlactNeg );
	}

	protected List< ObjContext>			getLstContext( )	{return lstContext;}
	protected List< String > 			getColumnNames( )
		{if(columnNames==null) {columnNames = new ArrayList< String >( );}return columnNames;}
	protected Map< String , String > 	getMapOfCleanFilters( )
		{return mapOfCleanFilters;}
	
	/**  Définit la table de filtres à appliquer.*/
	public void setMapOfCleanFilters( Map< String , String > mapOfCleanFilters )
		{this.mapOfCleanFilters = mapOfCleanFilters;}
	
	/**
	 * Définit la liste courante.
	 * @param lstContext Nouvelle liste courante.
	 */
	public void setLstContext(List< ObjContext> lstContext )
		{this.lstContext = lstContext;fireTableStructureChanged( );}
	
	/**
	 * Nettoie la chaine en paramètre selon les paramètres de filtres graphiques
	 * @param value Chaine à nettoyer
	 * @return Chaine nettoyée.
	 */
	private String cleanValueName(String value)
	{
		// Same pattern-by-pattern rewrite as for the headers. A null map throws here, so
		// setMapOfCleanFilters must have received a map.
		for( Map.Entry< String , String > repFlt:getMapOfCleanFilters( ).entrySet( ) )
			value = value.replaceAll( repFlt.getKey( ) , repFlt.getValue( ) );
		return value;
	}
	
	@Override
	public Class< ? > getColumnClass( int columnIndex )
		{return String.class;}
	
	@Override
	public String getColumnName( int column )
		{return getColumnNames( ).get( column );}
	
	@Override
	public int getColumnCount( ){return getColumnNames( ).size( ) ;}
	
	@Override
	public int getRowCount( )
	{
		// Without a list the table shows zero rows rather than failing before the first
		// setLstContext.
		return getLstContext( ) != null ? getLstContext( ).size( ) : 0;
	}
	
	
	@Override
	public Object getValueAt( int rowIndex , int columnIndex )
	{
		// Names are gathered, sorted, then concatenated. Each one already carries its trailing
		// newline, so the result ends with a newline unless it is empty.
		List< String >	lstNames = new ArrayList<String>( );
		StringBuilder	stgBld = new StringBuilder( );
		switch(columnIndex)
		{
			case 0:// Constitution de la sublist des éléments liés ordonnée  alphabétiquement:							
				for( ObjElementContextuel cElt:this.getLstContext( ).get( rowIndex ).getAssociatedElements( ) )
					lstNames.add( cleanValueName(cElt.toString()) + "\n" );				
				break;
			case 1:
				for( ObjAction cElt:this.getLstContext( ).get( rowIndex ).getAssociatedPositiveAction( ) )
					lstNames.add( cleanValueName(cElt.toString()) + "\n" );				
				break;
			case 2:
				for( ObjAction cElt:this.getLstContext( ).get( rowIndex ).getAssociatedNegativeAction( ) )
					lstNames.add( cleanValueName(cElt.toString()) + "\n" );				
				break;
			// Any other column index leaves the list empty and yields an empty string.
			default:
		}
		// Natural String order is case-sensitive, so uppercase initials sort before lowercase
		// ones.
		Collections.sort( lstNames );
		for( String cName:lstNames )stgBld.append( cName );			
		return stgBld.toString( );
	}
}
