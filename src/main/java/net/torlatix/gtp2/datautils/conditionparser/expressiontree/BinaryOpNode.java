/*
 * Joins two subtrees with AND or OR, chosen from the keywords "ET" and "OU" ignoring case. Every
 * data-binding call is forwarded to both children, and it reports success only when both sides
 * accepted the data. value() combines the children's results, and getExpression writes the keyword
 * back out between the children's own expressions.
 */
package net.torlatix.gtp2.datautils.conditionparser.expressiontree;

import java.util.List;
import java.util.Set;

import net.torlatix.gtp2.datautils.conditionparser.interfaces.IParsedObject;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class BinaryOpNode extends ExpressionNode {
    // -------------------------------------------------------------------------
    // Enum for the Operator
    public enum OpType {
        AND, OR, UNKNOWN
    }

    // -------------------------------------------------------------------------
    // Member Variables
    private OpType op = OpType.UNKNOWN;
    private final ExpressionNode left;
    private final ExpressionNode right;

    // -------------------------------------------------------------------------
    public BinaryOpNode(String op, ExpressionNode left, ExpressionNode right) {
        this.convertOperator(op);
        this.left = left;
        this.right = right;
        this.setParenthesis(false);
    }

    protected void convertOperator(String op) {
        // Any other string leaves op as UNKNOWN, so value() returns false and getOperator returns
        // "".
        if (op.equalsIgnoreCase("ET")){
            this.op = OpType.AND;
        }
        else if (op.equalsIgnoreCase("OU")){
            this.op = OpType.OR;
        }
    }

    @Override
    public void printStackCommands(){

    }

    @Override
    public boolean value() {
        // Both children are evaluated before they are combined, so the right side runs even when
        // the left side already decides the result.
        boolean x = left.value();
        boolean y = right.value();
        switch(op) {
            case AND:
                return (x && y);
            case OR:
                return (x || y);
            default:
                return false;
        }
    }

    @Override
    public boolean setObjectList(List<IGTPObject> objList) {
        // Both sides are called even if the left one fails, so each subtree still gets its data.
        // For example, a tree that tests two object types and is given a single object through
        // setObject returns false, even though the matching leaf is now bound.
        boolean res1 = left.setObjectList(objList);
        boolean res2 = right.setObjectList(objList);
        return (res1 && res2);
    }

    @Override
    public boolean setObject(IGTPObject object) {
        boolean res1 = left.setObject(object);
        boolean res2 = right.setObject(object);
        return (res1 && res2);
    }

	@Override
	public boolean setParsedObject(IParsedObject object)
	{
		boolean res1 = left.setParsedObject(object);
        boolean res2 = right.setParsedObject(object);
        return (res1 && res2);
	}

	public String getOperator(){
        switch(op) {
            case AND:
            	return "ET";
            case OR:
            	return "OU";
            default:
                return "";
        }
    }

    public ExpressionNode getLeft() {
        return left;
    }

    public ExpressionNode getRight() {
        return right;
    }
    
	@Override
	public String getExpression() 
	{
	    String res = "";
	
	    res += getParenthesis() ? " (" : "";
	    
	    // For example, an unwrapped node over leaves A and B gives "A ET B", and a wrapped one
	    // gives " (A ET B) ".
	    res += this.getLeft().getExpression();
	    res += " ";
	    res += this.getOperator();
	    res += " ";
	    res += this.getRight().getExpression();
	    
	    res += getParenthesis() ? ") " : "";
	
	    return res;
	}

    @Override
    public boolean equals(ExpressionNode node) {
        boolean res = true;
        if (node instanceof BinaryOpNode) {
            res = res && (this.getOperator().equals(((BinaryOpNode) node).getOperator()) && this.getParenthesis() == node.getParenthesis());
            // Child order is ignored at this level, so "x ET y" equals "y ET x". Deeper levels
            // apply the same rule when they compare recursively.
            res = res && ((this.getLeft().equals(((BinaryOpNode) node).getLeft()) && this.getRight().equals(((BinaryOpNode) node).getRight()))
                    ||
                    (this.getLeft().equals(((BinaryOpNode) node).getRight()) && this.getRight().equals(((BinaryOpNode) node).getLeft())));
        } else {
            res = false;
        }
        return res;
    }

    @Override
    public void buildObjectTypeList(Set<String> res) {
        // Collects the object type ids of every leaf below this node into the caller's set.
        this.getLeft().buildObjectTypeList(res);
        this.getRight().buildObjectTypeList(res);
    }
}
