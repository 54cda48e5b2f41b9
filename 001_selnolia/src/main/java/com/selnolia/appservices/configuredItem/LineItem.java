/*
 * Holds the values of one summary line, set once by the constructor and returned as stored by each
 * ILineItem getter.
 */
package com.selnolia.appservices.configuredItem;

import com.selnolia.api.appservices.configuredItem.ILineItem;

import java.math.BigDecimal;

public class LineItem implements ILineItem
{
  /**
   * Stores every argument as given, with no checks, so any getter can return null, including the
   * boxed quantity, line number and validity flag; unboxing them needs a null check first.
   */
  public LineItem(String sku, String fullName, String description, Integer quantity, BigDecimal price,
      String value, String id, Long lineNumber, Boolean isValid)
  {
    m_sku = sku;
    m_fullName = fullName;
    m_description = description;
    m_quantity = quantity;
    m_price = price;
    m_value = value;
    m_id = id;
    m_lineNumber = lineNumber;
    m_isValid = isValid;
  }

  public String getSku()
  {
    return m_sku;
  }

  public String getFullName()
  {
    return m_fullName;
  }

  public String getDescription()
  {
    return m_description;
  }

  public Integer getQuantity()
  {
    return m_quantity;
  }

  public BigDecimal getPrice()
  {
    return m_price;
  }

  public String getValue()
  {
    return m_value;
  }

  public String getId()
  {
    return m_id;
  }

  public Long getLineNumber()
  {
    return m_lineNumber;
  }

  public Boolean getIsValid()
  {
    return m_isValid;
  }

  /**
   * These null initializers are always replaced, since the only constructor assigns every field
   * and nothing else writes them.
   */
  private String m_sku = null;
  private String m_fullName = null;
  private String m_description = null;
  private Integer m_quantity = null;
  private BigDecimal m_price = null;
  private String m_value = null;
  private String m_id = null;
  private Long m_lineNumber = null;
  private Boolean m_isValid = null;
}
