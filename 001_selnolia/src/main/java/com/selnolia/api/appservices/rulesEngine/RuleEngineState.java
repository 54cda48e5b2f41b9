package com.selnolia.api.appservices.rulesEngine;

import com.yantra.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * State is an ordered list of path/property entries. Lookups scan it from the start and return the
 * first match, so earlier entries shadow later ones with the same path and name.
 */
public class RuleEngineState implements IState
{
  private static final YFCLogCategory LOG = YFCLogCategory.instance(RuleEngineState.class);

  /**
   * Construct a new RuleEngineStateObject
   */
  public RuleEngineState()
  {
  }


  /**
   * Adds entry(ies) into the ArrayList that contains all the properties and their paths in the RuleEngine state data.
   * @param path of the where the property should live
   * @param prop property contents
   * @param qty how many copies of this path/prop should be added (typically just one)
   */
  public void add(String path, IProperty prop, int qty)
  {
    // A qty of zero or below adds nothing.
    if (qty > 0)
    {
      IStateEntry se = new RuleEngineStateEntry(path, prop);
      for (int i = 0; i < qty; i++)
      {
        // The same entry object is added qty times, so changing the property or path of one copy
        // changes all of them.
        m_properties.add(se);
      }
    }
  }


  /**
   * This method adds the properties from one IState container object into another
   * @param stateToClone object containing the properties to be added.
   */
  public void add(IState stateToClone)
  {
    // This state's log is replaced by the other state's list itself, so later messages land in
    // both states. Entries are appended as shared objects.
    m_messageLog = stateToClone.getLog();
    m_properties.addAll(stateToClone.getProperties());
  }


 /**
  * This method adds the properties from one IState container object into another as well as adds the prefix to all the states paths
  * making the it distinct from the rest of the states.
  * Example: The order state may be given the prefix of $order so that all the $order.attributes maintain the path as well as allowing
  * the rule writer access to the $order attributes through the rules directly.
  *
  * @param stateToClone of two distinct nature
  * @param prefix when the nature isn't same then different prefixes must be used.
  */
  public void add(IState stateToClone, String prefix)
  {
    ArrayList props = stateToClone.getProperties();

    for (int i = 0; i < props.size(); i++)
    {
      IStateEntry temp = (IStateEntry)props.get(i);
      // The prefix is joined to the path with no separator, so prefix "$order" and path "/item"
      // give "$order/item". The property object is shared with the source state.
      IStateEntry newEntry = new RuleEngineStateEntry(prefix + temp.getPath(), temp.getProperty());
      m_properties.add(newEntry);      
    }
    // Unlike add(IState), this copies the other log's messages into this state's own list.
    m_messageLog.addAll(stateToClone.getLog());
  }


  /**
   * returns a list of all the properties intermingled with their paths in the state to allow for manipulation of the data in rules.
   * @return ArrayList of all the properties intermingled with their paths in the state.
   */
  public ArrayList getProperties() 
  {
    return m_properties;
  }


  /**
   * Given the path and the property name, this method returns the StateEntry
   * @param path of the where the property should live
   * @param name of the property
   * @return RuleEngineStateEntry containing the property and path
   */
  public IStateEntry getStateEntry(String path, String name)
  {
    IStateEntry se = null;

    // Stops at the first entry that matches, in insertion order.
    for (int i = 0; i < m_properties.size() && se == null ; i++)
    {
      IStateEntry temp = (IStateEntry)m_properties.get(i);

      if (temp.isMatch(path, name)) se = temp;
    }
    return se;
  }

  /**
   * Given the fully qualified name (e.g. /parent/child.itemprice), return the StateEntry from
   * the state contents.
   * @param name to be searched
   * @return RuleEngineStateEntry of the first match otherwise NULL
   */
  public IStateEntry getStateEntry(String name)
  {
    IStateEntry se = null;
    int index; //path seperator

    // Splits at the last dot, so "/parent/child.itemprice" gives path "/parent/child" and name
    // "itemprice". Without a dot, any path matches.
    if ((index = name.lastIndexOf(".")) >= 0)//path is specified otherwise just the property name
      se = getStateEntry(name.substring(0, index), name.substring(index + 1));
    else
      se = getStateEntry("*", name);
    return se;
  }

