/*
 * Evaluates a small path language against a tree of GenericNode objects and concatenates the
 * attribute values it selects into one result string. The path is scanned one character at a time:
 * letters build up a token, and delimiters act on it. Where a step fans out to several children or
 * relations, all but one are saved on two static stacks together with the position of the
 * delimiter that produced them. Reaching the end of the path pops the next saved branch and
 * resumes scanning just after that position. All state is static and shared between calls, and
 * clear resets it after each call.
 */
package net.torlatix.ifcgtp.ifcpath;

import java.text.Collator;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

import net.torlatix.ifc.client.GenericNode;
import net.torlatix.ifc.client.MemoryModel;
import net.torlatix.ifc.client.Relation;
import net.torlatix.ifc.client.SetOfRelation;
import net.torlatix.ifcgtp.IfcModelToXml;

public class IfcPath 
{
    /**
     * Accumulates output across every branch; each ']' appends one value with no separator, so
     * values from successive branches run together.
     */
    private static StringBuffer res = new StringBuffer();
    /**
     * Characters read since the last delimiter; each delimiter consumes the token and then clears
     * it.
     */
    private static StringBuffer token = new StringBuffer();
    /**
     * Pending nodes, each paired with the index of the delimiter that pushed it; restoring that
     * index and then incrementing resumes the scan right after the delimiter.
     */
    private static Stack<GnStackElement> pGn = new Stack<GnStackElement>();
    private static Stack<RelStackElement> pRel  = new Stack<RelStackElement>();
    /**
     * Set by init and read only by the '.' relation step, which looks up a SetOfRelation by name.
     */
    private static MemoryModel  mmIfc;
    

    /**
     * Empties the buffers and stacks so that the next call starts fresh; mmIfc keeps its last
     * value until init replaces it.
     */
    private static void clear()
    {
    	res.delete( 0, res.length() );
        token.delete( 0, token.length() );        
        pGn.clear();
        pRel.clear();
    }
    
