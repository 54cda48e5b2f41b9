/*
 * Builds a small element tree for writing XML text. Each node has a name, string attributes and an
 * ordered list of children, and the add methods return the node itself so calls can be chained.
 * Numeric attribute values are converted to strings when added. toXML walks the tree depth-first
 * into one shared StringBuffer, indenting one space per level and writing a childless node as a
 * self-closing tag.
 */
package com.selnolia.api.apps.configService;

import com.selnolia.api.xml.XMLUtils;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * this is our DOM lite implementation (xml)
 *
 */
class Node
{
	public Node(String name)
	{
		m_nodeName = name;
	}

	/**
	 * Attributes live in a HashMap, so adding a name again replaces its earlier value.
	 */
	public Node addAttribute (String name, String value)
	{
		m_attributes.put(name, value);
		return this;
	}
	
	public Node addAttribute (String name, int value)
	{
		addAttribute(name, Integer.toString(value));
		return this;
	}

	public Node addAttribute (String name, double value)
	{
		// Always writes eight decimals with no grouping, using the default locale's number
		// symbols; e.g. 1.5 becomes 1.50000000 and 2 becomes 2.00000000.
		String val = MessageFormat.format ("{0,number,#0.00000000}", new Object[] { new Double(value)});
		addAttribute(name, val);
		return this;
	}
	
	public Node addAttribute (String name, long value)
	{
		addAttribute(name, Long.toString(value));
		return this;
	}

	public Node addAttribute (String name, BigDecimal value)
	{
		// Uses the same eight-decimal pattern as the double overload, with the BigDecimal passed
		// straight to the formatter.
		String val = MessageFormat.format ("{0,number,#0.00000000}", new Object[] { value });
		addAttribute(name, val);
		return this;
	}

	public Node addChild (Node child)
	{
		m_children.add(child);
		return this;
	}

	public Node removeChildren ()
	{
		m_children.clear ();
		return this;
	}

	public int childSize ()
	{
		return m_children.size ();
	}
	
	/**
	 * returns the size of the attributes
	*/
	public int size()
	{
		return m_attributes.size();
	}
	
	/**
	 * returns this node as a string
	*/
  public String toXML (StringBuffer ret, int depth)
  {			
  	for (int j = 0; j < depth; j++)
  	{
  		ret.append(" ");
  	}
  	ret.append("<").append(m_nodeName);

  	// Attribute order follows HashMap iteration, not insertion order. Only values pass through
  	// XMLUtils.escapeXML and go inside single quotes; keys are written as they are.
  	for (Iterator i = m_attributes.keySet().iterator(); i.hasNext(); )
  	{
  		String key = (String)i.next();
  		String val = m_attributes.get(key);
			
  		ret.append(" ").append(key).append("='").append(XMLUtils.escapeXML(val)).append("'");
  	}
			
  	// A node with children gets an open tag, then its children one level deeper, then a closing
  	// tag at its own indent; any other node becomes a self-closing tag.
  	if (m_children.size() > 0)
  	{
  		ret.append(">\n");

  		for (int j = 0; j < m_children.size(); j++)
  		{
  			Node child = m_children.get(j);
  			// Children append into the same buffer, and their return values are ignored.
  			child.toXML(ret, depth + 1);
  		}

  		for (int j = 0; j < depth; j++)
  		{
    			ret.append(" ");
  		}				
  		ret.append("</").append(m_nodeName).append(">\n");
  	}
  	else
  	{
  		ret.append("/>\n");
  	}
  	// Returns the whole buffer, including anything the caller had already put in it, not just this
  	// node's markup.
  	return ret.toString();
  }
	
  public String toString ()
  {		
  	StringBuffer ret = new StringBuffer ();
  	// Starting with an empty buffer at depth 0, a root "a" with one child "b" gives "<a>\n
  	// <b/>\n</a>\n".
  	return toXML (ret, 0);
  }
		
	
	protected String m_nodeName;
	protected ArrayList<Node> m_children = new ArrayList<Node> ();
	protected HashMap<String,String> m_attributes = new HashMap<String,String> ();
}
