// Stand-in for ButterKnife's entry class, serving both APIs that this tree's generated classes use:
// - the older one: ButterKnife.inject/reset and ButterKnife.Finder, calling the static
//   inject(Finder, target, source) and reset(target) of a class named X$$ViewInjector;
// - the newer one: ButterKnife.bind returning an Unbinder, constructing X_ViewBinding(target, View).
// The annotations come from butterknife-annotations 8.8.1; the rest of the runtime (Unbinder,
// internal.Utils, internal.DebouncingOnClickListener) is written beside this class, since the
// library's own ButterKnife class cannot stand beside this one on one class path.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ButterKnife {
    private static final String TAG = "ButterKnife";
    private static final String INJECTOR_SUFFIX = "$$ViewInjector";
    private static final String BINDING_SUFFIX = "_ViewBinding";

    /** Where a generated injector looks its views up. */
    public enum Finder {
        VIEW {
            @Override
            public View findById(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            public View findById(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override
            public View findById(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        /** The view with this id under source, or null. */
        public abstract View findById(Object source, int id);

        public abstract Context getContext(Object source);
    }

    private static boolean debug;
    private static final Map<Class<?>, Method> INJECTORS = new LinkedHashMap<>();
    private static final Map<Class<?>, Method> RESETTERS = new LinkedHashMap<>();
    private static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();

    private ButterKnife() {
        throw new AssertionError("No instances.");
    }

    public static void setDebug(boolean debug) {
        ButterKnife.debug = debug;
    }

    // ---- InjectView API: X$$ViewInjector ----

    public static void inject(Activity target) {
        inject(target, target, Finder.ACTIVITY);
    }

    public static void inject(View target) {
        inject(target, target, Finder.VIEW);
    }

    public static void inject(Dialog target) {
        inject(target, target, Finder.DIALOG);
    }

    public static void inject(Object target, Activity source) {
        inject(target, source, Finder.ACTIVITY);
    }

    public static void inject(Object target, View source) {
        inject(target, source, Finder.VIEW);
    }

    public static void inject(Object target, Dialog source) {
        inject(target, source, Finder.DIALOG);
    }

    /** Sets the target's injected views back to null through its injector's reset method. */
    public static void reset(Object target) {
        Method resetter = findResetter(target.getClass());
        if (resetter == null) {
            return;
        }
        try {
            resetter.invoke(null, target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to reset views for " + target, e);
        } catch (InvocationTargetException e) {
            throw rethrow("Unable to reset views for " + target, e);
        }
    }

    static void inject(Object target, Object source, Finder finder) {
        Method injector = findInjector(target.getClass());
        if (injector == null) {
            if (debug) Log.d(TAG, "No injector for " + target.getClass().getName());
            return;
        }
        try {
            injector.invoke(null, finder, target, source);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to inject views for " + target, e);
        } catch (InvocationTargetException e) {
            throw rethrow("Unable to inject views for " + target, e);
        }
    }

    private static synchronized Method findInjector(Class<?> cls) {
        if (INJECTORS.containsKey(cls)) {
            return INJECTORS.get(cls);
        }
        Method found = null;
        if (!isFrameworkClass(cls)) {
            Class<?> injectorClass = load(cls, INJECTOR_SUFFIX);
            if (injectorClass != null) {
                found = staticMethod(injectorClass, "inject", 3);
            }
            if (found == null) {
                found = findInjector(cls.getSuperclass());
            }
        }
        INJECTORS.put(cls, found);
        return found;
    }

    private static synchronized Method findResetter(Class<?> cls) {
        if (RESETTERS.containsKey(cls)) {
            return RESETTERS.get(cls);
        }
        Method found = null;
        if (!isFrameworkClass(cls)) {
            Class<?> injectorClass = load(cls, INJECTOR_SUFFIX);
            if (injectorClass != null) {
                found = staticMethod(injectorClass, "reset", 1);
            }
            if (found == null) {
                found = findResetter(cls.getSuperclass());
            }
        }
        RESETTERS.put(cls, found);
        return found;
    }

    /**
     * Takes the first public static method with this name and parameter count, whatever its
     * parameter types; ButterKnife's own lookup asks for inject(Finder, target class, Object) and
     * reset(target class) by their exact parameter types.
     */
    private static Method staticMethod(Class<?> owner, String name, int parameterCount) {
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount
                    && java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                return method;
            }
        }
        return null;
    }

    // ---- BindView API: X_ViewBinding ----

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Activity source) {
        return bind(target, source.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, Dialog source) {
        return bind(target, source.getWindow().getDecorView());
    }

    /** Binds the target's views found under source; unbind() sets them back to null. */
    public static Unbinder bind(Object target, View source) {
        Constructor<? extends Unbinder> constructor = findBindingConstructor(target.getClass());
        if (constructor == null) {
            if (debug) Log.d(TAG, "No binding for " + target.getClass().getName());
            return Unbinder.EMPTY;
        }
        try {
            return constructor.newInstance(target, source);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException("Unable to invoke " + constructor, e);
        } catch (InvocationTargetException e) {
            throw rethrow("Unable to create binding instance.", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized Constructor<? extends Unbinder> findBindingConstructor(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        Constructor<? extends Unbinder> found = null;
        if (!isFrameworkClass(cls)) {
            Class<?> bindingClass = load(cls, BINDING_SUFFIX);
            // A binding class that does not implement Unbinder is passed over here, and the
            // superclass is tried instead; ButterKnife casts the constructor it finds without
            // checking this.
            if (bindingClass != null && Unbinder.class.isAssignableFrom(bindingClass)) {
                try {
                    found = (Constructor<? extends Unbinder>) bindingClass.getConstructor(cls, View.class);
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException("Unable to find binding constructor for " + cls.getName(), e);
                }
            }
            if (found == null) {
                found = findBindingConstructor(cls.getSuperclass());
            }
        }
        BINDINGS.put(cls, found);
        return found;
    }

    // ---- shared ----

    private static boolean isFrameworkClass(Class<?> cls) {
        if (cls == null) {
            return true;
        }
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static Class<?> load(Class<?> cls, String suffix) {
        try {
            ClassLoader loader = cls.getClassLoader();
            // Loading with initialize set to true runs the generated class's static initializers
            // during the lookup itself; ButterKnife 8 loads it through ClassLoader.loadClass,
            // which does not initialize the class.
            return Class.forName(cls.getName() + suffix, true, loader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static RuntimeException rethrow(String message, InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(message, cause);
    }
}
