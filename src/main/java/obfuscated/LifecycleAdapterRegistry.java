/*
 * Turns an arbitrary lifecycle observer object into a ResponseHandler. Objects that already fit
 * are wrapped or returned as they are. Otherwise the class is classified once as reflective (1) or
 * generated-adapter (2), and that result is cached. For type 2, the adapter constructors cached
 * for that class are instantiated with the object.
 */
package obfuscated;

import androidx.lifecycle.CompositeGeneratedAdaptersObserver;
import androidx.lifecycle.FullLifecycleObserverAdapter;
import androidx.lifecycle.ReflectiveGenericLifecycleObserver;
import androidx.lifecycle.SingleGeneratedAdapterObserver;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifecycleAdapterRegistry {
    /**
     * Every class recorded here as 2 already has its constructor list in adapterConstructorCache,
     * because computeObserverType stores the list before returning 2; createAdapter relies on
     * that.
     */
    public static Map<Class, Integer> observerTypeCache = new HashMap<>();
    public static Map<Class, List<Constructor<? extends GeneratedAdapter>>> adapterConstructorCache = new HashMap<>();

    /**
     * Each reflective failure is wrapped in a RuntimeException, so a constructor that throws
     * surfaces with its cause preserved.
     */
    public static GeneratedAdapter newAdapterInstance(Constructor<? extends GeneratedAdapter> constructor, Object obj) {
        try {
            return constructor.newInstance(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e2) {
            throw new RuntimeException(e2);
        } catch (InvocationTargetException e3) {
            throw new RuntimeException(e3);
        }
    }

    /**
     * For class Outer.Inner in package p, the package prefix is stripped to Outer.Inner and the
     * dots become underscores. That gives p.Outer_Inner_LifecycleAdapter, whose constructor must
     * take the observed class.
     */
    public static Constructor<? extends GeneratedAdapter> findAdapterConstructor(Class<?> klass) {
        Class cls = klass;
        try {
            Package packageR = cls.getPackage();
            String canonicalName = cls.getCanonicalName();
            String name = packageR != null ? packageR.getName() : "";
            if (!name.isEmpty()) {
                canonicalName = canonicalName.substring(name.length() + 1);
            }
            String adapterName = adapterClassName(canonicalName);
            if (!name.isEmpty()) {
                adapterName = name + "." + adapterName;
            }
            Constructor constructor = Class.forName(adapterName).getDeclaredConstructor(new Class[]{cls});
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e2) {
            throw new RuntimeException(e2);
        }
    }

    public static String adapterClassName(String str) {
        return str.replace(".", "_") + "_LifecycleAdapter";
    }

    public static ResponseHandler createAdapter(Object obj) {
        if (obj instanceof CallEventListener3) {
            return new FullLifecycleObserverAdapter((CallEventListener3) obj);
        }
        if (obj instanceof ResponseHandler) {
            return (ResponseHandler) obj;
        }
        Class cls = obj.getClass();
        if (getObserverType(cls) != 2) {
            return new ReflectiveGenericLifecycleObserver(obj);
        }
        List list = adapterConstructorCache.get(cls);
        // One constructor gets the single-adapter wrapper; several, gathered from the superclass
        // and interfaces, are all instantiated and combined.
        if (list.size() == 1) {
            return new SingleGeneratedAdapterObserver(newAdapterInstance((Constructor) list.get(0), obj));
        }
        GeneratedAdapter[] generatedAdapterArr = new GeneratedAdapter[list.size()];
        for (int i = 0; i < list.size(); i++) {
            generatedAdapterArr[i] = newAdapterInstance((Constructor) list.get(i), obj);
        }
        return new CompositeGeneratedAdaptersObserver(generatedAdapterArr);
    }

    public static int getObserverType(Class<?> klass) {
        if (observerTypeCache.containsKey(klass)) {
            return observerTypeCache.get(klass).intValue();
        }
        int computeObserverType = computeObserverType(klass);
        observerTypeCache.put(klass, Integer.valueOf(computeObserverType));
        return computeObserverType;
    }

    public static boolean isLifecycleClass(Class<?> klass) {
        return klass != null && Marker3.class.isAssignableFrom(klass);
    }

    // 1 = handled by reflection, 2 = handled by generated adapters
    public static int computeObserverType(Class<?> klass) {
        // Anonymous and local classes have no canonical name, so they cannot map to an adapter
        // name and use reflection.
        if (klass.getCanonicalName() == null) {
            return 1;
        }
        Constructor findAdapterConstructor = findAdapterConstructor(klass);
        if (findAdapterConstructor != null) {
            adapterConstructorCache.put(klass, Collections.singletonList(findAdapterConstructor));
            return 2;
        } else if (ObserverMethodCache.instance.hasLifecycleMethods(klass)) {
            return 1;
        } else {
            Class superclass = klass.getSuperclass();
            ArrayList arrayList = null;
            // Adapters are inherited only when every lifecycle supertype is itself type 2, and one
            // reflective supertype makes the whole class reflective. E.g. a superclass with
            // adapter A plus an interface with B yields [A, B].
            if (isLifecycleClass(superclass)) {
                if (getObserverType(superclass) == 1) {
                    return 1;
                }
                arrayList = new ArrayList(adapterConstructorCache.get(superclass));
            }
            for (Class cls : klass.getInterfaces()) {
                if (isLifecycleClass(cls)) {
                    if (getObserverType(cls) == 1) {
                        return 1;
                    }
                    if (arrayList == null) {
                        arrayList = new ArrayList();
                    }
                    arrayList.addAll(adapterConstructorCache.get(cls));
                }
            }
            if (arrayList != null) {
                adapterConstructorCache.put(klass, arrayList);
                return 2;
            }
            // With no lifecycle supertype there is nothing to combine, so reflection is used.
            return 1;
        }
    }
}
