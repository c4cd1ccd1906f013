/* Stand-in for androidx.activity's ActivityResultLauncher (androidx is not served here). */
package androidx.activity.result;

public interface ActivityResultLauncher<I> {
    void launch(I input);
}
