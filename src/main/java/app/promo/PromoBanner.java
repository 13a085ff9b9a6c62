/*
 * Shows a one-time overlay image on an activity that opens a language-dependent web page when
 * tapped. showPromoBanner waits one second on the main thread, then checks and clears a first-run
 * flag in shared preferences. It decodes an asset into a bitmap, rounds its corners with
 * roundCorners and adds it over the activity's content. An animator set fades the image in, holds
 * it, fades it out and then hides the view it finds again by its generated id.
 */
package app.promo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PromoBanner {

    /**
     * Builds a transparent ARGB_8888 bitmap the size of the source and draws an opaque rounded
     * rectangle on it. It then draws the source with SRC_IN, so each pixel keeps the source colour
     * only where the rectangle is opaque. The radius is used for both corner axes.
     */
    public static Bitmap roundCorners(Bitmap bitmap, int radius){
        Bitmap output=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(output);
        int color=0xff424242;
        final Paint paint=new Paint();
        final Rect rect=new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
        final RectF rectF=new RectF(rect);
        paint.setAntiAlias(true);
        // Fills with fully transparent black so the area outside the rounded rectangle stays at
        // alpha 0 in the result.
        canvas.drawARGB(0,0,0,0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF,(float)radius,(float)radius,paint);

        // keep only the pixels of the source inside the rounded rectangle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap,rect,rect,paint);
        return output;
    }

    public static void showPromoBanner(Activity activity) {
        // Posting to the main looper runs the view work on the UI thread, 1000 ms after the call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                // shown only once, on the first run
                if (context.getSharedPreferences("test_key", 0).getBoolean("first", true)) {
                    context.getSharedPreferences("test_key", 0).edit().putBoolean("first",
                            false).apply();
                    ImageView imageView = new ImageView(context);
                    Bitmap bitmap;
                    try (InputStream open = context.getAssets().open("aconnect-config.json")) {
                        // An IOException while opening or reading the asset ends this run without
                        // adding any view.
                        bitmap = BitmapFactory.decodeStream(open);
                        bitmap = PromoBanner.roundCorners(bitmap, 50);
                        imageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int width;
                    int height;
                    // API 30 and above read the size from the activity's display, and older
                    // versions read it from the window manager's default display, both in pixels.
                    if (Build.VERSION.SDK_INT >= 30) {
                        width = activity.getDisplay().getWidth();
                        height = activity.getDisplay().getHeight();
                    } else {
                        width = activity.getWindowManager().getDefaultDisplay().getWidth();
                        height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    }
                    // Insets the image by a twentieth of each dimension per side. For example, a
                    // 1080x1920 display gives 54 px left and right and 96 px top and bottom.
                    imageView.setPadding(width / 20, height / 20, width / 20, height / 20);
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Raises the view's z so it draws above sibling views with lower elevation
                        // on API 21 and above.
                        imageView.setTranslationZ(1.0f);
                    }
                    // The id lets the fade-out listener look the view up again through the
                    // activity.
                    int id = View.generateViewId();
                    imageView.setId(id);
                    // Starts fully transparent, because the appear animator raises alpha from 0 to
                    // 1.
                    imageView.setAlpha(0.0f);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View View) {
                            String link;
                            // Chooses the link by the default locale's language code. ru, uk and
                            // be share one page, zh has its own, and any other code, such as en,
                            // falls to the default.
                            switch (Locale.getDefault().getLanguage()) {
                                case "ru":
                                case "uk":
                                case "be":
                                    link = "https://promo-ru.example/";
                                    break;
                                case "zh":
                                    link = "https://promo-cn.example/";
                                    break;
                                default:
                                    link = "https://promo.example/";
                                    break;
                            }
                            Intent promoPage = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            activity.startActivity(promoPage);
                        }
                    });
                    // With MATCH_PARENT on both axes, the clickable view covers the activity's
                    // content area.
                    activity.addContentView(imageView, layoutParams);
                    ObjectAnimator appear = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0, 1).setDuration(1000);
                    Animator disappear = ObjectAnimator.ofFloat(imageView, View.ALPHA, 1, 0).setDuration(1000);
                    // The delay counts from the end of the fade-in, so the fade-out runs from 3500
                    // to 4500 ms after the set starts.
                    disappear.setStartDelay(2500);
                    disappear.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                // GONE removes the faded view from layout and touch handling. A
                                // null lookup result throws here and is caught, leaving nothing to
                                // hide.
                                activity.findViewById(id).setVisibility(View.GONE);
                            } catch (NullPointerException ignored) {
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    AnimatorSet set = new AnimatorSet();
                    // Orders the two animators so the fade-out begins only after the fade-in
                    // finishes.
                    set.play(appear).before(disappear);
                    set.start();
                }
            }
        }, 1000);
    }
}
