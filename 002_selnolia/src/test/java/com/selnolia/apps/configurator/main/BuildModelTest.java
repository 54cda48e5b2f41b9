/*
 * Feeds the ModelFixture XML to BuildModel.parseResponse and traces each element to the getter
 * that exposes it. Those elements are the item tree, typed properties, picks, messages, trace log,
 * property pool, summary section and tab. It also checks that a bare ModelBean refuses lookups
 * until its object maps are built.
 */
package com.selnolia.apps.configurator.main;

import static org.junit.Assert.*;

import com.selnolia.api.apps.configService.Pick;
import com.selnolia.api.apps.configurator.ConfiguratorException;
import com.selnolia.api.apps.configurator.IModelBean;
import com.selnolia.api.apps.configurator.ITab;
import com.selnolia.api.appservices.configuredItem.ILineItem;
import com.selnolia.api.appservices.rulesEngine.IPropertyList;
import com.selnolia.apps.configurator.bean.MessageBean;
import com.selnolia.apps.configurator.bean.ModelBean;
import com.selnolia.apps.configurator.bean.OptionItemBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class BuildModelTest
{
  @Test
  public void parseResponseBuildsTheModelAndItsParts() throws Exception
  {
    BuildModel builder = ModelFixture.build();
    IModelBean model = builder.getModel();

    assertEquals("M", model.getName());
    // The three children are the option classes oc1, oc2 and hidden.
    assertEquals(3, model.getChildren().size());
    OptionItemBean a = (OptionItemBean)model.getObject("M.oc1.a");
    assertEquals(2, a.getId());
    assertEquals("a", a.getName());
    assertEquals("red", a.getUEVSelection());
    assertEquals(2, a.getType());
    // getParentObject takes an id. Id 2 is item a, whose parent is oc1, and id 1 is oc1, whose
    // parent is the model itself.
    assertSame(model.getObject("M.oc1"), model.getParentObject(2));
    assertSame(model, model.getParentObject(1));
    // Once the maps exist, an unknown path gives null rather than an exception.
    assertNull(model.getObject("M.none"));

    IPropertyList props = model.getProperties();
    // Each value keeps the type named in its type attribute. The Date _startDate of 1000 is read
    // back through getStartDate.
    assertEquals(new Integer(1), props.getInteger("_quantity"));
    assertEquals(2.5, props.getDouble("price"), 0);
    assertEquals(new Long(40), props.getLong("weight"));
    assertEquals(1000, model.getStartDate());
    // A List value is split at the "\n" escape inside the attribute, so "Main\nMore" gives two
    // values.
    assertEquals(Arrays.asList(new String[] {"Main", "More"}), model.getListProperty("_modelTabs").getValues());

    Pick pick = builder.getPicks().get(0);
    assertEquals("M.oc2.c", pick.getItem());
    assertEquals(2, pick.getQuantity());
    assertEquals("blue", pick.getValue());

    ArrayList messages = model.getMessages();
    // Three messages are parsed, but only two reach the model. The third names M.nowhere, which is
    // no item in the tree.
    assertEquals(3, builder.getMessages().size());
    assertEquals(2, messages.size());
    MessageBean error = (MessageBean)messages.get(0);
    assertSame(a, error.getItem());
    assertSame(model.getObject("M.oc1"), error.getParent());
    // An error has type 2 and a warning type 1.
    assertEquals(2, error.getType());
    assertEquals(1, ((MessageBean)messages.get(1)).getType());
    assertTrue(model.getHasErrors());

    assertEquals("parsed", builder.getLog().get(0).getMessage());
    assertEquals(new Long(42), builder.getLog().get(0).getTime());

    // The propertyPool entries end up in the builder's state. The String one is read as
    // "M.currency".
    assertEquals("USD", builder.getState().getStringProperty("M.currency"));
    assertEquals("y", builder.getState().getListProperty("tags").getValues().get(1));
    assertSame(model, ((ConfigState)builder.getState()).getModel());

    assertEquals(Arrays.asList(new String[] {"Parts"}), builder.getSummarySectionNames());
    ILineItem line = builder.getSummarySection("Parts").get(0);
    assertEquals("SKU-A", line.getSku());
    assertEquals("M.oc1.a", line.getFullName());
    assertEquals(new Integer(1), line.getQuantity());
    assertEquals(new BigDecimal("10.50"), line.getPrice());
    // The empty value attribute gives null.
    assertNull(line.getValue());

    ITab tab = builder.getTabs().get(0);
    assertEquals("Main", tab.getName());
    // The tab's errors='true' attribute is read back as true.
    assertTrue(tab.getHasErrorsMessages());
    // M.oc1 is listed for Main by _tabMembers0 and by the control element. M.oc2 is listed only in
    // _tabMembers1, for the second tab.
    assertTrue(tab.isTabMember("M.oc1"));
    assertFalse(tab.isTabMember("M.oc2"));
  }

  @Test
  public void modelLookupsFailBeforeTheObjectMapsExist()
  {
    try
    {
      // A new ModelBean has no object maps, so getObject throws instead of returning null.
      new ModelBean().getObject("M");
      fail("expected a ConfiguratorException");
    }
    catch (ConfiguratorException e)
    {
    }
  }
}
