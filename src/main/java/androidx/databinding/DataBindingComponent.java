package androidx.databinding;

/**
 * No layout of this app names a binding adapter that needs an instance, so the component declares
 * no getters.
 */
public interface DataBindingComponent {
}
