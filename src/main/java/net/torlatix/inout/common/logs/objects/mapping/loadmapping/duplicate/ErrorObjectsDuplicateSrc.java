/*
 * Builds the log entry for an OBJECTS tag that holds two OBJECT tags with the same src value. It
 * keeps the offending object plus one parent, either a relation or an object, depending on the
 * constructor used. getLocation reports where the parent sits, or derives a location from the
 * object when no parent is set. getPrecision names the duplicated value, and clean drops all three
 * references.
 */
package net.torlatix.inout.common.logs.objects.mapping.loadmapping.duplicate;

import java.util.ArrayList;
import java.util.List;

import net.torlatix.inout.common.logs.objects.mapping.loadmapping.ErrorLoadMapping;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.RelationMapping;

public class ErrorObjectsDuplicateSrc extends ErrorLoadMapping
{
	private final static String precision = "La balise <OBJECTS> contient deux balises <OBJECT> ayant la valeur suivante pour l'attribut src : ";
	
	/*
	 * Attributes
	 */
	
	private RelationMapping relationPere;
	/**
	 * Supplies the identification shown in the precision line, and the location when both parents
	 * are null.
	 */
	private ObjectMapping objet;
	private ObjectMapping father;
	
	/*
	 * Constructor
	 */
	
	public ErrorObjectsDuplicateSrc(ObjectMapping objet, RelationMapping relationPere)
	{
		// Each constructor sets exactly one parent field and leaves the other null; getLocation
		// uses that to choose its source.
		super(201);
		this.objet = objet;
		this.relationPere = relationPere;
	}
	
	public ErrorObjectsDuplicateSrc(ObjectMapping objet, ObjectMapping pere)
	{
		super(201);
		this.objet = objet;
		this.father = pere;
	}
	
	/*
	 * Methods
	 */

	@Override
	protected String getLocation()
	{
		String res = null;
		// Both parents are null only when a constructor got a null parent; the location then comes
		// from the object's own location through the inherited helper.
		if(this.relationPere == null && this.father == null)
		{
			res = this.getSubstringLocation(1, this.objet.getLocation());
		}
		else
		{
			// relationPere is tested first, so an entry built with a relation reports the
			// relation's location.
			res = this.relationPere == null ? this.father.getLocation() : this.relationPere.getLocation();
		}
		return res;
	}

	@Override
	protected List<String> getPrecision() 
	{
		List<String> temp = new ArrayList<String>();
		temp.add(precision + this.objet.getStringIdentification());
		return temp;
	}

	@Override
	public void clean() 
	{
		// getLocation and getPrecision dereference objet, so calling either after clean throws
		// NullPointerException.
		super.clean();
		this.relationPere = null;
		this.objet = null;
		this.father = null;
	}
}
