/*
 * Runs each tree walker over a fresh ModelFixture model: build it, call doWalk, then read its
 * results. The checks show which items the control list, the summary list and the tab controls
 * keep, and how DumpModel formats option items while it tracks its current path.
 */
package com.selnolia.apps.configurator.main;

import static org.junit.Assert.*;

import com.selnolia.api.apps.configurator.IItemBean;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.IOptionItemBean;
import com.selnolia.apps.configurator.bean.AbstractItemBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WalkersTest
{
  private IModelBean m_model;

  public WalkersTest() throws Exception
  {
    m_model = ModelFixture.build().getModel();
  }

  private List names(List items)
  {
    // Reduces items to full names so lists can be compared as strings.
    ArrayList ret = new ArrayList();
    for (int i = 0; i < items.size(); i++)
    {
      ret.add(((IItemBean)items.get(i)).getFullName());
    }
    return ret;
  }

  @Test
  public void controlListHoldsViewableSelectedOptionClasses() throws Exception
  {
    BuildControlList walker = new BuildControlList(m_model);
    walker.doWalk();

    // Only oc1 qualifies. oc2 has no _quantity, and hidden is marked _viewable no.
    assertEquals(Arrays.asList(new String[] {"M.oc1"}), names(walker.getControlList()));
    assertEquals(1, ((AbstractItemBean)walker.getControlList().get(0)).getTabLevel());
  }

  @Test
  public void summaryListHoldsSelectedEffectiveQuotedItems() throws Exception
  {
    BuildSummaryList walker = new BuildSummaryList(m_model);
    walker.doWalk();

    // b (end date 2000), x (ignored in quote), and oc2 with its items (unselected) are left out.
    // hidden and inner are kept although hidden is not viewable.
    assertEquals(Arrays.asList(new String[] {"M", "M.oc1", "M.oc1.a", "M.hidden", "M.hidden.inner"}),
        names(walker.getSummaryList()));
  }

  @Test
  public void tabControlsBuildTabsWithTheirOptionClasses() throws Exception
  {
    BuildTabControls walker = new BuildTabControls(m_model);
    walker.doWalk();

    Tab main = (Tab)walker.getTabs().get(0);
    Tab more = (Tab)walker.getTabs().get(1);
    assertEquals("Main", main.getName());
    assertEquals("Choose", main.getGuidingText());
    assertEquals("", more.getGuidingText());
    assertEquals(Arrays.asList(new String[] {"M.oc1"}), names(main.getControls()));
    assertTrue(more.getControls().isEmpty());
    // The tab map is keyed by item path. hidden maps to More through _tabMembers1, and a maps to
    // Main through its class oc1.
    assertEquals(Arrays.asList(new Tab[] {more}), walker.getTabMap().get("M.hidden"));
    assertEquals(Arrays.asList(new Tab[] {main}), walker.getTabMap().get("M.oc1.a"));

    // Main carries the error on a, and More the warning on oc2.
    assertEquals(1, main.getMessages().size());
    assertTrue(main.getHasErrorsMessages());
    assertFalse(main.getHasWarningMessages());
    assertTrue(more.getHasWarningMessages());
    assertFalse(more.getHasErrorsMessages());
    assertFalse(more.getHasSuggestionsMessages());
  }

  @Test
  public void dumpModelKeepsThePathAndFormatsProperties() throws Exception
  {
    final ArrayList seen = new ArrayList();
    // path is private, so it is read by reflection.
    final Field path = DumpModel.class.getDeclaredField("path");
    path.setAccessible(true);
    DumpModel dump = new DumpModel(m_model)
    {
      public int onOptionItem(IOptionItemBean op)
      {
        try
        {
          // Records the current path followed by the formatted properties of each option item.
          seen.add(path.get(this) + getProperties(op));
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException(e);
        }
        return 0;
      }
    };
    dump.doWalk();

    // The format is "path (name:value)". Index 2 is x, index 3 is c with no properties, and after
    // the walk path is empty again.
    assertEquals("M.oc1.a (_quantity:1)", seen.get(0));
    assertEquals("M.oc1.x", ((String)seen.get(2)).substring(0, 7));
    assertEquals("M.oc2.c ()", seen.get(3));
    assertEquals("", path.get(dump));
  }
}
