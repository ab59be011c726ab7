package net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Definit l'objet transfere par DnD d'un noeud d'enumeration vers un autre noeud d'enumeration
 */
public class GTPEnumValueGroupTranserable implements Transferable
{

	// Drag and drop
	public static final DataFlavor	gtpenumvaluegroupnodeFlavor	= createConstant(GTPEnumValueGroupTranserable.class, "GTPEnumValueGroup");

	// Liste des types de données disponibles
	private static final DataFlavor	flavors[]					= new DataFlavor[2];

	/**
	 * Order matters: the string flavor comes first and is the one offered first. The custom flavor
	 * may be null if its creation failed.
	 */
	static
	{
		flavors[0]	= DataFlavor.stringFlavor;
		flavors[1]	= gtpenumvaluegroupnodeFlavor;
	}

	private Object					data						= null;

	/**
	 * Constructeur de GTPEnumValueGroupTranserable
	 * 
	 * @param data
	 *            donnée à transférer
	 */
	public GTPEnumValueGroupTranserable(Object data)
	{
		this.data = data;
	}

	/**
	 * Données transférées
	 * 
	 * @return Données transférées
	 */
	private Object getData()
	{
		return data;
	}

	/**
	 * Création du type data flavor
	 * 
	 * @param rc
	 *            classe
	 * @param prn
	 *            nom
	 */
	private static DataFlavor createConstant(Class<?> rc, String prn)
	{
		// Any failure building the flavor yields null instead of an exception. The custom flavor
		// then never matches and the flavor array holds a null.
		try
		{
			return new DataFlavor(rc, prn);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Affirme si un data flavor est supporté ou non par le transférable
	 * 
	 * @param flavor
	 *            data flavor à comparer
	 * @return true si le data flavor est supporté, false dans le cas contraire
	 */
	public static boolean isStaticDataFlavorSupported(DataFlavor flavor)
	{
		// Accepts the same two flavors as getTransferData, which lets drop targets test a flavor
		// before any transfer exists.
		return flavor.equals(DataFlavor.stringFlavor) || flavor.equals(gtpenumvaluegroupnodeFlavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if (flavor.equals(DataFlavor.stringFlavor))
		{
			// The string flavor returns the data's toString(), for example a group's label. A null
			// data value throws NullPointerException.
			return getData().toString();
		}
		else if (flavor.equals(gtpenumvaluegroupnodeFlavor))
		{
			return getData();
		}
		else
		{
			// Any other flavor is rejected, as the Transferable contract requires.
			throw new UnsupportedFlavorException(flavor);
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return isStaticDataFlavorSupported(flavor);
	}
}
