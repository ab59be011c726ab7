package net.torlatix.gtp2.objects.gtpattribute.gtpattributevalue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * 
 * Représentation d'une valeur de type Enumération
 * 
 */
public class GTPEnumAttributeValue extends GTPAttributeValue
{
  /** Logger */
  private static final Logger logger = Logger.getLogger(GTPEnumAttributeValue.class);
  /** Liste de valeur */
  protected List<IGTPEnumValue> lstValue = null;

  /**
	 * Clonage de l'attribut
	 */
	public IGTPAttributeValue clone()
	{
		GTPEnumAttributeValue res = new GTPEnumAttributeValue();
		// The rebuilt list is copied for the clone, so each object keeps its own list.
		res.lstValue = getLstEnumValue() == null ? null : new ArrayList<IGTPEnumValue>(lstValue);
		return res;
	}

  /**
   * Nettoyage de la liste des valeurs
   */
  public void clean(boolean reinitData)
  {
    // Clears the list in place before dropping it.
    if (lstValue != null)
      lstValue.clear();
    lstValue = null;
    super.clean(reinitData);
  }

  /**
	 * Récupération des valeurs de l'énum recalculées à partir du DataManager
	 *
	 */
	public List<IGTPEnumValue> getLstEnumValue()
	{
		List<IGTPEnumValue> lst = null;
		// A null or empty list returns null, and the stored list is left as it was.
		if (A3DUtils.listNotNullOrEmpty(lstValue))
		{
			lst = new ArrayList<IGTPEnumValue>();
			IGTPEnumValue val = null;
			// Les valeurs sont récupérées à partir du manager
			IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
      for (IGTPEnumValue current : lstValue)
			{
				if (current != null)
				{
					// Each entry is looked up again by id in the data manager; ids no longer known
					// there are dropped.
					val = manager.getEnumValue(current.getId());
					if (val != null)
					{
						lst.add(val);
					}
				}
			}
			// The stored list is replaced with the fresh copy on every call, so the getters also
			// change the object's state.
			lstValue = lst;
		}
		return lst;
	}

  /**
	 * Récupération de la valeur à sauvegarder dans la BDD
	 */
	public String getValue()
	{
		// Ids joined by a single "$", the format loadEnumValues splits, e.g. ids 3 and 7 give
		// "3$7".
		StringBuffer value = new StringBuffer();
		List<IGTPEnumValue> lst = getLstEnumValue();
		if (lst != null)
		{
      for (IGTPEnumValue current : lst)
			{
				if (value.length() > 0)
				{
					value.append("$");
				}
				value.append(current.getId());
			}
		}
		return value.toString();
	}

  /**
   * Valeur nulle si null, ou en-dehors de la liste de valeur
   */
  public boolean isEmpty()
  {
    // True when the list is empty after re-resolution, so a value whose ids are all unknown counts
    // as empty.
    return !A3DUtils.listNotNullOrEmpty(getLstEnumValue());
  }

  /**
	 * Récupération de la valeur visuelle de l'attribut
	 *
	 */
	public String getVisibleAttributeValue()
	{
		StringBuffer res = new StringBuffer();
		List<IGTPEnumValue> lst = getLstEnumValue();
		if (A3DUtils.listNotNullOrEmpty(lst))
		{
      for (IGTPEnumValue current : lst)
			{
				if (res.length() > 0)
				{
					// Shows labels joined by ", ", while getValue joins ids with "$".
					res.append(", ");
				}
				res.append(current.getValue());
			}
		}
		return res.toString();
	}

  /**
	 * Ajout d'une valeur à la liste
	 *
	 */
	public void addEnumValue(IGTPEnumValue value)
	{
		// On calcule la liste pour qu'elle soit à jour
		getLstEnumValue();
		if (lstValue == null)
		{
			lstValue = new ArrayList<IGTPEnumValue>();
		}
		// Duplicates are skipped, so adding the same value twice has no effect.
		if (!lstValue.contains(value))
		{
			lstValue.add(value);
		}
	}

