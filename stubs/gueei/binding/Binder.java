// Stand-in for Android-Binding's Binder (no registry serves the library): observable values and their observers. Inflates a layout and binds a view model
// to it: each view whose tag names a property of the model (a public field that is an
// IObservable) shows that property's value as text, and is updated when the property changes; a
// list view whose tag names an ArrayListObservable of the model shows its items, one check box
// each, labelled with the item's "name" property and checked with its "checked" property.
package gueei.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import gueei.binding.collections.ArrayListObservable;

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

    /**
     * Here only a view's tag picks the bound field, and only text and list items are bound;
     * Android-Binding instead reads binding attributes from the layout XML and binds whichever
     * view attribute they name.
     */
    public static View bindView(Context context, InflateResult inflatedView, Object model) {
        for (View view : inflatedView.processedViews) {
            if (view instanceof ListView && view.getTag() instanceof String) {
                Object items = fieldOf(model, (String) view.getTag());
                if (items instanceof ArrayListObservable) {
                    bindList((ListView) view, (ArrayListObservable<?>) items);
                }
            } else if (view instanceof TextView && view.getTag() instanceof String) {
                IObservable<?> property = propertyOf(model, (String) view.getTag());
                if (property != null) {
                    bindText((TextView) view, property);
                }
            }
        }
        return inflatedView.rootView;
    }

    private static IObservable<?> propertyOf(Object model, String name) {
        Object value = fieldOf(model, name);
        return value instanceof IObservable ? (IObservable<?>) value : null;
    }

    private static Object fieldOf(Object model, String name) {
        try {
            Field field = model.getClass().getField(name);
            return field.get(model);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    private static void bindList(final ListView view, final ArrayListObservable<?> items) {
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row is a new check box, whatever the layout asks and with convertView
                // ignored; Android-Binding inflates the item template that the list's binding
                // attributes name.
                CheckBox row = new CheckBox(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Object item = items.get(position);
                IObservable<?> name = propertyOf(item, "name");
                row.setText(String.valueOf(name != null ? name.get() : item));
                final IObservable<?> checked = propertyOf(item, "checked");
                if (checked != null) {
                    row.setChecked(Boolean.TRUE.equals(checked.get()));
                    row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            checked._setObject(isChecked, new ArrayList<Object>());
                        }
                    });
                }
                return row;
            }
        };
        view.setAdapter(adapter);
        items.subscribe(new ArrayListObservable.CollectionObserver() {
            @Override
            public void onCollectionChanged(ArrayListObservable<?> collection) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Text is bound one way here, so edits in the view never reach the property, whereas
     * Android-Binding writes an edited EditText's text back to its bound property.
     */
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
