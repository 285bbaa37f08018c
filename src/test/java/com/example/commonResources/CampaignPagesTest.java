/*
 * Robolectric tests of shared campaign UI: the swipe-out callbacks of CustomViewPagerEndSwipe on a
 * two-page adapter, the slide walk of CampIntro and its shared DataHolder flag, and
 * StringParsing's handling of tagged text. drag() sends a down, middle and up event and then idles
 * the main looper, so page settling and listener calls finish before each assertion.
 */
package com.example.commonResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign114.parser.StringParsing;
import com.garriza.rebook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CampaignPagesTest {

    /**
     * Two plain pages are enough to have a first page and a last page.
     */
    private static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the right test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // All three events are at y 100, 50 ms apart; the middle move makes the pager treat the
        // touch as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingPastTheLastPageTellsTheListenerOnlyThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPagerEndSwipe pager = new CustomViewPagerEndSwipe(activity, null);
        activity.setContentView(pager, new ViewGroup.LayoutParams(400, 400));
        pager.setAdapter(new Pages());
        // outs[0] counts swipe-outs at the start and outs[1] at the end; an array lets the
        // anonymous listener change them.
        final int[] outs = new int[2];
        pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                outs[0]++;
            }

            @Override
            public void onSwipeOutAtEnd() {
                outs[1]++;
            }
        });
        // Idling lets the pager create its pages before the first drag.
        shadowOf(Looper.getMainLooper()).idle();

        // On page 0, dragging right from 100 to 300 goes past the start, so the start count
        // becomes 1.
        drag(pager, 100, 300);
        assertEquals(1, outs[0]);
        // Dragging left on page 0 only moves to page 1, so the end count stays 0.
        drag(pager, 300, 100);
        assertEquals("leaving page 0 for the last page is no swipe out", 0, outs[1]);
        // The jump happens without animation so the pager sits on the last page at once; the next
        // leftward drag counts once at the end.
        pager.setCurrentItem(1, false);
        drag(pager, 300, 100);
        assertEquals(1, outs[1]);
    }

    @Test
    public void introWalksItsSlidesAndClearsTheFlagWhenClosed() {
        // The flag is set first so the test can see destroying CampIntro clear it.
        DataHolder.getInstance().setCampIntroLaunchedOnce(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampIntro.class)
                .putExtra("campName", 143).putExtra("noOfIntoSlides", 4);
        ActivityController<CampIntro> controller = Robolectric.buildActivity(CampIntro.class, intent).setup();
        CampIntro intro = controller.get();
        ViewPager pager = intro.findViewById(R.id.vp_camp_intro);
        assertEquals(4, pager.getAdapter().getCount());
        // Three Next clicks move from slide 0 to slide 3, the last of the 4.
        for (int i = 0; i < 3; i++) {
            intro.findViewById(R.id.btn_intro_next).performClick();
        }
        assertEquals(3, pager.getCurrentItem());
        assertFalse(intro.isFinishing());
        // Next on the last slide finishes the activity instead of moving on.
        intro.findViewById(R.id.btn_intro_next).performClick();
        assertTrue(intro.isFinishing());
        // The flag is cleared only once the activity is taken down, which is why the full pause,
        // stop and destroy sequence runs before the assertion.
        controller.pause().stop().destroy();
        assertFalse(DataHolder.getInstance().isCampIntroLaunchedOnce());
    }

    @Test
    public void markedUpTextIsDrawnLineByLineAndComparedWithoutTags() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        // Each text line becomes its own child view. With these arguments the first line reads "3.
        // " followed by the text without its <b> tags.
        new StringParsing().parse(RuntimeEnvironment.getApplication(), layout, "What is <b>2+2</b>?\nPick one", true, 2);
        assertEquals(2, layout.getChildCount());
        assertEquals("3. What is 2+2?", ((TextView) layout.getChildAt(0)).getText().toString());

        TextView option = new TextView(RuntimeEnvironment.getApplication());
        StringParsing.setFontFamily(RuntimeEnvironment.getApplication(), "<i>four</i>", option);
        // The tags differ, <i> against <b>, so the text matches only because both sides have their
        // tags removed.
        assertEquals(StringParsing.removeTag("<b>four</b>"), option.getText().toString());
    }
}
