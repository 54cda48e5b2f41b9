/*
 * Defines a configurator exception whose message is shown as a framed report: getMessage returns
 * toString, which places the inherited message between a heading and two dashed rules.
 */
package com.selnolia.apps.configurator.modelloader;

import com.selnolia.api.apps.configurator.ConfiguratorException;

public class ListNotFoundException extends ConfiguratorException {

    public ListNotFoundException() {
    }

    public ListNotFoundException(String msg) {
        super(msg);
    }

    /**************************************************************************
    * Returns the message framed as a report of the missing List details
    *
    *************************************************************************/
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("ERROR: Model does not have the List details for: \n");
        sb.append("-----------------------------------------------------\n");
        // Calls super.getMessage rather than getMessage, because the override below returns
        // toString and would recurse without end; a null inherited message prints as null.
        sb.append(super.getMessage() + "\n");
        sb.append("-----------------------------------------------------");

        return sb.toString();
    }

    public String getMessage() {
        return toString();
    }
}
