package com.selnolia.api.appservices.rulesEngine;

/**

 * IValue is used exclusively as pass by reference variable to the rules function handlers. It is a value container that
 *  allows the rules function handler, which knows the expected type of the property
 * (e.g. the caller of the function might send the string "$order.id") to the engine with some knowledge of its value
 * The value can then be used, either for logic within the function handler or for assignment.
 */
public interface  IValue  extends IPresValue
{
  /**
   * The stored object must match the type code, because the typed getters cast by type. A type-1
   * property read through getDouble must hold a Double, or the read fails with ClassCastException.
   */
  public void setValue(Object val);

  /** the property type must be one of the constants defined in this interface  */
  public void setType(int n);

  /**
   * Returns the string representation of this value in form of the type followed by the value. It is used in debugging.
   * @return the string representation of this value
   */
  public String toString();

  /**
   * Returns a double from the stored value of the property
   * @return double value of the stored number
   */
  public double doubleValue();

  /**
   * Implements shallow cloning.
   * @throws CloneNotSupportedException
   */
  public Object clone() throws CloneNotSupportedException;
}
