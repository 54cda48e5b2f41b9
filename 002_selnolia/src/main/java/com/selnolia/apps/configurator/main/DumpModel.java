/*
 * Tracks, during a model walk, the dotted path from the root to the current item and an
 * indentation prefix of one space per nesting level. Both are extended on item entry and trimmed
 * on exit. The model, subassembly, option class and option item callbacks do nothing and return 0.
 * getProperties formats an item's properties as a parenthesized, comma-separated list.
 */
package com.selnolia.apps.configurator.main;

import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IOptionClassBean;
import com.selnolia.api.apps.configurator.IOptionItemBean;
import com.selnolia.api.apps.configurator.ISubAssembly;
import com.selnolia.api.apps.configurator.WalkModel;
import com.selnolia.apps.configurator.model.ConfigProperties;
import com.selnolia.apps.configurator.model.ConfigProperty;

import java.util.Iterator;
import java.util.Set;

public class DumpModel extends WalkModel
    {
    private static String prefixConstant = "                                               ";

    private String path = "";
    private int lev = 0;
    private String prefix = "";

    public DumpModel(IItemBean root)
        {
        super(root);
        }

    public int onModel(IModelBean model)
        {
        return 0;
        }

    public int onSubassembly(ISubAssembly assembly)
        {
        return 0;
        }

    public int onOptionClass(IOptionClassBean oc)
        {
        return 0;
        }

    public int onOptionItem(IOptionItemBean op)
        {
        return 0;
        }

    public int onItemEntry(IItemBean item)
        {
        lev++;
        // The prefix has one space per level, so at level 3 it is the first three spaces of
        // prefixConstant.
        prefix = prefixConstant.substring(0, lev);
        if (path.length() == 0)
            path += item.getName();
        else
            path += "." + item.getName();
        return 0;
        }

    public int onItemExit(IItemBean item)
        {
        lev--;
        // Removes the last dotted segment, so "Car.Engine" becomes "Car"; a path with no dot, the
        // root, becomes empty.
        if (path.lastIndexOf(".") >= 0)
            path = path.substring(0, path.lastIndexOf("."));
        else
            path = "";
        prefix = prefixConstant.substring(0, lev);
        return 0;
        }

    public String getProperties(IItemBean item)
        {
        // The result starts with a space and an open parenthesis: two properties print as " (a,
        // b)" and none as " ()". Properties appear in the key set's iteration order.
        StringBuffer buf = new StringBuffer(" (");
        ConfigProperties props = (ConfigProperties)item.getProperties();
        Set keys = item.getProperties().keySet();
        Iterator i = keys.iterator();
        int count = 0;
        while (i.hasNext())
            {
            ConfigProperty p = (ConfigProperty)props.get((String)i.next());
            if (count == 0)
                buf.append(p.toString());
            else
                buf.append(", " + p.toString());
            count++;
            }
        buf.append(")");
        return buf.toString();
        }
    }
