/*
 * Runs the home screen: a paged slideshow with left and right arrows, and a row of buttons that
 * dial the restaurant, open directions, the menu, the Facebook page or the about screen. The
 * pager's page-selected callback keeps the arrows' enabled state in step with the current page.
 * The arrows move through selectSlideshowImage, which ignores out-of-range indexes. After the
 * first layout pass, updateSlideshowHolderMargins shrinks the slideshow holder to the reference
 * image's aspect ratio and gives the button row the same side margins, so the two line up.
 */
package com.tortavex.android.pizzatonite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends ActionBarActivity {

    private static String PIZZA_PHONE_FORMATTED = "(555) 010-0199";
    /**
     * Facebook app deep link, used only when the app is installed; otherwise the HTTP page in the
     * next constant is opened.
     */
    private static String PIZZA_FACEBOOK_FB_URL = "fb://profile/1000000000000000";
    private static String PIZZA_FACEBOOK_HTTP_URL = "https://www.facebook.com/pages/Example-Eatery/1000000000000000";

    private ViewPager viewPager;
    private RelativeLayout arrowLeft;
    private RelativeLayout arrowRight;
    private ImageView arrowLeftImageView;
    private ImageView arrowRightImageView;

    /**
     * The margin math uses both this size and the height below, whose ratio is about 1.50.
     */
    private static float SLIDESHOW_IMAGE_WIDTH = 1118f; //reference image width
    private static float SLIDESHOW_IMAGE_HEIGHT = 745f; //reference image height

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewPager.setAdapter(new SlideshowPager(this));
        // Keeps one page on each side of the current one alive, so at most three slide images are
        // inflated at a time.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //we don't care about this
            }

            @Override
            public void onPageSelected(int position) {
                slideshowImageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //we don't care about this
            }
        });

        arrowLeft = (RelativeLayout)findViewById(R.id.arrowLeft);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps past either end are filtered out by selectSlideshowImage, so no bounds
                // check is needed here.
                selectSlideshowImage(viewPager.getCurrentItem() - 1);
            }
        });

        arrowRight = (RelativeLayout)findViewById(R.id.arrowRight);
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSlideshowImage(viewPager.getCurrentItem() + 1);
            }
        });

        arrowLeftImageView = (ImageView)findViewById(R.id.arrowLeftImageView);
        arrowRightImageView = (ImageView)findViewById(R.id.arrowRightImageView);

        // Sets the arrow state for the first page directly, before any swipe has happened: left
        // disabled, right enabled.
        slideshowImageSelected(0);

        boolean hasPhone = true;

        if (!hasPhone) {
            //we don't have a phone, set the button text to the pizza's phone number
            TextView callNowTextView = (TextView)findViewById(R.id.callNowTextView);
            callNowTextView.setText(PIZZA_PHONE_FORMATTED);
        }else{
            //we have a phone, set the onClick event
            findViewById(R.id.callNowHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callPressed();
                }
            });
        }

        findViewById(R.id.getDirectionsHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                directionsPressed(true);
            }
        });

        findViewById(R.id.menuHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPressed();
            }
        });

        findViewById(R.id.likeUsHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookPressed();
            }
        });

        findViewById(R.id.aboutHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aboutPressed();
            }
        });

        if (hasPhone) {
            setupHighlightListener(R.id.callNowHolder, R.id.callNowImageView, R.id.callNowTextView);
        }

        setupHighlightListener(R.id.getDirectionsHolder, R.id.getDirectionsImageView, R.id.getDirectionsTextView);
        setupHighlightListener(R.id.menuHolder, R.id.menuImageView, R.id.menuTextView);
        setupHighlightListener(R.id.likeUsHolder, R.id.likeUsImageView, R.id.likeUsTextView);
        setupHighlightListener(R.id.aboutHolder, R.id.aboutImageView, R.id.aboutTextView);

        final LinearLayout buttonsHolder = (LinearLayout) findViewById(R.id.bgButtons);
        final RelativeLayout slideshowHolder = (RelativeLayout) findViewById(R.id.slideshowHolder);
        // Sizes are zero until layout, so the margin math waits for the first global layout and
        // then removes its listener. Without the removal, the margins it sets would trigger
        // another layout and be recomputed from the already shrunken holder.
        slideshowHolder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateSlideshowHolderMargins(slideshowHolder, buttonsHolder);
                slideshowHolder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Fits a box with the reference image's aspect ratio inside the holder's current size and
     * turns the leftover space into margins. When the container is wider than the image ratio, the
     * height fills and the width shrinks; otherwise the width fills and the height shrinks. For
     * example, a 1200x600 holder (ratio 2.0, above 1.50) scales by 600/745 to a width of about
     * 900.4, so each side gets ceil(299.6/2) = 150 pixels and there is no vertical leftover.
     */
    protected void updateSlideshowHolderMargins(RelativeLayout slideshowHolder, LinearLayout buttonsHolder) {
        int imageContainerWidth = slideshowHolder.getWidth();
        int imageContainerHeight = slideshowHolder.getHeight();

        float imageRatio = SLIDESHOW_IMAGE_WIDTH / SLIDESHOW_IMAGE_HEIGHT;
        float containerRatio = (float)imageContainerWidth / imageContainerHeight;

        float newWidth = imageContainerWidth;
        float newHeight = imageContainerHeight;

        if (imageRatio < containerRatio) {
            float scaleFactor = imageContainerHeight / SLIDESHOW_IMAGE_HEIGHT;
            newWidth = SLIDESHOW_IMAGE_WIDTH * scaleFactor;
        }else{
            float scaleFactor = imageContainerWidth / SLIDESHOW_IMAGE_WIDTH;
            newHeight = SLIDESHOW_IMAGE_HEIGHT * scaleFactor;
        }

        RelativeLayout.LayoutParams slideshowLayoutParams = (RelativeLayout.LayoutParams)slideshowHolder.getLayoutParams();

        // Takes the full vertical leftover, which is halved below for top and bottom together with
        // the existing top margin; the horizontal leftover is halved right away instead. For a
        // 1000x800 holder the width fills and the height becomes about 666.4, so difHeight is 133
        // and, with a zero top margin, top and bottom each get floor(133/2) = 66.
        int difHeight = (int) (imageContainerHeight - newHeight);

        int totalHeightPadding = slideshowLayoutParams.topMargin+difHeight;
        int totalWidthPadding = slideshowLayoutParams.leftMargin+(int)Math.ceil((imageContainerWidth - newWidth) / 2f);

        slideshowLayoutParams.setMargins(
                totalWidthPadding,
                (int)Math.floor(totalHeightPadding / 2f),
                totalWidthPadding,
                (int)Math.floor(totalHeightPadding / 2f));

        slideshowHolder.setLayoutParams(slideshowLayoutParams);

        // The button row reuses the same side margins so its edges line up with the image; its top
        // margin becomes 0 and its bottom margin is kept.
        RelativeLayout.LayoutParams buttonsLayoutParams = (RelativeLayout.LayoutParams) buttonsHolder.getLayoutParams();

        buttonsLayoutParams.setMargins(totalWidthPadding, 0, totalWidthPadding, buttonsLayoutParams.bottomMargin);
        buttonsHolder.setLayoutParams(buttonsLayoutParams);
    }

    /**
     * Same pressed-feedback handler as on the about screen: the icon stays selected from down
     * until up or cancel, and the event is passed on to the view so clicks still register.
     */
    private void setupHighlightListener(int holderID, int imageViewID, int textViewID) {
        this.findViewById(holderID).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isSelected = (motionEvent.getAction() != MotionEvent.ACTION_UP) && (motionEvent.getAction() != MotionEvent.ACTION_CANCEL);

                view.findViewById(imageViewID).setSelected(isSelected);
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * Moves the pager only for indexes 0 to SLIDESHOW_IMAGES_COUNT - 1, so arrow taps at either
     * end do nothing.
     */
    private void selectSlideshowImage(int index) {
        if ((index >= 0) && (index < SlideshowPager.SLIDESHOW_IMAGES_COUNT)) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Enables each arrow only when a page exists in its direction; with 20 images, page 19
     * disables the right arrow.
     */
    private void slideshowImageSelected(int index) {
        arrowLeftImageView.setEnabled(index > 0);
        arrowRightImageView.setEnabled(index < SlideshowPager.SLIDESHOW_IMAGES_COUNT - 1);
    }

    private void callPressed() {
        Toolbox.callPhone(this);
    }

    private void directionsPressed(boolean tryMapsAppFirst) {
        Toolbox.openMaps(this, tryMapsAppFirst);
    }

    private void menuPressed() {
        Intent menuActivity = new Intent(this, MenuActivity.class);
        startActivity(menuActivity);
    }

    private void facebookPressed() {
        startActivity(getOpenFacebookIntent());
    }

    /**
     * Chooses the Facebook app link when the package lookup succeeds. getPackageInfo throws when
     * the app is not installed, and any exception falls back to the web address.
     */
    private Intent getOpenFacebookIntent() {
        Intent intent;

        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PIZZA_FACEBOOK_FB_URL));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PIZZA_FACEBOOK_HTTP_URL));
        }

        return intent;
    }

    private void aboutPressed() {
        Intent aboutActivity = new Intent(this, AboutActivity.class);
        startActivity(aboutActivity);
    }
}
