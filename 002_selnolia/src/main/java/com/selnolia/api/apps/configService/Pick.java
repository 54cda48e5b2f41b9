package com.selnolia.api.apps.configService;

/**
 * A pick the configurator answered with: the full name of the item, its quantity and its value.
 */
public class Pick
{
  private Pick(String item, int quantity, String value)
  {
    m_item = item;
    m_quantity = quantity;
    m_value = value;
  }

  public static Pick remember(String item, int quantity, String value)
  {
    return new Pick(item, quantity, value);
  }

  public String getItem()
  {
    return m_item;
  }

  public int getQuantity()
  {
    return m_quantity;
  }

  public String getValue()
  {
    return m_value;
  }

  private String m_item = null;
  private int m_quantity = 0;
  private String m_value = null;
}