  /**
   * Locates property with a name match and returns the value as a string
   * @param name of the property of interest.
   * @return String containing the value of the property
   */
  public String getStringProperty(String name)
      throws BadTypeException
  {
    for(int i = 0; i < m_properties.size(); i++)
    {
      IStateEntry temp =  (IStateEntry)m_properties.get(i);
      // Entries with a matching name but another type are skipped silently, and the scan continues
      // to a later entry of type 0.
      if(temp.isMatch(name) && temp.getProperty().getType() == 0)
        return (String)temp.getProperty().getValue();
    }
    return null;
  }


  /**
   * Locates property with a name match and returns the property object associated with it.
   * @param name of the property of interest.
   * @return IProperty found with the name
   */
  public IProperty getProperty(String name)
      throws BadTypeException
  {
    for(int i = 0; i < m_properties.size(); i++)
    {
      IStateEntry next = (IStateEntry)m_properties.get(i);
      // Returns the first match whatever its type.
      if (next.isMatch(name))
        return next.getProperty();
    }

    return null;
  }


  /**
   * locates the property through a name match and returns an object possibly containing the numeric value of the property
   * @param name of the property
   * @return Double containing the value of the property
   */
  public Double getNumericProperty(String name)
      throws BadTypeException
  {
    for (int i = 0; i < m_properties.size(); i++)
    {
      IStateEntry temp = (IStateEntry)m_properties.get(i);
      // Only type 1 counts here, and Integer or Long entries of the same name are not converted.
      if (temp.isMatch(name) && temp.getProperty().getType() == 1)
        return (Double)temp.getProperty().getValue();
    }
    return null;
  }


  /**
   * returns an object containing the attributes of the list as well what it should look like. null is returned if
   * nothing was found
   * @param name of the property of interest.
   * @return IListType containing the items found at the name.
   */
  public IListType getListProperty(String name)
      throws BadTypeException
  {
    for (int i = 0; i < m_properties.size(); i++)
    {
      IStateEntry temp = (IStateEntry)m_properties.get(i);
      if (temp.isMatch(name) && temp.getProperty().getType() == 2)
        return (IListType)temp.getProperty().getValue();
    }
    return null;
   }


  /**
   * returns a property value of integer
   * @param name of the property of interest
   * @return Integer containing the value of the property
   */
  public Integer getIntegerProperty(String name)
      throws BadTypeException
  {
    for (int i = 0; i < m_properties.size(); i++)
    {
      IStateEntry temp =  (IStateEntry)m_properties.get(i);
      if (temp.isMatch(name) && temp.getProperty().getType() == 3)
        return (Integer)temp.getProperty().getValue();
    }
    return null;
  }


  /**
   * builds a non-destructive list of all properties that match the name.  The name parameter contains the path with
   * the name, for example, /primaryaddr.city.  The search here is conducted by looking for a match on path and property
   * name
   */
  private ArrayList buildMatchingList(String fullName, int type)
  {
    ArrayList ret = new ArrayList();
    String path = null;
    String name = null;
    int index;

    // This is the same split rule as getStateEntry(String). "*.amt" gives path "*", which matches
    // every path, and "/path.*" gives every property under "/path".
    if ((index = fullName.lastIndexOf(".")) >= 0)
    {
      path = fullName.substring(0, index);
      name = fullName.substring(index + 1);
    }
    else
    {
      path = "*"; //matches any path since it isn't specified
      name = fullName;
    }
    for (int i = 0; i < m_properties.size(); i++)
    {
      IStateEntry temp = (IStateEntry)m_properties.get(i); //contains path and property
      int propType = temp.getProperty().getType();
      // A type of -1 accepts every type code.
      if (temp.isMatch(path, name) && (type == -1 || propType == type))
        ret.add(temp);
    }
    // No match yields null, never an empty list, so every caller below checks for null.
    if (ret.size() > 0)
      return ret;
    else
      return null;
  }

  public ArrayList buildMatchingEntriesList(String propName)
  {
                return buildMatchingList(propName,-1);
    }
  /**
   * Look through the property list and build a non-destructive array list of all the property values for those matching the criteria
   * @param name of the property with the path included (e.g. /parent/child.amt or /parent.amt or *.amt or a /path.*
   * @return ArrayList of all the matching
   */
  public ArrayList getMatchingProperties(String name)
  {
    return buildMatchingList(name, -1);
  }

  /**
   * Look through the property list and build a non-destructive array of all the property values located
   * @param name of the property to be sought with the path included (e.g. /parent/child.amt or /parent.amt or *.amt or a /path.*
   * @return String[] array containing the values of all the matching properties
   */
  public String[] getMatchingStringProperties(String name)
  {
    ArrayList vals = buildMatchingList(name, 0);

    if (vals != null)
    {
      // Array order follows entry order in the state, and an element is null where a type-0 entry
      // holds null.
      String[] ret = new String[vals.size()];
      for (int i = 0; i < vals.size(); i++)
      {
        IStateEntry temp = (IStateEntry)vals.get(i);
        IProperty p = temp.getProperty();
        String v = (String)p.getValue();
        ret[i] = v;
      }
      return ret;
    }
    return null;
  }

