package androidx.databinding;

/**
 * The binding component DataBindingUtil hands to the mapper; this app's layouts bind no adapters,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}
