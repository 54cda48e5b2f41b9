/*
 * Turns an XML configuration response, already parsed into a DOM Document, into a ModelBean tree
 * plus side data. parseResponse passes the root element to constructModel, which creates the model
 * and its ConfigState and then recurses through processNode. For each element, the property
 * children are applied to its bean before its optionclass and optionitem children are built and
 * attached. Picks, messages and trace entries are collected as they are met. Property pool,
 * summary and tab elements are only remembered, and are processed after the tree and its object
 * maps exist; messages are attached last. Results live in instance fields whose lists are never
 * cleared, so one instance serves one document.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configService.Pick;
import com.selnolia.api.apps.configurator.ConfigLog;
import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IItemContainerBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IModelBuilder;
import com.selnolia.api.apps.configurator.ITab;
import com.selnolia.api.appservices.configuredItem.ILineItem;
import com.selnolia.api.appservices.configuredItem.IMessage;
import com.selnolia.api.appservices.rulesEngine.IListType;
import com.selnolia.api.appservices.rulesEngine.IState;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.apps.configurator.bean.AbstractItemBean;
import com.selnolia.apps.configurator.bean.MessageBean;
import com.selnolia.apps.configurator.bean.ModelBean;
import com.selnolia.apps.configurator.bean.OptionClassBean;
import com.selnolia.apps.configurator.bean.OptionItemBean;
import com.selnolia.apps.configurator.model.ConfigProperty;
import com.selnolia.appservices.configuredItem.LineItem;
import com.selnolia.appservices.configuredItem.Message;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuildModel implements IModelBuilder
{
   private static final Logger log  = Logger.getLogger(BuildModel.class);

   /**
    * Picks from every picks element at any depth, in the order the recursive walk meets them.
    */
   private ArrayList<Pick> m_picks = new ArrayList<Pick> ();
  
   //state objects
   private IState m_state = null;
  
   /**
    * Raw messages, attached to model items only at the end of constructModel.
    */
   private ArrayList<IMessage> m_messages = new ArrayList<IMessage> ();
   private ArrayList<ConfigLog> m_traceLog = new ArrayList<ConfigLog> ();
  
   private ModelBean m_model = null;
  
   private ArrayList<ITab> m_tabs = new ArrayList<ITab> ();
   private ArrayList<String> m_summarySections = new ArrayList<String>();
   /**
    * Line items for each summary section, keyed by section name; a repeated name keeps only the
    * later section's list.
    */
   private TreeMap<String, ArrayList<ILineItem>> m_summaryMap = new TreeMap<String, ArrayList<ILineItem>>();
  
   /**
    * Children of the last propertyPool element seen; each later pool replaces the earlier one.
    */
   private NodeList m_propPoolNodes = null;
   /**
    * Every tab element found at any depth, turned into tabs once the tree is built.
    */
   private ArrayList<Element> m_tabNodes = new ArrayList<Element>();
   private Element m_summaryNode = null;
  
   
   /**
    * Converts the text value according to its type name and stores it on the bean. Number parsing
    * errors are unchecked and nothing here catches them, so they leave parseResponse. An unknown
    * type is reported on standard error and the property is skipped.
    */
   protected void setProp(AbstractItemBean bean, String name, String type, String val, String path)
   {
     if (type.equals ("String"))
     {
    	 bean.set(name, val);
     }
     else if (type.equals ("Double"))
     {
    	 bean.set(name, Double.parseDouble (val));
     }
     else if (type.equals ("Integer"))
     {
    	 bean.set(name, Integer.parseInt(val));
     }
     else if (type.equals ("Long"))
     {
    	 bean.set(name, Long.parseLong(val));
     }
     else if (type.equals ("Date"))
     {
    	 // Date values arrive as a long number and go through setDate rather than set.
    	 bean.setDate(name, Long.parseLong (val));
     }
     else if (type.equals ("List"))
     {
      // A doubled backslash collapses to one and backslash-n becomes a newline, read from the left,
      // so "c:\\d" becomes "c:\d" and "c:\\new" keeps its n.
      String[] v = val.split ("\\\\\\\\", -1);
      for (int j = 0; j < v.length; j++)
      {
       v[j] = v[j].replace ("\\n", "\n");
      }
      val = String.join ("\\", v);
    
	   // The unescaped text goes to OMWrapper, which supplies the IListType stored on the bean.
	   IListType list = (IListType)OMWrapper.getObject(IListType.class, name, val);
	   bean.set(name, list);
     }
     else
     {
      System.err.println ("Unhandled type '" + type + "' name='" + name + "' value='" + val + "'");
     }     
   }
  
   /**
    * Handles only element children named property; option classes and other sections in the same
    * child list are left to processModelNodes.
    */
   protected void processPropertyNodes(AbstractItemBean bean, NodeList nodes)
   {
     for (int i = 0; i < nodes.getLength (); i++)
     {
      Node node = nodes.item(i);
      if(node.getNodeType() == Node.ELEMENT_NODE)
      {
       Element elem = (Element)node;
       
       String nodeName = elem.getNodeName();
       
       if (nodeName.equals("property"))
       {
        String name = elem.getAttribute ("name");
        String type = elem.getAttribute ("type");
        String path = elem.getAttribute ("path");
        String val = elem.getAttribute ("value");
       
        setProp(bean, name, type, val, path);
       } // end if property node  
      } //end if node type is an element
     } // end property node for loop
   }
   
   //process the picks that we have
   protected void processPick (Node node)
   {
     // Whitespace text and other non-element children of picks are skipped.
     if(node.getNodeType() == Node.ELEMENT_NODE)
     {
      Element elem = (Element)node;
        
      String name = elem.getAttribute ("item");
      String quantity = elem.getAttribute ("quantity");
      String value = elem.getAttribute ("value");
     
      // The quantity must be an integer string, or parseInt throws out of the whole parse.
      Pick pick = Pick.remember (name, Integer.parseInt (quantity), value);
      m_picks.add (pick);    
     }    
   }
   
   protected void processMessage (Node node)
   {
     if(node.getNodeType() == Node.ELEMENT_NODE)
     {
      Element elem = (Element)node;
      // The element's tag name becomes the message type; getTypeCode later maps error and warning,
      // and treats any other name as the lowest level.
      String type = elem.getNodeName();
      String message = elem.getAttribute ("message");
      String path = elem.getAttribute ("path");
         
      Message msg = new Message (message, type, path);
      m_messages.add (msg);
     }
   }
   
   protected void processTraceLog (Node node)
   {
     if(node.getNodeType() == Node.ELEMENT_NODE)
     {
      Element elem = (Element)node;
        
      String message = elem.getAttribute ("message");
      String time = elem.getAttribute ("time");    
   
      // The time attribute must hold a long value; it is boxed before being stored in the log
      // entry.
      ConfigLog trace = new ConfigLog(message, Long.valueOf (Long.parseLong (time)));
      m_traceLog.add (trace);                
     }
   }
   
   /**
    * Works like setProp, but the converted value is wrapped in a ConfigProperty and added to
    * m_state under the element's path, so m_state must already exist. Each type passes its own
    * code to ConfigProperty, and Date values are stored as Long.
    */
   protected void processProperties(Node node)
   {
     if(node.getNodeType()==Node.ELEMENT_NODE)
    	 {
      Element elem = (Element)node;
      
      String path = elem.getAttribute ("path");
      String name = elem.getAttribute ("name");
      String type = elem.getAttribute ("type");
      String value = elem.getAttribute ("value");
      if (type.equals ("String"))
      {
       ConfigProperty prop = new ConfigProperty (name, value, 0);
       m_state.add (path, prop, 1);
      }
      else if (type.equals ("Double"))
      {
       ConfigProperty prop = new ConfigProperty (name, Double.valueOf (Double.parseDouble (value)), 1);    
       m_state.add (path, prop, 1);
      }
      else if (type.equals ("Integer"))
      {
       ConfigProperty prop = new ConfigProperty (name, Integer.valueOf (Integer.parseInt (value)), 3);
       m_state.add (path, prop, 1);
      }
      else if (type.equals ("Long"))
      {
       ConfigProperty prop = new ConfigProperty (name, Long.valueOf (Long.parseLong (value)), 4);
       m_state.add (path, prop, 1);
      }
      else if (type.equals ("Date"))
      {
       ConfigProperty prop = new ConfigProperty (name, Long.valueOf (Long.parseLong (value)), 6);
       m_state.add (path, prop, 1);
      }
      else if (type.equals ("List"))
      {
       // Same backslash and newline unescaping as the List case in setProp.
       String[] v = value.split ("\\\\\\\\", -1);
       for (int j = 0; j < v.length; j++)
       {
        v[j] = v[j].replace ("\\n", "\n");
       }
       value = String.join ("\\", v);
      
       IListType list = (IListType)OMWrapper.getObject(IListType.class, name, value);
       ConfigProperty prop = new ConfigProperty (name, list, 2);    
       m_state.add (path, prop, 1);       
      }
      else
      {
       System.err.println ("Unhandled type '" + type + "' name='" + name + "' value='" + value + "'");
      }
      
    	} // end if node type if Element
   }
   
   /**
    * Dispatches each element child by tag name. Option classes and items recurse through
    * processNode before being added to their parent, so a child joins its parent only once its own
    * subtree is complete. The other recognised sections are handled at whatever depth they appear.
    */
   protected void processModelNodes(AbstractItemBean bean, NodeList nodes)
   {    
     for (int i = 0; i < nodes.getLength (); i++)
     {
      Node node = nodes.item(i);
      if(node.getNodeType() == Node.ELEMENT_NODE)
      {
       Element elem = (Element)node;
       
       String nodeName = elem.getNodeName();
    
       if (nodeName.equals("optionclass"))
       {
        // The current bean is cast to a container whenever it has option children.
        IItemContainerBean parent = (IItemContainerBean)bean;
        OptionClassBean ret = new OptionClassBean ();
        String name = elem.getAttribute("name");
        String path = elem.getAttribute("path");
          
        String id = elem.getAttribute ("id");
        
        // Ids must be decimal integers; any other text throws NumberFormatException out of the
        // parse.
        ret.setId(Integer.parseInt (id));
        ret.setName(name);
        ret.setFullName(path);
        
        processNode (elem, ret);
        
        parent.addChild (ret);
        
       } // end if optionclass
       else if (nodeName.equals ("optionitem"))
       {
        IItemContainerBean parent = (IItemContainerBean)bean;
        OptionItemBean ret = new OptionItemBean ();
        
        String name = elem.getAttribute("name");
        String path = elem.getAttribute("path");
       
        String id = elem.getAttribute ("id");
        String value = elem.getAttribute ("value");
        ret.setId(Integer.parseInt (id));
        ret.setName(name);
        ret.setFullName(path);
        
        // A blank value leaves the option item without a selection value.
        if (value != null &&  value.trim().length() > 0)
        {         
         ret.setUEVSelection (value);
        }
        processNode (elem, ret);
    
        parent.addChild (ret);
    
       } // end if optionitem 
       else if (nodeName.equals ("picks"))
       {
        NodeList childnodes = node.getChildNodes ();
        for (int j = 0; j < childnodes.getLength(); j++)
        {
         Node n = childnodes.item(j);        
         processPick (n);          
        }
       } // end if picks
       else if (nodeName.equals ("messages"))
       {
        NodeList childnodes = node.getChildNodes();
        for (int j = 0; j < childnodes.getLength(); j++)
        {
         Node n = childnodes.item(j);
         processMessage (n);
        }
       } // end if messages
       else if (nodeName.equals ("traceLog"))
       {
        NodeList childnodes = node.getChildNodes();
        for (int j = 0; j < childnodes.getLength(); j++)
        {
         Node n = childnodes.item(j);    
         processTraceLog (n);
        }
       } // end if trace log
       else if (nodeName.equals ("propertyPool"))
       {
        // Only stored here: the pool is applied after the whole tree and its object maps exist,
        // and a later pool replaces this one.
        m_propPoolNodes  = node.getChildNodes();           
       }  // end if property pool
       else if (nodeName.equals ("summary"))
       {
        // Also overwritten by any later summary element.
        m_summaryNode = elem;
       }
       else if (nodeName.equals ("tab"))
       {
        // Tab elements accumulate rather than replace one another.
        m_tabNodes.add (elem);
       }         
      } // end if node type is an element
     } // end model node loop   
   }
   
   // maps a message type name to its code: error, warning, otherwise suggestion
   private int getTypeCode (String typeName)
   {
     // Comparison is case-sensitive, so "Error" maps to 0 like any unknown name.
     if (typeName.equals ("error"))
     {
      return 2;
     }
     else if (typeName.equals ("warning"))
     {
      return 1;
     }
     else
     {
      return 0;
     }         
   }

   /**
    * Read-only tab description built from a tab element: name, guiding text, three message flags
    * and a list of control name prefixes consulted by isTabMember.
    */
   public class ServiceTab implements ITab
   {    
     public ServiceTab (String name, String text, boolean errors, boolean warns, boolean suggests)
     {
      m_name = name;
      m_text = text;
      m_errors = errors;
      m_warns = warns;
      m_suggests = suggests;
     }   
     public String getName()
     {
      return m_name;
     }
     
     public String getGuidingText()
     {
      return m_text;
     }
     
     public boolean getHasErrorsMessages()
     {
      return m_errors;
     }
     
     public boolean getHasWarningMessages()
     {
      return m_warns;
     }
     
     public boolean getHasSuggestionsMessages()
     {
      return m_suggests;
     }
     
     public List getControlNames()
     {
      // Returns the live list, so later addName calls show up for callers holding it.
      return m_names;
     }
     
     public ArrayList getMessages()
     {
      // Tabs keep no messages or controls, so this getter and getControls return null.
      return null;
     }
    
     public List getControls()
     {
      return null;
     }    
     
     public boolean isTabMember (String controlName)
     {
      // Prefix match: after addName("Root.Body"), both "Root.Body" and "Root.BodyColor" count as
      // members.
      for (int i = 0; i < m_names.size(); i++)
      {
       if (controlName.startsWith (m_names.get(i)))
       {
        return true;
       }
      }
      return false;
     }    
       
     public void addName (String name)
     {
      m_names.add (name);
     } 
        
     private String m_name = null;
     private String m_text = null;
     
     private boolean m_errors = false;
     private boolean m_warns = false;
     private boolean m_suggests = false;
     private ArrayList<String> m_names = new ArrayList<String>();
   }
  
   /**
    * Builds one ServiceTab for each stored tab element, in the order they were found. Each element
    * child adds its class attribute as a control name prefix.
    */
   protected void processTabs(ArrayList<Element> tabNodes)
   {
   	for (int i = 0; i < tabNodes.size(); i++)
   	{
     Element e = tabNodes.get (i);
     String name = e.getAttribute ("name");
     String text = e.getAttribute ("guidingText");
     
     String errors = e.getAttribute ("errors");
     String warns = e.getAttribute ("warnings");
     String suggests = e.getAttribute ("suggestions");
    
     // A flag is true only for the exact lowercase text "true"; "TRUE" or "yes" give false.
     ServiceTab tab = new ServiceTab(name, text, errors.equals ("true"), warns.equals ("true"), suggests.equals("true"));
    
     NodeList childnodes = e.getChildNodes();
     for (int j = 0; j < childnodes.getLength(); j++)
     {
      Node n = childnodes.item(j);        
      if (n instanceof Element)
      {
       Element el = (Element)n;
       String nm = el.getAttribute ("class");
       tab.addName (nm);
      }
     }
     m_tabs.add (tab);  					
   	} 
  }
   
   /**
    * Each element child of summary is treated as one section; text nodes between them are skipped.
    */
   protected void processSummary(Element summaryNode)
   {
   	NodeList sections = summaryNode.getChildNodes();
   	for (int i = 0; i < sections.getLength(); i++)
   	{
   		Node n = sections.item(i);
   		if (n instanceof Element)
   		{
   			processSummarySection((Element)n);
   		}
   	}
   }
   
   /**
    * Registers the section name and its list before filling it, so a section with no items still
    * appears with an empty list; each element child becomes one LineItem.
    */
   protected void processSummarySection(Element sectionNode)
   {
   	String sectionName = sectionNode.getAttribute("name");
   	NodeList items = sectionNode.getChildNodes();
   	ArrayList<ILineItem> sectionContents = new ArrayList<ILineItem>();
   	   	
   	// A repeated section name is listed twice, but the map keeps only the later list.
   	m_summarySections.add (sectionName);
   	m_summaryMap.put (sectionName, sectionContents);
   	
   	for (int i = 0; i < items.getLength(); i++)
   	{
   		Node n = items.item (i);
   		if (n instanceof Element)
   		{
   			Element item = (Element)n;
   		  String description = item.getAttribute ("description");
   		  String name = item.getAttribute ("fullname");
   		  String id = item.getAttribute("id");
   		  String price = item.getAttribute ("price");
   		  String quantity = item.getAttribute ("quantity");   		
   		  String sku = item.getAttribute ("sku");
   		  String uev = item.getAttribute ("value");
   		  
   		  
   		  
   		  // quantity and price must parse as Integer and BigDecimal, e.g. "2" and "19.95"; other
   		  // text throws NumberFormatException out of the parse. The last two constructor arguments
   		  // are always 0 and TRUE.
   		  LineItem in = null;
   		  
   		  // A blank value becomes null, so the line item carries no value instead of whitespace.
   		  if (uev != null && uev.trim().length() == 0)
   		  {
   		  	uev = null;
   		  }
   		  in = new LineItem (sku, name, description,new Integer(quantity),new BigDecimal(price),uev,id,new Long (0),Boolean.TRUE );
   		  sectionContents.add (in);
   		}
   	}   	
   }
   
   /**
    * Both steps read the same child list, and properties are applied before the model children are
    * built.
    */
   protected void processNode(Element node, AbstractItemBean bean)
   {
     NodeList nodes  = node.getChildNodes();
  
     processPropertyNodes(bean, nodes);
     processModelNodes(bean, nodes);
   }
  
   /**
    * Order matters here. The state must exist before the property pool is read. The object maps
    * are built only after the whole tree, so they cover every item. Messages are attached last
    * because they depend on those lookups.
    */
   protected void constructModel(Element n)
   {
     m_model  = new ModelBean();
    
     String name = n.getAttribute("name");
     String path = n.getAttribute("path");
    
     m_model.setName(name);
     m_model.setFullName(path);
  
     m_state = new ConfigState(m_model);
  
     processNode(n, m_model);
  
     // A failure to build the maps is only logged, and the remaining steps still run.
     try {
       m_model.createObjectMaps ();
     }
     catch (ConfiguratorException ex)
     {
     	log.error ("Unable to create object maps", ex);
     }
    
    // Pool children go through processProperties, which skips non-element nodes.
    if (m_propPoolNodes != null)
    {
     for (int j = 0; j < m_propPoolNodes.getLength(); j++)
     {
      Node propnode = m_propPoolNodes.item(j);    
      processProperties(propnode);
     }
    }
  
    if (m_summaryNode != null)
    {
    	processSummary (m_summaryNode);
    }
    
    if (m_tabNodes.size() > 0)
    {
    	processTabs (m_tabNodes);
    }
    
  
    if (m_messages.size() > 0)
    {
     for (int i = 0; i < m_messages.size(); i++)
     { 
      //attach the message to the item named by its path and to that item's parent;
      //if either of them can't be found the message is dropped
      IMessage msg = m_messages.get(i);
      
      try
      {
       IItemBean item = m_model.getObject(msg.getName());
      
       if (item != null)
       {
        // e.g. a message for "Root.A.B" is attached to item "Root.A.B" with parent "Root.A"; a
        // name with no dot uses the item as its own parent.
        int idx = msg.getName ().lastIndexOf ('.');
        
        String parentName = idx >= 0 ? msg.getName ().substring (0, idx) : msg.getName ();
        
        IItemBean parent = m_model.getObject (parentName);
        
        if (parent != null)
        {
	         int type = getTypeCode (msg.getType ());
	         
	         MessageBean m = new MessageBean (item, parent, type, msg.getMessage ());
	         m_model.setMessage (m);
        }
       }
      }
      catch (ConfiguratorException ex)
      {
       log.error("Unable to attache error message to "+msg.getName(), ex);
      }
      
     } // end msg loop
    }  
   }
  
   //build this stuff from an XML document
   public IModelBean parseResponse (Document doc)
   	throws ConfiguratorException
   {
     // The root element itself is the model and carries its name and path.
     Element node = doc.getDocumentElement();
    
     // Picks, messages, log, tabs and summary are read afterwards through the getters.
     constructModel(node);
  
     return m_model;
   }
   
   public IModelBean getModel ()
   {
   	return m_model;
   }
   
  
   
   public ArrayList<String> getSummarySectionNames()
   {
   	// Returns null instead of an empty list when the document had no summary sections.
   	return m_summarySections.size() == 0 ? null:m_summarySections;
   }
   
   public ArrayList<ILineItem> getSummarySection(String name)
   {
   	// Null for a name that never appeared as a section.
   	return m_summaryMap.get(name);
   }
   
   /**
    * This getter and the ones below return the builder's own lists, so callers see and can change
    * its data.
    */
   public ArrayList<Pick> getPicks ()
   {
     return m_picks;
   }
  
   public IState getState ()
   {
     return m_state;
   }
  
   public ArrayList<IMessage> getMessages ()
   {
     return m_messages;
   }
  
   public ArrayList<ConfigLog> getLog ()
   {
     return m_traceLog;
   }
   
   public ArrayList<ITab> getTabs ()
   {
   	return m_tabs;
   }
  }
