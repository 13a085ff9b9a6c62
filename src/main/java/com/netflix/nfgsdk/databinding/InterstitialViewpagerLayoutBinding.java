/*
 * Binds the interstitial pager card, a CardView root holding a ViewPager2, its TabLayout, and
 * back, next, done and close controls. inflate looks up each child in a fixed order and passes all
 * six to the private constructor, so callers can wire up paging and navigation through the public
 * fields. If any child is absent, it throws NullPointerException with that child's resource name,
 * so no binding exists with a null field.
 */
package com.netflix.nfgsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextButton;
import com.netflix.nfgsdk.R;

public final class InterstitialViewpagerLayoutBinding implements ViewBinding {
    public final NetflixTextButton backButton;
    public final NetflixImageView closeButton;
    public final NetflixTextButton doneButton;
    public final ViewPager2 interstitialPager;
    public final TabLayout interstitialTabLayout;
    public final NetflixTextButton nextButton;
    private final CardView rootView;

    private InterstitialViewpagerLayoutBinding(CardView rootView, NetflixTextButton backButton, NetflixImageView closeButton, NetflixTextButton doneButton, ViewPager2 interstitialPager, TabLayout interstitialTabLayout, NetflixTextButton nextButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.doneButton = doneButton;
        this.interstitialPager = interstitialPager;
        this.interstitialTabLayout = interstitialTabLayout;
        this.nextButton = nextButton;
    }

    public CardView getRootLayout() {
        return this.rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static InterstitialViewpagerLayoutBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // false means the view is not attached to root; root, when given, only shapes the layout
        // parameters of the new CardView.
        View view = inflater.inflate(R.layout.interstitial_viewpager_layout, root, false);
        // Only back_button goes into id up front. Each later lookup uses its id directly and
        // writes it into id in the matching else branch, so the thrown message still names the
        // first absent view.
        int id = R.id.back_button;
        NetflixTextButton backButton = (NetflixTextButton) ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            NetflixImageView closeButton = (NetflixImageView) ViewBindings.findChildViewById(view, R.id.closeButton);
            if (closeButton != null) {
                NetflixTextButton doneButton = (NetflixTextButton) ViewBindings.findChildViewById(view, R.id.done_button);
                if (doneButton != null) {
                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, R.id.interstitial_pager);
                    if (viewPager2 != null) {
                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, R.id.interstitial_tab_layout);
                        if (tabLayout != null) {
                            NetflixTextButton nextButton = (NetflixTextButton) ViewBindings.findChildViewById(view, R.id.next_button);
                            if (nextButton != null) {
                                return new InterstitialViewpagerLayoutBinding((CardView) view, backButton, closeButton, doneButton, viewPager2, tabLayout, nextButton);
                            }
                            // Reached when every view but next_button was found. The nesting order
                            // (back, close, done, pager, tabs, next) decides which id is reported
                            // when several are absent.
                            id = R.id.next_button;
                        } else {
                            id = R.id.interstitial_tab_layout;
                        }
                    } else {
                        id = R.id.interstitial_pager;
                    }
                } else {
                    id = R.id.done_button;
                }
            } else {
                id = R.id.closeButton;
            }
        }
        // Example: if closeButton and done_button are both absent, the close check fails first, id
        // becomes closeButton, and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
