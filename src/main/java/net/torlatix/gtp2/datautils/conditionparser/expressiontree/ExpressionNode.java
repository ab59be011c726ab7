/*
 * Defines the contract that every condition-tree node follows: bind data with setObject,
 * setObjectList or setParsedObject, then evaluate with value(). It also covers serializing with
 * getExpression, comparing structure with equals(ExpressionNode) and gathering object type ids.
 * Data must be bound before value() is called. Both subclasses read the shared parenthesis flag to
 * wrap their text in " (" and ") ".
 */
package net.torlatix.gtp2.datautils.conditionparser.expressiontree;

import java.util.List;
import java.util.Set;

import net.torlatix.gtp2.datautils.conditionparser.interfaces.IParsedObject;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public abstract class ExpressionNode {
    // -------------------------------------------------------------------------
    // Member Variables
    protected boolean parenthesis;
    protected boolean closingParenthesis;

    // -------------------------------------------------------------------------
    abstract public boolean value();

    // -------------------------------------------------------------------------
    abstract public void printStackCommands();

    // -------------------------------------------------------------------------
    abstract public boolean setObjectList(List<IGTPObject> obtList);

    // -------------------------------------------------------------------------
    abstract public boolean setObject(IGTPObject object);

	// -------------------------------------------------------------------------
	abstract public boolean setParsedObject(IParsedObject object);

	// -------------------------------------------------------------------------
    abstract public void buildObjectTypeList(Set<String> res);

    // -------------------------------------------------------------------------
    abstract public boolean equals(ExpressionNode node);

    // -------------------------------------------------------------------------
    public void setParenthesis(boolean enabled) {
        this.parenthesis = enabled;
    }

    public boolean getParenthesis(){
        return parenthesis;
    }
    
    abstract public String getExpression();
}