  /**
   * Look through the property list and build a non-destructive array of all the property values located
   * @param name of the property to be sought with the path included (e.g. /parent/child.amt or /parent.amt or *.amt or a /path.*
   * @return double[] array containing the values of all the matching properties
   */
  public double[] getMatchingNumericProperties(String name)
  {
    ArrayList vals = buildMatchingList(name, 1);

    if (vals != null)
    {
      double[] ret = new double[vals.size()];
      for (int i = 0; i < vals.size(); i++)
      {
        IStateEntry temp = (IStateEntry)vals.get(i);
        IProperty p = temp.getProperty();
        // Type-1 values must be Double objects for this cast.
        Double v = (Double)p.getValue();
        ret[i] = v.doubleValue();
      }
      return ret;
    }
    return null;
  }

  /**
   * Look through the property list and build a non-destructive array of all the property values located with the name
   * @param name of the property to be sought with the path included (e.g. /parent/child.amt or /parent.amt or *.amt or a /path.*
   * @return IListType[] array containing the values of all the matching properties
   */
  public IListType[] getMatchingListProperties(String name)
  {
    ArrayList vals = buildMatchingList(name, 2);

    if (vals != null)
    {
      IListType[] ret = new IListType[vals.size()];
      for (int i = 0; i < vals.size(); i++)
      {
        IStateEntry temp = (IStateEntry)vals.get(i);
        IProperty p = temp.getProperty();
        IListType v = (IListType)p.getValue();
        ret[i] = v;
      }
      return ret;
    }
    return null;
  }

  /**
   * Look through the property list and build a non-destructive array of all the property values located with the name
   * @param name of the property to be sought with the path included (e.g. /parent/child.amt or /parent.amt or *.amt or a /path.*
   * @return int[] array containing the values of all the matching properties
   */
  public int[] getMatchingIntegerProperties(String name)
  {
    ArrayList vals = buildMatchingList(name, 3);

    if (vals != null)
    {
      int[] ret = new int[vals.size()];
      for (int i = 0; i < vals.size(); i++)
      {
        IStateEntry temp = (IStateEntry)vals.get(i);
        IProperty p = temp.getProperty();
        // Type-3 values must be Integer objects, and Long entries are already excluded by the type
        // filter.
        Integer v = (Integer)p.getValue();
        ret[i] = v.intValue();
      }
      return ret;
    }
    return null;
  }

  /**
   * determines if the property exists in the state
   * @param property the name of the property with path included
   * @return boolean indicator if the property is contained in the state
   */
  public boolean exists(String property)
  {
    ArrayList ret = buildMatchingList(property, -1);

    if (ret != null && ret.size() > 0)
      return true;
    else
      return false;
  }


  /**
   * Informs caller if the state is in an error condition
   * @return true if the current state is in an error condition otherwise false
   */
  public boolean getIsError()
  {
    return m_isError;
  }

  /**
   * turns on/off the error state... use with caution...
   * @param err boolean that directs if the state has the error condition flag on or off
   */
  public void setIsError(boolean err)
  {
    m_isError = err;
  }

  /**
   * used to indicate that no more rules should be evaluated, i.e. halt
   * @param stop true indicates that the rule engine should halt all processing
   */
  public void setStopFiring(boolean stop)
  {
    m_stopFiring = stop;
  }

  /**
   * Determines if the engine should stop firing
   * @return true if the rule should stop processing all readsets
   */
  public boolean getStopFiring()
  {
    return m_stopFiring;
  }

  /**
   * add the message to the current log maintained by the state
   * @param message String to record
   */
  public void log(String message)
  {
    // Appends to whatever list is current, which may be shared with another state after
    // add(IState), clone or setLog.
    m_messageLog.add(message);
  }

  /**
   * Returns the log associated with this state
   * @return ArrayList containing the messages recorded into the log
   */
  public ArrayList getLog()
  {
    return m_messageLog;
  }

  public void setLog(ArrayList log)
  {
    m_messageLog = log;
  }

