/*
 * Tests small configService and loader helpers. Node renders nested nodes as indented XML with
 * escaped attributes, ModelMetaData derives a path relative to its base URL, DynamicControlHandler
 * casts the context held in ContextHolder, and two loader exceptions frame their detail between
 * dashed lines. Each test builds its inputs directly and compares exact strings, so a change to
 * spacing or wording in those classes fails it.
 */
package com.selnolia.api.apps.configService;

import static org.junit.Assert.*;

import com.selnolia.api.context.ConfiguratorContext;
import com.selnolia.api.context.ContextHolder;
import com.selnolia.apps.configurator.modelloader.ListNotFoundException;
import com.selnolia.apps.configurator.modelloader.ModelParseException;

import org.junit.Test;

public class ConfigServiceTest
{
  @Test
  public void nodeWritesNestedNodesWithEscapedValues()
  {
    // The value holds all five XML special characters, so each escape is checked once. The
    // expected text also shows single-quoted attributes, one space of indent per level and a
    // self-closing tag for a childless node.
    Node root = new Node("model").addAttribute("name", "<A & 'B'> \"C\"");
    root.addChild(new Node("item").addChild(new Node("leaf").addAttribute("qty", 2)));

    assertEquals("<model name='&lt;A &amp; &apos;B&apos;&gt; &quot;C&quot;'>\n"
        + " <item>\n"
        + "  <leaf qty='2'/>\n"
        + " </item>\n"
        + "</model>\n", root.toString());
  }

  @Test
  public void relativeModelFileStripsTheBaseUrl()
  {
    ModelMetaData meta = new ModelMetaData();
    meta.setBaseURL("file:/models");
    // The base "file:/models" is stripped together with the separator after it, and the remaining
    // backslashes come out as forward slashes, giving "pc/laptop.xml".
    meta.setModelURL("file:/models\\pc\\laptop.xml");
    assertEquals("pc/laptop.xml", meta.getRelativeModelFile());

    // A URL that does not start with the base is returned unchanged.
    meta.setModelURL("file:/other/laptop.xml");
    assertEquals("file:/other/laptop.xml", meta.getRelativeModelFile());
  }

  @Test
  public void dynamicControlHandlerTakesTheHeldContext()
  {
    ContextHolder.set(new ConfiguratorContext());
    new DynamicControlHandler();

    // A held value of any other type makes the constructor throw ClassCastException, which the
    // catch below expects.
    ContextHolder.set("not a configurator context");
    try
    {
      new DynamicControlHandler();
      fail("expected the held context to be a ConfiguratorContext");
    }
    catch (ClassCastException e)
    {
    }
    finally
    {
      // Clears the shared holder so later tests do not see the string context.
      ContextHolder.set(null);
    }
  }

  @Test
  public void loaderExceptionsFrameTheirMessages()
  {
    String line = "-----------------------------------------------------";
    // The detail sits between two lines of dashes, after a fixed prefix that differs per
    // exception.
    assertEquals("ERROR: Model does not have the List details for: \n" + line + "\ncolours\n" + line,
        new ListNotFoundException("colours").getMessage());
    assertEquals("ERROR: Creating model \n" + line + "\nbad id\n" + line,
        new ModelParseException("bad id").getMessage());
  }
}