  /**
	 * Remplacement de la liste des valeurs
	 *
	 */
	public void setLstEnumValue(Collection<IGTPEnumValue> lstEnumValue)
	{
		// A list that is still non-empty after re-resolution is cleared and reused rather than
		// replaced.
		getLstEnumValue();
		if (lstValue == null)
		{
			lstValue = new ArrayList<IGTPEnumValue>();
		}
		else
		{
			lstValue.clear();
     }
		if (lstEnumValue != null)
		{
      for (IGTPEnumValue enumValue : lstEnumValue)
			{
				lstValue.add(enumValue);
			}
		}
	}

  /**
	 * Retour de la valeur simple. En cas de liste réelle, retour de la première valeur
	 *
	 */
	public String getEnumValue()
	{
		String value = "";
		getLstEnumValue();
		if (lstValue != null && lstValue.size() > 0)
		{
			// Uses the stored list, which getLstEnumValue just refreshed, and returns the label of
			// the first entry.
			value = lstValue.get(0).getValue();
		}
		return value;
	}

  /*
   * (non-Javadoc)
   * 
   * @see net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue#setDefaultValue(java.lang.String)
   */
  public void setDefaultValue(String value)
  {
    if (A3DStringUtils.stringNotNullOrEmpty(value))
    {
      loadEnumValues(value);
    }    
  }
  
  public void setValue(String value)
	{
		// Null or empty input leaves the list untouched, and values are added to the current list
		// rather than replacing it.
		if (A3DStringUtils.stringNotNullOrEmpty(value))
		{
			loadEnumValues(value);
		}
	}

  /**
	 * Contruction de la valeur représentée sous la forme d'un objet XML NanoXML
	 * 
	 * @param complete
	 *          si les valeurs doivent être complètes ou réduites
	 */
	public XMLElement toXML(boolean complete)
	{
		StringBuffer value = new StringBuffer();
		List<IGTPEnumValue> lst = getLstEnumValue();
		if (lst != null)
		{
      for (IGTPEnumValue current : lst)
			{
				if (value.length() > 0)
				{
					value.append("$");
				}
				value.append(current.getId());
			}
		}
		return A3DXMLUtils.createXMLElement("ATT_VALUE", value.toString());
	}

  /**
	 * Contruction de la valeur à partir de l'objet XML
	 * 
	 * @param _node
	 *          l'objet xml
   */
  public void initiateNodeParser(Node _node)
	{
		// Valeur de l'attribut
		String value = A3DXMLUtils.tryToGetValue(_node, "ATT_VALUE");
		if (A3DStringUtils.stringNotNullOrEmpty(value))
		{
			loadEnumValues(value);
		}
	}

  /**
	 * Initialisation des énumérés à partir d'une chaîne de caractères contenant une liste d'identifiant
	 *
	 * @param idList
	 */
	protected void loadEnumValues(String idList)
	{
		if (A3DStringUtils.stringNotNullOrEmpty(idList))
		{
      // Splits on a single "$"; unknown ids are logged and skipped, so the rest still load.
      String[] tabValue = idList.split("\\$");
      IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
			IGTPEnumValue value = null;
      for (int i = 0; i < tabValue.length; i++)
      {
        value = manager.getEnumValue(tabValue[i]);
        if (value != null)
        {
          addEnumValue(value);
        }
        else
        {
          logger.error("La valeur énumérée " + tabValue[i] + " n'est pas chargée");
        }
      }
		}
	}

  public int compareTo(IGTPAttributeValue o)
	{
		// A null argument makes this value rank lower, giving -1.
		int res = -1;
		if (o != null)
		{
			List<IGTPEnumValue> oldList = getLstEnumValue();
			List<IGTPEnumValue> list = o.getLstEnumValue();
			if (oldList == null && list == null)
			{
				res = 0;
			}
			else if ((oldList == null && list != null) || (oldList != null && list == null) || (oldList.size() < list.size()))
 {
    res = 1;
  }
  else if (oldList.size() == list.size())
  {
    // Same size and every element contained counts as equal, whatever the order.
    res = 0;
    for (IGTPEnumValue current : oldList)
    {
      if (!list.contains(current))
      {
        // Returns -2 when the sizes match but the elements differ; callers should test the sign,
        // not the exact value.
        return -2;
      }
    }
  }
		}
		// A larger list keeps the initial -1.
		return res;
	}
}
