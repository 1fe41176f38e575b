package android.databinding;

/**
 * Holds the binding-adapter instances of the layouts; the app's adapters are all static, so it has
 * no members.
 */
public interface DataBindingComponent {
}
