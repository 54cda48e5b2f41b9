/*
 * Checks how ListType parses, edits and prints its values, one per line.
 */
package com.selnolia.appservices.rulesEngine;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ListTypeTest
{
  @Test
  public void valuesOnePerLineAddRemoveAndToString()
  {
    ListType list = new ListType("colours", " red\n\nblue \nred");

    assertEquals(Arrays.asList(new String[] {"red", "blue", "red"}), list.getValues());

    list.addListValue(" green ");
    // Removal trims its argument too and drops both red entries, so the list ends as blue, then
    // green.
    list.removeListValue("red ");

    assertEquals("colours", list.getListName());
    assertEquals("blue\ngreen", list.toString());
  }
}
