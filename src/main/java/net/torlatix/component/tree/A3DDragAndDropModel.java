/*
 * Holds a tree's drag-and-drop rules. A list names the node types allowed to start a drag, and a
 * table maps each destination node type to the source class names that may be dropped there, each
 * with the node type to create. Drag and drop checks read these rules, and the grant and revoke
 * calls edit them. lastDragNodes keeps the nodes of the latest drag between the gesture and the
 * drop. Each collection is created on its first use and may be null, which the queries treat as
 * nothing allowed.
 */
package net.torlatix.component.tree;

import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.TreeMap;

public class A3DDragAndDropModel{
	
	/**
	 * One drop rule: a source class name and the node type that a drop of it creates.
	 */
	class DropNode{
		private String src;
		private String type;

		public DropNode(String srcClassName, String createdNodeType){
			src = srcClassName;
			type = createdNodeType;
		}

		public String getCreatedNodeType(){return type;}
		public String getSourceClassName(){return src;}
		public void setCreatedNodeType(String createdNodeType){type = createdNodeType;}
		public void setSourceClassName(String srcClassName) {src = srcClassName;}

	}

	/**
	 * In dragList it lets any non-null type drag; passed to canDrop as a source class name, it
	 * matches any rule registered for the destination.
	 */
	public static final String ALL_TYPES = "all";
	/**
	 * Cleared to null rather than emptied, so getLastDragNodes returns null until a node is added
	 * again.
	 */
	ArrayList<A3DDefaultTreeNode> lastDragNodes;
	int dragAction = DnDConstants.ACTION_COPY;
	TreeMap<String, ArrayList<DropNode>> dropTable;	
	ArrayList<String> dragList;
	
	public void addLastDragNode(A3DDefaultTreeNode tn){
		if (lastDragNodes==null){lastDragNodes = new ArrayList<A3DDefaultTreeNode>();}
		if (!lastDragNodes.contains(tn)){lastDragNodes.add(tn);}
	}

	public boolean canDrag(A3DTreeNode n){
		return canDrag(n.getType());
	}

	public boolean canDrag(String nodeType){
		// A null type is never draggable, even with ALL_TYPES granted.
		return (dragList != null) && (nodeType != null) && ( (dragList.contains(nodeType)) || (dragList.contains(A3DDragAndDropModel.ALL_TYPES)) );
	}

	public boolean canDrop(Class<?> c, A3DTreeNode n){
		return canDrop(c, n.getType());
	}

	public boolean canDrop(Class<?> srcClass, String destNodeType){
		return canDrop(srcClass.getName(), destNodeType);
	}
	
	public boolean canDrop(Object o, A3DTreeNode n){
		return canDrop(o, n.getType());
	}

	/**
	 * Uses the runtime class name of o, so an instance of a subclass does not match a rule
	 * registered for its superclass.
	 */
	public boolean canDrop(Object o, String destNodeType){
		return canDrop(o.getClass().getName(), destNodeType);
	}
	
	public boolean canDrop(String className, A3DTreeNode n){
		return canDrop(className, n.getType());
	}

	public boolean canDrop(String srcClassName, String destNodeType){
		if ((dropTable==null)||(destNodeType==null)||(srcClassName==null)){return false;}
		ArrayList<?> l = dropTable.get(destNodeType);
		if (l==null){return false;}
		for(int i=0;i<l.size();i++){
			DropNode dn = (DropNode)l.get(i);
			String dnClassName = dn.getSourceClassName();
			// e.g. with a rule for java.lang.String on type folder,
			// canDrop("java.lang.String","folder") and canDrop("all","folder") are true, and any
			// other source name gives false.
			if ((srcClassName.equals(dnClassName))||(srcClassName.equals(A3DDragAndDropModel.ALL_TYPES))){
				return true;
			}
		}
		return false;
	}
	public void clearLastDragNodes(){
		if (lastDragNodes != null){
			lastDragNodes.clear();
			lastDragNodes = null;
		}
	}
	
	public int getDragAction(){return dragAction;}

	public String getDropCreationType(String srcClassName, String destNodeType){
		DropNode dn = getDropNode(srcClassName, destNodeType);
		if (dn==null){return null;}
		return dn.getCreatedNodeType();
	}

	/**
	 * Only an exact source class name matches here, since ALL_TYPES gets no special handling;
	 * srcClassName must be non-null once a list exists.
	 */
	protected A3DDragAndDropModel.DropNode getDropNode(String srcClassName, String destNodeType){
		if (dropTable==null){return null;}
		ArrayList<?> l = dropTable.get(destNodeType);
		if (l==null){return null;}
		for(int i=0;i<l.size();i++){
			DropNode dn = (DropNode)l.get(i);
			if (srcClassName.equals(dn.getSourceClassName())){
				return dn;
			}
		}
		return null;
	}

	public ArrayList<A3DDefaultTreeNode> getLastDragNodes(){
		return lastDragNodes;
	}

	public void grantDrag(String nodeType){
		if (nodeType == null){return;}
		if (dragList==null){dragList = new ArrayList<String>(1);};
		if (!dragList.contains(nodeType)){dragList.add(nodeType);}	
	}

	public void grantDrop(Class<?> srcClass, String destNodeType, String createdNodeType){
		grantDrop(srcClass.getName(),destNodeType, createdNodeType);
	};

	/**
	 * Granting an existing source and destination pair replaces its created type instead of adding
	 * a duplicate.
	 */
	public void grantDrop(String srcClassName, String destNodeType, String createdNodeType){
		if ((srcClassName==null) || (destNodeType==null)){return;}
		if (dropTable==null){dropTable = new TreeMap<String,ArrayList<DropNode>>();};

		ArrayList<DropNode> l = dropTable.get(destNodeType);
		if (l != null){
			boolean exists = false;
			for(int i=0;i<l.size();i++){
				DropNode dn = l.get(i);
				if (srcClassName.equals(dn.getSourceClassName())){
					exists = true;
					dn.setCreatedNodeType(createdNodeType);
					break;
				}
			}
			if (!exists){
				l.add(new DropNode(srcClassName, createdNodeType));
			}
			return;
		}

		l = new ArrayList<DropNode>(1);
		l.add(new DropNode(srcClassName, createdNodeType));
		dropTable.put(destNodeType, l);
	}

	/**
	 * ALL_TYPES clears every granted type; when dragList is null, the exception is caught and the
	 * call does nothing.
	 */
	public void revokeDrag(String type){
		try{
			if (A3DDragAndDropModel.ALL_TYPES.equals(type)){
				dragList.clear();
				dragList = null;
			}else{
				dragList.remove(type);	
			}
		}catch(NullPointerException npe){}
	}

	public void revokeDrop(Class<?> srcClass, String destNodeType){
		DropNode dn = getDropNode(srcClass.getName(), destNodeType);
		if (dn!=null){
			// the drop node lives in the list registered for the destination type
			dropTable.get(destNodeType).remove(dn);
		}		
	}

	public void revokeDrop(String srcClassName, String destNodeType){
		DropNode dn = getDropNode(srcClassName, destNodeType);
		if (dn!=null){
			dropTable.get(destNodeType).remove(dn);
		}
	}

	/**
	 * Values other than copy or move are ignored, and the previous action is kept.
	 */
	public void setDragAction(int action){
		if ((action==DnDConstants.ACTION_COPY)||(action==DnDConstants.ACTION_MOVE)){
			dragAction = action;
		}
	}

}
