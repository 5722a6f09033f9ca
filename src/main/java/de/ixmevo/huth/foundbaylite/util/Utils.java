package de.ixmevo.huth.foundbaylite.util;

import java.lang.reflect.Method;
import java.util.List;

public class Utils {

    /**
     * Finds a method by its name, ignoring case, so the setter name "set" plus a field name such as
     * "setitemId" finds setItemId. Returns null when the list holds no such method.
     */
    public static Method getMethodByName(final List<Method> methods, final String name) {
        for (Method method : methods) {
            if (method.getName().equalsIgnoreCase(name)) {
                return method;
            }
        }
        return null;
    }
}
