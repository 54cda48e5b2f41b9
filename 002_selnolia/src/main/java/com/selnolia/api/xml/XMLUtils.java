package com.selnolia.api.xml;

public class XMLUtils
{
  /**
   * Escapes the characters that XML text and quoted attribute values may not hold as they are.
   */
  public static String escapeXML(String text)
  {
    StringBuffer ret = new StringBuffer();
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      if (c == '&')
        ret.append("&amp;");
      else if (c == '<')
        ret.append("&lt;");
      else if (c == '>')
        ret.append("&gt;");
      else if (c == '"')
        ret.append("&quot;");
      else if (c == '\'')
        ret.append("&apos;");
      else
        ret.append(c);
    }
    return ret.toString();
  }
}
