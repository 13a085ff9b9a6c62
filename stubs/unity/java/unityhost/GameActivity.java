// Stand-in for the Activity of the Unity game (Unity's player activity) that loads this library.
package unityhost;

import android.app.Activity;

public class GameActivity extends Activity {
}
