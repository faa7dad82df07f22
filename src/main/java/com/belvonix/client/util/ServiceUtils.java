package com.belvonix.client.util;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class ServiceUtils {

    /**
     * Return the providers of the service that java.util.ServiceLoader finds.
     */
    public static List getProviders(Class service) {
        List providers = new ArrayList();
        for (Object provider : ServiceLoader.load(service)) {
            providers.add(provider);
        }
        return providers;
    }
}
