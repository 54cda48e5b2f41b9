/*
 * Holds a configurator XML answer as text and parses it with the JDK's DOM parser. build() parses
 * the text and runs BuildModel.parseResponse anew on each call, so every caller gets its own
 * model, and tests that change it do not affect one another.
 */
package com.selnolia.apps.configurator.main;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * A configurator XML answer: a model with three option classes, picks, messages, a trace log, a
 * property pool, a summary and a tab.
 */
class ModelFixture
{
  /**
   * In the Java text "\\n" puts a backslash and n into the attribute, which parsing takes as the
   * list separator. b has an end date, x is marked _ignoreInQuote, hidden is not viewable, and oc2
   * and its items carry no _quantity. The pick for M.gone and the error on M.nowhere name no item
   * in the tree.
   */
  static final String XML =
      "<model name='M' path='M'>"
    + " <property name='_quantity' type='Integer' value='1'/>"
    + " <property name='_startDate' type='Date' value='1000'/>"
    + " <property name='price' type='Double' value='2.5'/>"
    + " <property name='weight' type='Long' value='40'/>"
    + " <property name='_modelTabs' type='List' value='Main\\nMore'/>"
    + " <property name='_modelTabsText' type='List' value='Choose\\nNone'/>"
    + " <property name='_tabMembers0' type='List' value='M.oc1'/>"
    + " <property name='_tabMembers1' type='List' value='M.oc2\\nM.hidden'/>"
    + " <optionclass name='oc1' path='M.oc1' id='1'>"
    + "  <property name='_quantity' type='Integer' value='1'/>"
    + "  <optionitem name='a' path='M.oc1.a' id='2' value='red'>"
    + "   <property name='_quantity' type='Integer' value='1'/></optionitem>"
    + "  <optionitem name='b' path='M.oc1.b' id='3'>"
    + "   <property name='_quantity' type='Integer' value='1'/>"
    + "   <property name='_endDate' type='Date' value='2000'/></optionitem>"
    + "  <optionitem name='x' path='M.oc1.x' id='4'>"
    + "   <property name='_quantity' type='Integer' value='1'/>"
    + "   <property name='_ignoreInQuote' type='String' value='yes'/></optionitem>"
    + " </optionclass>"
    + " <optionclass name='oc2' path='M.oc2' id='5'>"
    + "  <optionitem name='c' path='M.oc2.c' id='6'/>"
    + "  <optionitem name='d' path='M.oc2.d' id='7'/>"
    + " </optionclass>"
    + " <optionclass name='hidden' path='M.hidden' id='8'>"
    + "  <property name='_quantity' type='Integer' value='1'/>"
    + "  <property name='_viewable' type='String' value='no'/>"
    + "  <optionclass name='inner' path='M.hidden.inner' id='9'>"
    + "   <property name='_quantity' type='Integer' value='1'/></optionclass>"
    + " </optionclass>"
    + " <picks><pick item='M.oc2.c' quantity='2' value='blue'/><pick item='M.gone' quantity='1' value=''/></picks>"
    + " <messages><error path='M.oc1.a' message='a is too big'/><warning path='M.oc2' message='check oc2'/>"
    + "  <error path='M.nowhere' message='dropped'/></messages>"
    + " <traceLog><entry message='parsed' time='42'/></traceLog>"
    + " <propertyPool><property path='M' name='currency' type='String' value='USD'/>"
    + "  <property path='M' name='tags' type='List' value='x\\ny'/></propertyPool>"
    + " <summary><section name='Parts'>"
    + "  <item sku='SKU-A' fullname='M.oc1.a' description='Part A' id='2' price='10.50' quantity='1' value=''/>"
    + " </section></summary>"
    + " <tab name='Main' guidingText='Choose' errors='true'><control class='M.oc1'/></tab>"
    + "</model>";

  static Document parse(String xml) throws Exception
  {
    // The bytes are encoded as UTF-8 to match the parser's default for a stream with no XML
    // declaration.
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
  }

  static BuildModel build() throws Exception
  {
    BuildModel builder = new BuildModel();
    // The returned model is not needed here, because the builder keeps the model along with its
    // picks, messages and state.
    builder.parseResponse(parse(XML));
    return builder;
  }
}
