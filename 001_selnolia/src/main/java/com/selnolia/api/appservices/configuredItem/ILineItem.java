/*
 * Declares the read-only view of one summary line of a configured item; every getter returns an
 * object type, so an implementation may return null for any value.
 */
package com.selnolia.api.appservices.configuredItem;

import java.math.BigDecimal;

/**
 * One line of a configured item's summary.
 */
public interface ILineItem
{
  public String getSku();

  public String getFullName();

  public String getDescription();

  public Integer getQuantity();

  public BigDecimal getPrice();

  public String getValue();

  public String getId();

  public Long getLineNumber();

  public Boolean getIsValid();
}
