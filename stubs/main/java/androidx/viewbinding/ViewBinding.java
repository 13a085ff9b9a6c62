// Stand-in for androidx.viewbinding.ViewBinding (the Android Gradle plugin's view-binding runtime, which no
// registry serves): the one member the project's binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
