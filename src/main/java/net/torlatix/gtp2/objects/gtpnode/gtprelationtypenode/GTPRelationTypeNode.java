/*
 * Keeps a copy of a relation type's id, name and container object type, read once in the
 * constructor, next to the relation type itself, a list of contained object types and a descending
 * flag. The container and contents only accept non-null values; a null is logged as an error and
 * the node is left unchanged. Both clean variants drop every reference, after which toString
 * returns its fixed fallback text.
 */
package net.torlatix.gtp2.objects.gtpnode.gtprelationtypenode;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;

import org.apache.log4j.Logger;

public class GTPRelationTypeNode implements IGTPRelationTypeNode
{
	private static final Logger logger = Logger.getLogger(GTPRelationTypeNode.class);
	
	protected IGTPRelationType relType;
	protected String id;
	protected String name;
	protected IGTPObjectType conteneur;
	protected List<IGTPObjectType> lstContenu;
    /**
     * False until setIsDesc is called; the constructor does not read it from the relation type.
     */
    protected boolean desc;
	
	public GTPRelationTypeNode(GTPRelationType relType)
	{
		this.id = relType.getId();
		this.name = relType.getName();
		this.conteneur = relType.getContainer();
		// Stays null until the first non-null addContenu, so getLstContenu can return null.
		this.lstContenu = null;
		
		this.relType = relType;
	}

	@Override
	public void clean()
	{
		clean(true);
	}

	@Override
	public void clean(boolean reinitData)
	{
		this.id = null;
		this.name = null;
		this.conteneur = null;
		this.lstContenu = null;
		this.relType = null;
	}

	public List<IGTPObjectType> getLstContenu()
	{
		return lstContenu;
	}
	
	public void setLstContenu(List<IGTPObjectType> lstContenu)
	{
		this.lstContenu = lstContenu;
	}
	
	public IGTPObjectType getConteneur()
	{
		return conteneur;
	}
	
	public IGTPRelationType getRelationType()
	{
		return relType;
	}

	public boolean isDesc()
	{
		return desc;
	}
	
	public void setConteneur(IGTPObjectType obj)
	{
		if (obj != null)
		{
			this.conteneur = obj;
		}
		else
		{
			logger.error("Tentative d'affectation d'un conteneur null à un nodeRelationType");
		}
	}
	
	public void addContenu(IGTPObjectType obj)
	{
		if (obj != null)
		{
			if (lstContenu == null)
			{
				lstContenu = new ArrayList<IGTPObjectType>();
			}

			// Duplicates are kept: adding the same object twice stores it twice.
			lstContenu.add(obj);
		}
		else
		{
			logger.error("Tentative d'ajout d'un contenu null à un nodeRelationType");
		}
	}

	@Override
	public void removeContenu(IGTPObjectType object)
	{
		if (object != null && lstContenu != null)
		{
			// Removes only the first equal entry; a null object or a list that was never created
			// makes this a no-op.
			lstContenu.remove(object);
		}
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	@Override
	public void setIsDesc(boolean desc)
	{
		this.desc = desc;
	}

	public String toString()
	{
		return relType != null ? relType.getName()
				: "Pas de relation type";
	}
}
