/*
 * A list whose items are the providers that ServiceUtils.getProviders returns for the configured
 * serviceClass; getSource is always null, and with no class set the source value is null.
 */
package com.belvonix.client.control;

import com.belvonix.client.util.ServiceUtils;

public class XServiceList extends XList {

    private Class serviceClass;
    
    public Class getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getSource() {
        return null;
    }
    
    protected Object getSourceValue() throws Exception {
        if (getServiceClass() != null) {
            return ServiceUtils.getProviders(getServiceClass());
        } else {
            return null;
        }
    }

}
