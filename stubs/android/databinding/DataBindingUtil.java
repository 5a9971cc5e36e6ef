// Stand-in for the Android data binding runtime's DataBindingUtil (no registry serves a data binding library of the
// version the in-tree generated bindings are written for; the annotations, Observable and
// CallbackRegistry come from com.android.databinding:baseLibrary). Inflates layouts and binds them
// through the app's mappers: the class android.databinding.DataBinderMapperImpl when there is one,
// else the app package's DataBinderMapperImpl (the name the data binding build gives it), with the
// mappers it depends on.
package android.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final MergedDataBinderMapper sMapper = new MergedDataBinderMapper();
    private static volatile boolean sMapperLoaded;
    private static DataBindingComponent sDefaultComponent;

    private DataBindingUtil() {
    }

    /**
     * This stub finds the generated mapper by reflection on first use and records it as loaded
     * even when no class is found, so every layout lookup then gives 0 and bind throws. The
     * library's DataBindingUtil instead holds its generated DataBinderMapperImpl from class
     * initialisation.
     */
    private static DataBinderMapper mapper(Context context) {
        if (!sMapperLoaded) {
            synchronized (sMapper) {
                if (!sMapperLoaded) {
                    DataBinderMapper found = instantiate("android.databinding.DataBinderMapperImpl");
                    if (found == null && context != null) {
                        found = instantiate(context.getPackageName() + ".DataBinderMapperImpl");
                    }
                    if (found != null) {
                        sMapper.addMapper(found);
                    }
                    sMapperLoaded = true;
                }
            }
        }
        return sMapper;
    }

    private static DataBinderMapper instantiate(String className) {
        try {
            Class<?> cls = Class.forName(className);
            java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (DataBinderMapper) constructor.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        int layoutId = mapper(root.getContext()).getLayoutId((String) tagObj);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
        }
        return (T) mapper(root.getContext()).getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) mapper(root.getContext()).getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        return (T) mapper(roots[0].getContext()).getDataBinder(bindingComponent, roots, layoutId);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
                                                                  int startChildren, int layoutId) {
        int endChildren = parent.getChildCount();
        int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            return bind(component, parent.getChildAt(endChildren - 1), layoutId);
        }
        View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return bind(component, children, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId, DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
    }

    /**
     * This reads the merged mapper without loading it first, so before the first bind or inflate
     * it gives null in this stub, whereas the library's DataBindingUtil answers at once from its
     * generated mapper.
     */
    public static String convertBrIdToString(int id) {
        return sMapper.convertBrIdToString(id);
    }
}
