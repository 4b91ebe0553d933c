// Stand-in for androidx.viewbinding (the Android build tools' view-binding runtime, which Maven Central does not
// serve): a binding hands out its root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
