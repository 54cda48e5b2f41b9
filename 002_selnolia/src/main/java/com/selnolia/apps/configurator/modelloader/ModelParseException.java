/*
 * Defines a configurator exception for model creation failures, built like the list exception:
 * getMessage returns toString, which frames the inherited message under an error heading.
 */
package com.selnolia.apps.configurator.modelloader;

import com.selnolia.api.apps.configurator.ConfiguratorException;

public class ModelParseException extends ConfiguratorException {


    public ModelParseException() {
    }

    public ModelParseException(String msg) {
        super(msg);
    }

    /**************************************************************************
    * Returns the message framed as a model creation error report
    *
    *************************************************************************/
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("ERROR: Creating model \n");
        sb.append("-----------------------------------------------------\n");
        // Reads the inherited message directly so this does not loop back through the getMessage
        // override below.
        sb.append(super.getMessage() + "\n");
        sb.append("-----------------------------------------------------");
        return sb.toString();
    }

    public String getMessage() {
        return toString();
    }

}
