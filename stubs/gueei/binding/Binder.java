// Stand-in for Android-Binding's Binder (no registry serves the library): observable values and their observers. Inflates a layout and binds a view model
// to it: each view whose tag names a property of the model (a public field that is an
// IObservable) shows that property's value as text, and is updated when the property changes.
package gueei.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Binder {
    private Binder() {
    }

    public static class InflateResult {
        public View rootView;
        public final List<View> processedViews = new ArrayList<>();
    }

    public static InflateResult inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
        InflateResult result = new InflateResult();
        result.rootView = LayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
        collect(result.rootView, result.processedViews);
        return result;
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    public static View bindView(Context context, InflateResult inflatedView, Object model) {
        for (View view : inflatedView.processedViews) {
            if (view instanceof TextView && view.getTag() instanceof String) {
                IObservable<?> property = propertyOf(model, (String) view.getTag());
                if (property != null) {
                    bindText((TextView) view, property);
                }
            }
        }
        return inflatedView.rootView;
    }

    private static IObservable<?> propertyOf(Object model, String name) {
        try {
            Field field = model.getClass().getField(name);
            Object value = field.get(model);
            return value instanceof IObservable ? (IObservable<?>) value : null;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    private static void bindText(final TextView view, final IObservable<?> property) {
        view.setText(property.get() == null ? "" : String.valueOf(property.get()));
        property.subscribe(new Observer() {
            @Override
            public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
                view.setText(prop.get() == null ? "" : String.valueOf(prop.get()));
            }
        });
    }
}
