package net.torlatix.gtp2.objects.gtpuser;

import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Node;

/**
 * User object
 */
public class GTPUser extends ObjGTPCore implements IGTPUser{

	private static final long serialVersionUID = -2348716985053933165L;

	protected String id;
	protected String name;
	protected String firstName;



	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName(){
		return name;
	}
	@Override
	protected String getTag(){
		// A null tag is returned for users.
		return null;
	}

	@Override
	public Class<?> getObjectInterface() {
		return IGTPUser.class;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}



	public String toString() {
		// Prints the name and then the first name, for example "Smith John". A null name prints as
		// "null".
		return name + (firstName != null ? " " + firstName : "");
	}


	@Override
    public boolean initiateNodeParser(Node currentNode){
		// Fields are read only when the parent parse succeeds. Otherwise they keep their earlier
		// values.
		boolean res = super.initiateNodeParser(currentNode);
		if(res){
			setId(A3DXMLUtils.tryToGetValue(currentNode, "USER_NUM_ID"));
			setName(A3DXMLUtils.tryToGetValue(currentNode, "USER_NAME"));
			setFirstName(A3DXMLUtils.tryToGetValue(currentNode, "USER_FIRSTNAME"));
		}
		return res;
	}
}
