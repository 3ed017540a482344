// Stand-in for the DataBindingComponent interface that the data-binding compiler generates into an app (none runs here).
package androidx.databinding;

public interface DataBindingComponent {
}
