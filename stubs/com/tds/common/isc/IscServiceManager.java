// Stand-in for the TapSDK's inter-service calls: registers a class under its @IscService name and
// calls its public static methods by name.
package com.tds.common.isc;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IscServiceManager {
    private static final Map<String, Class<?>> SERVICES = new ConcurrentHashMap<>();

    public static void register(Class<?> serviceClass) {
        IscService service = serviceClass.getAnnotation(IscService.class);
        SERVICES.put(service == null ? serviceClass.getName() : service.value(), serviceClass);
    }

    public static Call service(String name) {
        return new Call(name);
    }

    public static class Call {
        private final String service;
        private String method;

        Call(String service) {
            this.service = service;
        }

        public Call method(String method) {
            this.method = method;
            return this;
        }

        public Object call(Object... args) throws IscException {
            Class<?> serviceClass = SERVICES.get(service);
            if (serviceClass == null) {
                throw new IscException("unknown service: " + service, null);
            }
            for (Method m : serviceClass.getMethods()) {
                if (m.getName().equals(method) && Modifier.isStatic(m.getModifiers())
                        && m.getParameterCount() == args.length) {
                    try {
                        return m.invoke(null, args);
                    } catch (Exception e) {
                        throw new IscException(service + "." + method + " failed", e);
                    }
                }
            }
            throw new IscException("unknown method: " + service + "." + method, null);
        }
    }
}
