/*
 * Tests RuleEngineState: lookups by "path.name", by bare name and by pattern, the typed and
 * matching getters, adding another state under a prefix, cloning, and the text of the state dump.
 */
package com.selnolia.api.appservices.rulesEngine;

import static org.junit.Assert.*;

import com.selnolia.appservices.rulesEngine.ListType;

import org.junit.Before;
import org.junit.Test;

public class RuleEngineStateTest
{
  private RuleEngineState m_state = new RuleEngineState();

  @Before
  public void fill()
  {
    // Five entries over two paths; qty is added with quantity 2, so it counts twice in the
    // matching getters.
    m_state.add("/order", new RuleEngineProperty("id", "A1", 0), 1);
    m_state.add("/order", new RuleEngineProperty("amt", new Double(2.5), 1), 1);
    m_state.add("/line", new RuleEngineProperty("amt", new Double(4), 1), 1);
    m_state.add("/line", new RuleEngineProperty("qty", new Integer(3), 3), 2);
    m_state.add("/line", new RuleEngineProperty("tags", new ListType("tags", "a\nb"), 2), 1);
  }

  @Test
  public void entriesByPathAndNameAndTypedGetters()
  {
    assertEquals("A1", m_state.getStateEntry("/order.id").getProperty().getValue());
    // A "*" path matches any path.
    assertEquals("/line", m_state.getStateEntry("*", "qty").getPath());
    assertNull(m_state.getStateEntry("/line", "id"));
    assertEquals("A1", m_state.getStringProperty("id"));
    // Reading an int as a string gives null here, not BadTypeException.
    assertNull(m_state.getStringProperty("qty"));
    // The bare name returns the /order amount 2.5, the one added first.
    assertEquals(new Double(2.5), m_state.getNumericProperty("amt"));
    assertEquals(new Double(4), m_state.getNumericProperty("/line.amt"));
    assertEquals(new Integer(3), m_state.getIntegerProperty("qty"));
    assertEquals("b", m_state.getListProperty("/line.tags").getValues().get(1));
    assertTrue(m_state.exists("/line.qty"));
    assertFalse(m_state.exists("/order.qty"));
  }

  @Test
  public void matchingPropertiesByNameOrPath()
  {
    double[] amounts = m_state.getMatchingNumericProperties("*.amt");
    assertEquals(2, amounts.length);
    // Matches come back in the order they were added: 2.5, then 4.
    assertEquals(4, amounts[1], 0);
    assertArrayEquals(new String[] {"A1"}, m_state.getMatchingStringProperties("/order.*"));
    // qty appears twice because it was added with quantity 2, which also makes four /line entries
    // below.
    assertArrayEquals(new int[] {3, 3}, m_state.getMatchingIntegerProperties("/line.*"));
    assertEquals(1, m_state.getMatchingListProperties("tags").length);
    assertEquals(4, m_state.getMatchingProperties("/line.*").size());
    // When none of the matches has the requested type, the result is null rather than an empty
    // array.
    assertNull(m_state.getMatchingStringProperties("/line.*"));
  }

  @Test
  public void addWithPrefixAndClone()
  {
    m_state.log("started");
    RuleEngineState other = new RuleEngineState();
    // The prefix goes in front of every path, and the source state's log comes along.
    other.add(m_state, "$cart");
    assertEquals("A1", other.getStringProperty("$cart/order.id"));
    assertEquals("started", other.getLog().get(0));

    IState copy = (IState)m_state.clone();
    copy.add("/order", new RuleEngineProperty("note", "x", 0), 1);
    assertEquals(new Double(2.5), copy.getNumericProperty("/order.amt"));
    assertFalse(m_state.exists("note"));
    copy.log("from copy");
    // The clone's entries are separate, as "note" shows, but it shares its log with the original.
    assertEquals("from copy", m_state.getLog().get(1));
  }

  @Test
  public void stateDumpFormatsEachEntry()
  {
    // An Integer stored under the numeric code 1 prints as ERROR RETRIEVING.
    m_state.add("/bad", new RuleEngineProperty("flag", new Integer(1), 1), 1);

    String dump = m_state.getStateDump();

    // Each entry is a line indented four spaces as path.name:type =value, with lists printed as
    // {a, b}.
    assertTrue(dump.startsWith("current state\n{\n"));
    assertTrue(dump.contains("    /order.id:string =A1\n"));
    assertTrue(dump.contains("    /order.amt:numeric =2.5\n"));
    assertTrue(dump.contains("    /line.qty:int =3\n"));
    assertTrue(dump.contains("    /line.tags:list ={a, b}\n"));
    assertTrue(dump.contains("    /bad.flag:ERROR RETRIEVING\n"));
  }
}
