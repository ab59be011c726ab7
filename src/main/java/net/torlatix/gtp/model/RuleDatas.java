package net.torlatix.gtp.model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Rules indexed by id; the table is created on the first add.
 */
public class RuleDatas {

	private Hashtable<String, Rule>  ruleDatas = null;
	
	@Override
	protected void finalize() throws Throwable {
		if (ruleDatas != null) {
			ruleDatas.clear();
		}
		ruleDatas = null;
		super.finalize();
	}


	public void add(Rule ru){
		if(ru==null){
			return;
		}

		if(ruleDatas==null){
			ruleDatas=new Hashtable<>();
		}
		// A rule with an id already present replaces the earlier one.
		ruleDatas.put(ru.getId(),ru);
	}
	
	/**
	 * Returns the rule with the given id if it exists.
	 *
	 * @param id
	 * @return
	 */
	public Rule get(String id){
		if(ruleDatas==null){
			return null;
		}
		return ruleDatas.get(id);
	}

	/**
	 * Removes the rules whose container is ot and removes ot from the contained lists.
	 * Returns the removed rules.
	 */
	public ArrayList<Rule> majBecauseOfDeletingObjetType(ObjetType ot){
		Enumeration<?> e;
		ArrayList<Rule> res=new ArrayList<>();
		if(ruleDatas==null){
			return res;
		}
		e =ruleDatas.elements();
		while(e.hasMoreElements()){
			Rule ru=(Rule)e.nextElement();
			// Removing the current rule from the Hashtable during the walk over elements() leaves
			// the enumeration running; the removed rules are returned with container null and
			// contained list emptied.
			if(ru.getContainer()==ot){
				ru.setContainer(null);
				if(ru.getContainedList()!=null){
					(ru.getContainedList()).clear();
				}
				ruleDatas.remove(ru.getId());
				res.add(ru);
			}
			// Applies to every rule, so ot also leaves the contained lists of the rules that
			// remain.
			ru.removeContained(ot);
		}
		return res;
	}


	/**
	 * Removes the rule with the given id.
	 *
	 * @param idRule
	 */
	public void remove(String idRule){
		if(ruleDatas==null){
			ruleDatas=new Hashtable<>();
		}
		ruleDatas.remove(idRule);
	}

}
