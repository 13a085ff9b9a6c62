// Stand-in for the Activity of the Unity game (Unity's player activity) that loads this library: its launcher
// activity, which keeps the newest Intent that started it, as Unity's does.
package unityhost;

import android.app.Activity;
import android.content.Intent;

public class GameActivity extends Activity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
