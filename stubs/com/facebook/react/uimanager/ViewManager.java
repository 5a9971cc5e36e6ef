// Stand-in for React Native's ViewManager (the React Native JS runtime is not rebuilt here: no JS engine runs; the
// app's native modules are created and callable as under the real bridge). Makes the native views of one JS
// component and sets their props through its @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> implements NativeModule {

    @Override
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public final T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    /** Sets one prop by calling the setter annotated with @ReactProp(name = propName). */
    public void updateProperty(T view, String propName, Object value) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                try {
                    Class<?> type = method.getParameterTypes()[1];
                    Object arg = value;
                    if (value instanceof Number) {
                        Number number = (Number) value;
                        if (type == int.class || type == Integer.class) arg = number.intValue();
                        else if (type == float.class || type == Float.class) arg = number.floatValue();
                        else if (type == double.class || type == Double.class) arg = number.doubleValue();
                        else if (type == long.class || type == Long.class) arg = number.longValue();
                    }
                    method.invoke(this, view, arg);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalViewOperationException("Error setting property '" + propName + "' of " + getName(), e);
                }
            }
        }
    }

    public void onDropViewInstance(T view) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
