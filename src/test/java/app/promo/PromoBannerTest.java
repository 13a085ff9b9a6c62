/*
 * Checks that showPromoBanner puts a single image overlay into the activity's content view and
 * that a second call adds nothing more.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {

    @Test
    public void addsTheOverlayOnTheFirstRunOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        PromoBanner.showPromoBanner(activity);
        // Runs the main-looper tasks due within the next second, so an overlay added after a delay
        // is in place before the count is read.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, content.getChildCount());
        ImageView banner = (ImageView) content.getChildAt(0);
        assertNotNull(banner.getDrawable());

        PromoBanner.showPromoBanner(activity);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Still one child: the second call added no new overlay.
        assertEquals(1, content.getChildCount());
    }
}