    /**
     * Use the IfcPath to find values in ifc fichier. The MemoryModel must be 
     * given to the method to access to the SetOfRelations. The GenericNode gives
     * the starting point to the method.
     * @param mmIfc A MemoryModel 
     * @param ifcPath The IfcPath
     * @param gn The GenericNode which is the start point in the search
     */
    public static String execute(MemoryModel mmIfc, String ifcPath, GenericNode gn)
    {
        // mmIfc is not checked here because it is only used once the path reaches a relation step.
        if(ifcPath == null || gn == null)
            return null;
        String value;
        try
        {
            // Pushes the start node at index 0 and seeds the token with its IFC name, so a leading
            // '.' compares the start node's name with itself.
            init(mmIfc, gn);
            value = new String(findValue(ifcPath));
        }
        finally
        {
            // Runs even when parsing throws (for example a non-numeric child index), so no stale
            // stack entries reach the next call.
            clear();
        }
        return value;
    }

    
    //Method to search the value of the IfcPath.
    //ifcPath : The Ifcpath
    private static String findValue(String ifcPath)
    {
        Relation relCurrent = null;
        // Set by '=' and compared with the token at '}'; if it stays null, the '}' comparison
        // fails and the branch is dropped.
        String selectValue = null;
        // Cleared only when the outer loop's end-of-path test finds both stacks empty.
        boolean execute = true;
        // Set by '/' or '\\' so that the next '.' treats its token as a SetOfRelation name rather
        // than a node type.
        boolean isRelation = false;
        // True from '{' until the first '.' after the closing '}'; while it is set, whitespace and
        // '\\' are kept as token text.
        boolean isSelect = false;
        // True only between '{' and '}'; inside the braces, '-' and '.' are taken as literal
        // characters.
        boolean inSelect = false;
        // Chooses the relation direction: '/' finds relations where the current node is the
        // container, and '\\' finds those where it is contained.
        boolean isConteneur = true;
       
        RelStackElement rnse = null;
        // Takes back the start node pushed by init; its index 0 is processed before any increment,
        // whereas later pops resume one character after their stored index.
        GnStackElement gnse = popGn();
        GenericNode gnCurrent = gnse.getGn();
        if(gnCurrent == null)
        	return res.toString();
        
        Collator compareOperator = Collator.getInstance(Locale.FRENCH);
        compareOperator.setStrength(Collator.PRIMARY);
        int index = gnse.getIndex();
        GenericNode gnTmp;
        
        // Each pass handles one character, then checks whether the end of the path has been
        // reached.
        while(execute)
        {
            char c = ifcPath.charAt(index);
            switch ( c )
            {
            // Pushes every non-null child with the current index, then pops the last one at once,
            // so children are walked in reverse: for children A, B, C, C runs first, then B and A
            // when the path end is reached.
            case '(':
                if(gnCurrent == null)
                	break;
                
                for(int j = 0; j < gnCurrent.getChilds().size(); j++)
                {
                	gnTmp = gnCurrent.getChild(j);
                    if(gnTmp != null)
                        pushGn(gnTmp, index);
                }
                // With no children, this pops an earlier pending branch; if none is pending, the
                // current node is kept.
                gnse = popGn();
                if(gnse != null)
                {
                    gnCurrent = gnse.getGn();
                    index = gnse.getIndex();
                }
                break;
            case '[':
                break;
            // The token is either an attribute name or "Node:n": "Node:2" takes the text after ':'
            // and serialises child 2 to XML, writing "<null/>" when that gives null.
            case ']':
            	if(gnCurrent == null)
            		break;

            	String value;
                String s = token.toString();
                if(s.startsWith("Node:"))
                {
                	int posChild = Integer.parseInt(s.substring(s.indexOf(":")+1, s.length()));
                	value = IfcModelToXml.objectToXml(gnCurrent.getChild(posChild));
                	if(value == null)
                		value = "<null/>";
                }
                else
                {
                	value = gnCurrent.searchAttributeValue(token.toString());                	
                }
            	// StringBuffer.append writes a null value as the text "null".
            	res.append(value);
            	token.delete( 0, token.length() );
            	break;
            // The token before '{' is a type name; if the current node's IFC name differs (case
            // ignored), the branch is dropped by popping the next one or by jumping to the path
            // end.
            case '{':
            	if(gnCurrent == null)
            		break;
                inSelect = true;
                isSelect = true;

                if( !( gnCurrent.getNameIfc().equalsIgnoreCase( token.toString() ) ) )
                {
                    gnse = popGn();
                    if( gnse != null )
                    {
                        gnCurrent = gnse.getGn();
                        index = gnse.getIndex();
                    }
                    else
                    {
                        index = ifcPath.length() - 1;
                        inSelect = false;
                        isSelect = false;
                    }
                }
                token.delete(0, token.length() );
                break;
            // The token here is the text between '=' and '}'. For "IfcWall{Name=wall}", the node's
            // Name attribute must equal "wall", ignoring case, or the branch is dropped.
            case '}':
                if( !( token.toString().equalsIgnoreCase( selectValue ) ) )
                {
                    gnse = popGn();
                    if( gnse != null )
                    {
                        gnCurrent = gnse.getGn();
                        index = gnse.getIndex();
                    }
                    else
                    {
                        index = ifcPath.length() - 1;
                    }
                }
                inSelect = false;
                token.delete(0, token.length() );
                break;
            case '=':
            	if(gnCurrent == null)
            		break;
                selectValue = gnCurrent.searchAttributeValue( token.toString() );
                token.delete(0, token.length() );
                break;
            case '/':
                isConteneur = true;
                isRelation = true;
                token.delete( 0, token.length() );
                break;
            case '\\':
                if( !( isSelect ) )
                {
                    isConteneur = false;
                    isRelation = true;
                    token.delete( 0, token.length() );
                }
                else
                {
                    token.append( ifcPath.charAt( index ) );
                }
                break;
            // Outside braces the token decides the move: "Conteneur" jumps to the current
            // relation's container, "Contenu" fans out over its contained nodes the way '(' does,
            // and anything else is parsed as a child index, so "2-" moves to child 2.
            case '-':
                if( !inSelect )
                {
                    if( token.toString().equalsIgnoreCase( "Conteneur" ) )
                    {
                        gnCurrent = relCurrent.getConteneur();
                    }
                    else if( token.toString().equalsIgnoreCase( "Contenu" ) )
                    {
                        Vector<?> gns = relCurrent.getContenu();
                        for( int j = 0; j < gns.size(); j++ )
                        {
                            gnTmp = ( GenericNode ) gns.get( j );
                            if(gnTmp != null)
                                pushGn( gnTmp, index );
                        }
                        gnse = popGn();
                        if( gnse != null )
                        {
                            gnCurrent = gnse.getGn();
                            index = gnse.getIndex();
                        }
                        else
                        {
                            index = ifcPath.length() - 1;
                        }
                    }
                    else if( !inSelect )
                    {
                        int i = Integer.parseInt( token.toString() );
                        if( gnCurrent != null )
                            gnCurrent = gnCurrent.getChild( i );
                    }
                    token.delete( 0, token.length() );

                }
                else
                {
                    token.append( ifcPath.charAt( index ) );
                }

                break;
            // This step has three uses: it ends a relation step, it ends select mode after '}', or
            // it checks that the current node's IFC name matches the token.
            case '.':
            	if(gnCurrent == null)
            		break;

                if( isRelation || isSelect )
                {
                    if( isRelation )
                    {
                        isRelation = false;
                        // An unknown relation name drops the branch.
                        SetOfRelation sor = mmIfc.searchSetOfRelation( token.toString() );
                        if( sor == null )
                        {
                            gnse = popGn();
                            if( gnse != null )
                            {
                                gnCurrent = gnse.getGn();
                                index = gnse.getIndex();
                            }
                            else
                            {
                                index = ifcPath.length() - 1;
                            }
                        }
                        else
                        {
                        	Vector<?> rels;
                            if(isConteneur == true)
                            {
                                // Relations are matched on the current node's "Gid" attribute
                                // value.
                                rels = sor.searchAllRelationByConteneur( gnCurrent.searchAttributeValue( "Gid" ) );
                            }
                            else
                            {
                                rels = sor.searchByContenu( gnCurrent.searchAttributeValue( "Gid" ) );
                            }

                            // Every match is pushed and the last is popped immediately; when there
                            // are no matches, this takes an earlier pending relation, or else
                            // jumps to the end.
                            for( int j = 0; j < rels.size(); j++ )
                                pushRel( ( Relation ) rels.get( j ), index );

                            rnse = popRel();
                            if( rnse != null )
                            {
                                relCurrent = rnse.getRel();
                                index = rnse.getIndex();
                            }
                            else
                                index = ifcPath.length() - 1;
                        }
                        token.delete(0, token.length() );
                    }
                    else //isSelect == true
                    {
                        if( inSelect )
                        {
                            token.append( ifcPath.charAt( index ) );
                        }
                        else
                        {
                            isSelect = false;
                            token.delete( 0, token.length() );
                        }
                    }
                }
                else
                {
                    if( !( gnCurrent.getNameIfc().equalsIgnoreCase( token.toString() ) ) )
                    {
                        
                    	gnse = popGn();
                        if(  gnse != null )
                        {                                                                
                            gnCurrent = gnse.getGn();
                            index = gnse.getIndex();
                        }
                        else
                        {
                            index = ifcPath.length() - 1;
                        }
                    }
                    token.delete( 0, token.length() );

                }
                break;
            // Whitespace is skipped so that a path can be laid out across lines, but inside a
            // select it is kept, so "{Name=My Wall}" compares against "My Wall".
            default:
            	if(!isSelect)				
            	{
            		if(c == ' ' || c == '\n' || c == '\t' || c == '\r')
            		{
            			break;
            		}
            	}
                token.append( ifcPath.charAt( index ) );
                break;
            }
	    	
	        // Dropped branches set index to the last character, so this test also picks them up;
	        // pending nodes are resumed before pending relations.
	        if( index >= ( ifcPath.length() - 1 ) && pGn.empty() && pRel.empty() )
	        {
	            execute = false;
	        }
	        else if( index >= ( ifcPath.length() - 1 ) )
	        {
	            if( !( pGn.empty() ) )
	            {
	                gnse = popGn();
	                gnCurrent = gnse.getGn();
	                index = gnse.getIndex();
	            }
	            else if( !( pRel.empty() ) )
	            {
	                rnse = popRel();
	                relCurrent = rnse.getRel();
	                index = rnse.getIndex();
	            }
	        }
	        // Moves past the restored delimiter, so a resumed branch starts at the character after
	        // it.
	        index++;
    	}
        return res.toString();
    }

    
    //Initialization of the method.
    //mm : the MemoryModel
    //gn : the start of the search
    private static void init(MemoryModel mm, GenericNode gn)
    {
    	pushGn(gn, 0);
        token.append( gn.getNameIfc() );
        mmIfc = mm;
    }

    
    //Get the next GnStackElement.
    private static GnStackElement popGn()
    {
        // Returns null instead of throwing on an empty stack; callers read null as having no
        // pending branch.
        if( pGn.empty() ) return null;
        return pGn.pop();
    }
    
    
    //Get the next RelStackElement.
    private static RelStackElement popRel()
    {
        if( pRel.empty() ) return null;    
        return pRel.pop();
    }
    
    
    //Push a GnstackElement.
    //A gn : A GenericNode
    //index : The index associated with the GenericNode
    private static void pushGn(GenericNode gn, int index)
    {
        GnStackElement gnse = new GnStackElement(gn, index);
        pGn.push( gnse );
    }
    
    
    //Push a RelStackElement.
    //A r : A Relation
    //index : The index associated with the Relation
    private static void pushRel(Relation r, int index)
    {
        RelStackElement rnse = new RelStackElement(r, index);
        pRel.push( rnse );
    }
}
