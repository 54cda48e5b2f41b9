/*
 * Gathers option classes of a model into a list on top of the WalkModel base. onItemEntry keeps
 * each option class it receives that is viewable and has a positive quantity, clears its rendered
 * flag and records its depth as the tab level. getControlList returns the kept items in the order
 * they were added.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IOptionClassBean;
import com.selnolia.api.apps.configurator.WalkModel;

import java.util.ArrayList;

public class BuildControlList extends WalkModel
{
	public BuildControlList (IModelBean model)
	{
		super (model);
	}
   
	 public ArrayList getControlList ()
	 {
	  return m_list;
	 }
	
	 public int onItemEntry (IItemBean item) throws ConfiguratorException
	 {
	  boolean isViewable = item.getIsViewable ();
	  int qty = item.getQuantity ();
	
	  // option classes only
	  if (item.getType() == 1)
	  {
	   // The cast relies on items of type 1 implementing IOptionClassBean.
	   IOptionClassBean ocb = (IOptionClassBean)item;
	   
	   int tab = getModelDepth();
	   
	   // hidden or unselected option classes are not walked further
	   if (!isViewable || qty <= 0)
	   {
	    return 1;
	   }
	   // Every kept option class starts with its rendered flag cleared.
	   ocb.setIsRendered (false);
	   item.setTabLevel (tab);
	   m_list.add (item);
	  }
	
	  // Items of other types and kept option classes both return 0; only option classes that were
	  // filtered out return 1.
	  return 0;        
	 }
	  
	 /**
	  * Raw list of IItemBean objects, returned directly by getControlList.
	  */
	 private ArrayList m_list = new ArrayList (10);

} // end BuildControlList
