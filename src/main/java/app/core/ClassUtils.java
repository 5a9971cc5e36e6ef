package app.core;

/**
 * Whether an optional library's class can be loaded at run time.
 */
public final class ClassUtils {

    private ClassUtils() {
    }

    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className, false, ClassUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
