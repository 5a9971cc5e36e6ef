// Stand-in for the Android data binding runtime's DataBindingComponent (no registry serves a data binding library of the
// version the in-tree generated bindings are written for; the annotations, Observable and
// CallbackRegistry come from com.android.databinding:baseLibrary). The component that supplies
// instance binding adapters; this app declares none, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