         /**
           * This method dumps the state information into a string.
           * @return String state information.
           */
  public String getStateDump()
  {
    int i = 0;
    StringBuffer ret = new StringBuffer();

    ret.append("current state\n{\n");
    for (i = 0; i < m_properties.size();i++)
    {
      IStateEntry se = (IStateEntry)m_properties.get(i);
      IProperty prop = se.getProperty();
      ret.append("    ").append(se.getPath()).append(".");
      try
      {
        // Each entry is formatted inside its own try, so a value of the wrong class prints ERROR
        // RETRIEVING and the dump goes on.
        if (prop.getType() == 3)
        {
          int value = ((Integer)prop.getValue()).intValue();
          ret.append(prop.getName()).append(":int =").append(value);
        }
        else if (prop.getType() == 1)
        {
          double value = ((Double)prop.getValue()).doubleValue();
          ret.append(prop.getName()).append(":numeric =").append(value);
        }
        else if (prop.getType() == 4)
        {
          long value = ((Long)prop.getValue()).longValue();
          ret.append(prop.getName()).append(":long =").append(value);
        }
        else if (prop.getType() == 5)
        {
          Object value = prop.getValue();
          // A null type-5 value prints only the path and the dot.
          if (value != null)
          ret.append(prop.getName()).append(":bignumb =").append(value.toString());
        }
        else if (prop.getType() == 0)
        {
          String value = (String)prop.getValue();
          ret.append(prop.getName()).append(":string =").append(value);
        }
        else if (prop.getType() == 2)
        {
          IListType value = (IListType)prop.getValue();
          List values = value.getValues();
          Iterator j = values.iterator();
          int valcount = 0;
          ret.append(prop.getName()).append(":list ={");
          while(j.hasNext())
          {
            String val = (String)j.next();
            if(valcount > 0)
              ret.append(", ").append(val);
            else
              ret.append(val);
            valcount++;
          }
          ret.append("}");
        }
      } catch (Exception e)
      {
        ret.append(prop.getName()).append(":ERROR RETRIEVING");
      }
      ret.append("\n");
      }
    ret.append("}\n");

    return  ret.toString();
   }

         /**
    * This method writes the current state and all of its properties to the log at verbose level.
    */
  public void dumpState()
  {
    // only dump if the category is enabled
    if (LOG.isVerboseEnabled()) {
        LOG.verbose(getStateDump());
     }
  }


  /**
   * A place holder to allow for the application to insert the relevant object into the rule engine state for
   * relevancy of the application integration... Rules functions will interrogate this object to retrieve it
   * @return Object that should be corrected by the function.
   */
  public Object getCurrentObject()
  {
    return m_currentObject;
  }

  public void setCurrentObject(Object o)
  {
    m_currentObject = o;
  }

    /**
     * The object is accepted and discarded, and getParentObject always returns null.
     */
    public void setParentObject(Object o)
    {
    }

    public Object getParentObject()
    {
        return null;
    }

  /**

   * a HashTable of all the function handlers with the
   * key being the function name and the value being the interface that would handle it
   */
  public void setFunctionHandlers(HashMap funcs)
  {
    m_functionHandlers = funcs;
  }

    /**
     * The handler receives this state and the path, and the call returns null when no handler is
     * registered under f in lower case. setFunctionHandlers must be called first, because the map
     * is used without a null check.
     */
    public  IValue callFunction(String f, String path)
  {
    f = f.toLowerCase();
    IRuleFunctionHandler rfHandler = (IRuleFunctionHandler)m_functionHandlers.get(f);
    IValue ret = null;
    if (rfHandler != null)
    {
      ret = rfHandler.handle(this, path);
    }
    return ret;
  }

  public IRule getCurrentRule()
  {
    return m_currentRule;
  }

  public void setCurrentRule(IRule r)
  {
    m_currentRule = r;
  }


  public Object clone()
  {
    // The copy gets a new entry list holding the same entry objects, the same handler map and the
    // same log list. The error and stop flags, current object and current rule are not carried
    // over.
    RuleEngineState newState = new RuleEngineState();
    newState.add(this);
    newState.setFunctionHandlers(m_functionHandlers);
    // add(this) has already adopted this same log list.
    newState.setLog(getLog());
    return newState;
  }

  protected boolean m_isError = false;
  protected boolean m_stopFiring = false;
  /**
   * Duplicates are allowed, so the same path and name may appear several times, and the add
   * methods never replace an entry.
   */
  protected ArrayList m_properties = new ArrayList();
  protected ArrayList m_messageLog = new ArrayList();
  Object m_currentObject = null;
  protected HashMap m_functionHandlers = null;
  protected IRule m_currentRule = null;

}
