/*
 * Tests RuleEngineProperties through its IPropertyList methods: typed writes and reads with their
 * type codes, BadTypeException on reads of the wrong type, numbers parsed from text, pattern
 * matching, copying and cloning, and the dump format.
 */
package com.selnolia.api.appservices.rulesEngine;

import static org.junit.Assert.*;

import com.selnolia.appservices.rulesEngine.ListType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class RuleEnginePropertiesTest
{
  /**
   * JUnit builds a new test instance for each test method, so every test starts from an empty
   * property list.
   */
  private RuleEngineProperties m_props = new RuleEngineProperties();

  @Test
  public void typedSetAndGet()
  {
    m_props.set("name", "box");
    m_props.set("price", 9.5);
    m_props.set("qty", 2);
    m_props.set("weight", new Long(7));
    m_props.setDate("due", new Long(100));
    m_props.set("sizes", new ListType("sizes", "S\nM"));

    assertEquals("box", m_props.getString("name"));
    assertEquals(9.5, m_props.getDouble("price"), 0);
    assertEquals(new Double(9.5), m_props.getNumeric("price"));
    assertEquals(2, m_props.getInt("qty"));
    assertEquals(new Integer(2), m_props.getInteger("qty"));
    assertEquals(new Long(7), m_props.getLong("weight"));
    assertEquals(new Long(100), m_props.getLong("due"));
    // The date is stored with type code 6 yet reads back through getLong.
    assertEquals(6, m_props.get("due").getType());
    assertEquals("M", m_props.getList("sizes").getValues().get(1));
    // A missing name reads as null from getString but as 0 from getInt, and getNumeric on a string
    // property gives null, while getDouble on one throws in the next test.
    assertNull(m_props.getString("missing"));
    assertEquals(0, m_props.getInt("missing"));
    assertNull(m_props.getNumeric("name"));
    assertTrue(m_props.remove("name"));
    assertFalse(m_props.exist("name"));
  }

  @Test
  public void wrongTypeThrowsBadTypeException()
  {
    m_props.set("price", 9.5);
    m_props.set("name", "box");
    m_props.set("bad", null, 3);
    // The names only label the failure message; iteration i makes just the one read whose guard
    // matches i, so each wrong read runs alone and must throw.
    String[] wrongReads = {"string", "list", "int", "long", "integer", "double"};
    for (int i = 0; i < wrongReads.length; i++)
    {
      try
      {
        if (i == 0) m_props.getString("price");
        if (i == 1) m_props.getList("price");
        if (i == 2) m_props.getInt("price");
        if (i == 3) m_props.getLong("price");
        // An int-coded property whose value is null also throws BadTypeException when read.
        if (i == 4) m_props.getInteger("bad");
        if (i == 5) m_props.getDouble("name");
        fail("expected BadTypeException reading " + wrongReads[i]);
      }
      catch (BadTypeException e)
      {
      }
    }
  }

  @Test
  public void blankAndNoneNumbersReadAsZero()
  {
    // Type code 1 marks these string values as numeric, so getNumeric parses them: blank text and
    // "none" read as 0, and "12" as 12; code 3 with getInteger behaves the same way.
    m_props.set("blank", " ", 1);
    m_props.set("none", "none", 1);
    m_props.set("text", "12", 1);
    m_props.set("blankInt", "", 3);
    m_props.set("noneInt", "none", 3);

    assertEquals(new Double(0), m_props.getNumeric("blank"));
    assertEquals(new Double(0), m_props.getNumeric("none"));
    assertEquals(new Double(12), m_props.getNumeric("text"));
    assertEquals(new Integer(0), m_props.getInteger("blankInt"));
    assertEquals(new Integer(0), m_props.getInteger("noneInt"));
  }

  @Test
  public void matchingByContainsSuffixAndPrefix()
  {
    m_props.set("order.id", "1");
    m_props.set("order.total", 3.0);
    m_props.set("line.id", "2");

    // "*order*" matches keys containing order, "*.id" keys ending in .id and "line*" keys starting
    // with line; the plain "id" matched both id keys.
    assertEquals(2, m_props.getMatching("*order*").size());
    assertEquals(2, m_props.getMatching("*.id").size());
    assertEquals(1, m_props.getMatching("line*").size());
    assertEquals(2, m_props.getMatching("id").size());
    // A type code narrows the match: of the two order keys only order.total holds a numeric (code
    // 1) value; no match at all gives null, not an empty list.
    assertEquals(1, m_props.getMatching("order*", 1).size());
    assertNull(m_props.getMatching("*zzz"));
  }

  @Test
  public void cloneAndSetFromListKeepExistingKeys()
  {
    m_props.set("a", "mine");
    RuleEngineProperties other = new RuleEngineProperties();
    other.set("a", "theirs");
    other.set("b", 1);

    // Copying from another list keeps the existing "a" and adds only "b".
    m_props.set(other);
    IPropertyList copy = (IPropertyList)m_props.clone();
    copy.set("c", "only in copy");

    assertEquals("mine", m_props.getString("a"));
    assertEquals(1, m_props.getInt("b"));
    assertEquals("mine", copy.getString("a"));
    assertFalse(m_props.exist("c"));
    // The clone has its own map and its own property objects, as "c" and assertNotSame show.
    assertNotSame(m_props.get("a"), copy.get("a"));
  }

  @Test
  public void dumpPrintsEveryProperty()
  {
    m_props.set("name", "box");
    m_props.set("bad", "x", 1);
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // System.out is swapped for a buffer and restored in finally, so a failing dump cannot leave
    // later tests printing into it.
    System.setOut(new PrintStream(buf));
    try
    {
      m_props.dump();
    }
    finally
    {
      System.setOut(out);
    }
    String dump = buf.toString();

    assertTrue(dump.startsWith("{"));
    assertTrue(dump.contains("name:string =box"));
    // A numeric-coded property whose text is not a number prints ERROR RETRIEVING in place of a
    // value.
    assertTrue(dump.contains("bad:ERROR RETRIEVING"));
  }
}
