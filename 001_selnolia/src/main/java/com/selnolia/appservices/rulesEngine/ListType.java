package com.selnolia.appservices.rulesEngine;

import com.selnolia.api.appservices.rulesEngine.IListType;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

// ListType - a dynamic list of string values

public class ListType implements IListType {
  private String name=null;
  private ArrayList values=new ArrayList();

  public ListType() {
  }

  public ListType(String name, String value) {
    setListName(name);
    setListValue(value);
  }

  public void setListName(String name) {
    this.name=name;
  }

  // adds one trimmed value per line of the given text
  public void setListValue(String value) {
    // Values are appended, never replaced, and duplicates are kept; empty lines are skipped, but a
    // line of only spaces adds an empty string.
    StringTokenizer st=new StringTokenizer(value,"\n");
    while (st.hasMoreTokens())
      this.values.add(st.nextToken().trim());
  }

  public void addListValue(String value) {
    this.values.add(value.trim());
  }

  // remove all occurrences of value
  public void removeListValue(String value) {
    // Walks backward so removing an entry does not shift entries not yet checked.
    for (int i=this.values.size()-1;i>=0;i--) {
      String v=(String)this.values.get(i);
      if (v.equals(value.trim()))
        this.values.remove(i);
    }
  }

  public void clear() {
    this.values.clear();
  }

  public String getListName() {
    return this.name;
  }

  // returns values as an ArrayList of String values
  public List getValues() {
    // This is the live internal list, so changes to it change this object.
    return this.values;
  }

  // returns string of values, one value per row
  public String toString() {
    StringBuffer out=new StringBuffer();
    for (int i=0;i<values.size();i++) {
      String v=(String)values.get(i);
      if (i>0)
        out.append("\n");
      out.append(v);
    }
    return out.toString();
  }

}
