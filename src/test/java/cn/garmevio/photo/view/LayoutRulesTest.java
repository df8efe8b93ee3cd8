/*
 * Checks, under Robolectric, how the photo views size and place their children: the Greedo size
 * calculator alone, the Greedo layout manager with spacing inside a measured RecyclerView, the
 * irregular tiling calculation and the tag flow layout. Greedo cases pass a fixed list of aspect
 * ratios through a delegate into a 1000 px content width. They read the sizes back as one
 * width-x-height string, so one assertion covers a whole layout. View cases measure with an exact
 * width and an unspecified height, then lay out at the measured height, so every position checked
 * comes from the layout code itself.
 */
package cn.garmevio.photo.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.photo.view.flowlayout.FlowLayout;
import cn.garmevio.photo.view.flowlayout.TagAdapter;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutManager;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;
import cn.garmevio.photo.view.greenlayout.GreedoSpacingItemDecoration;
import cn.garmevio.photo.view.irregular.IrreWrap;
import cn.garmevio.photo.view.irregular.IrregularCalculation;

/** Row breaking, row sizes and spacing of the Greedo photo rows and the tag flow layout. */
@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {

    /**
     * Answers aspectRatioForIndex from the given array by index, so a position past the last ratio
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static GreedoLayoutSizeCalculator calculator(final double... ratios) {
        GreedoLayoutSizeCalculator c = new GreedoLayoutSizeCalculator(new GreedoLayoutSizeCalculator.SizeCalculatorDelegate() {
            @Override
            public double aspectRatioForIndex(int index) {
                return ratios[index];
            }
        });
        // Every case lays rows into 1000 px, which is why the full rows below add up to 1000, as
        // 333 + 333 + 334 or 800 + 200.
        c.setContentWidth(1000);
        return c;
    }

    /**
     * Lists each child's size as WIDTHxHEIGHT in position order, space-separated with the trailing
     * space trimmed, so a whole layout compares as one string.
     */
    private static String sizes(GreedoLayoutSizeCalculator c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c.sizeForChildAtPosition(i, count).getWidth()).append('x')
                    .append(c.sizeForChildAtPosition(i, count).getHeight()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void greedoRowsFillTheWidthUnderTheMaxHeightFixedHeightAndHeader() {
        // The ratio is width over height, 300 / 200 = 1.5; a zero height gives 0.
        assertEquals(1.5, GreedoLayoutSizeCalculator.calculateRatio(300, 200), 1e-9);
        assertEquals(0, GreedoLayoutSizeCalculator.calculateRatio(300, 0), 1e-9);

        GreedoLayoutSizeCalculator c = calculator(1, 1, 1, 2, 0.5, 1);
        // At 400 px the three squares would need 1200 px, so their row shrinks to 1000 / 3 ≈ 333
        // px high. The 2 and 0.5 photos take 800 + 200 = 1000 px at exactly 400 px, so that row
        // keeps the max height.
        c.setMaxRowHeight(400);
        // Three squares make the first row 333 px high; the rounding rest goes to its last photo.
        // The last photo has no full row and keeps the max height.
        assertEquals("333x333 333x333 334x333 800x400 200x400 400x400", sizes(c, 6));

        c = calculator(1, 1, 1, 2);
        c.setMaxRowHeight(300);
        // With a fixed height every photo is ratio × 300 px wide and nothing is stretched: the
        // three squares take only 900 of the 1000 px.
        c.setFixedHeight(true);
        assertEquals("300x300 300x300 300x300 600x300", sizes(c, 4));

        c = calculator(1, 2, 3);
        c.setMaxRowHeight(400);
        // The first child becomes a full-width header of the set 700 px; the others, ratios 2 and
        // 3, sum to 5 and fill 1000 px at 1000 / 5 = 200 px high, as 400 and 600 px.
        c.setFirstViewAsHeader(true);
        c.setHeaderViewHeight(700);
        assertEquals("1000x700 400x200 600x200", sizes(c, 3));

        // A load-more strip as wide as the row starts a row of its own and leaves the photos at the max height.
        c = calculator(1, 1.5, 40);
        // Photos 1 and 1.5 at 400 px take 400 + 600 = 1000 px; the ratio-40 strip gets the full
        // 1000 px and 1000 / 40 = 25 px of height.
        c.setMaxRowHeight(400);
        assertEquals("400x400 600x400 1000x25", sizes(c, 3));
    }

    @Test
    public void greedoManagerLaysOutRowsWithSpacingBetweenPhotos() {
        // setup() takes the activity through create, start and resume, so views built on it have a
        // live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        final double[] ratios = {1, 1, 1, 2, 0.5};
        GreedoLayoutManager manager = new GreedoLayoutManager(new GreedoLayoutSizeCalculator.SizeCalculatorDelegate() {
            @Override
            public double aspectRatioForIndex(int index) {
                return ratios[index];
            }
        });
        manager.setMaxRowHeight(400);
        rv.setLayoutManager(manager);
        // The checks below show the 10 px spacing is cut from each child's slot rather than added
        // to the row.
        rv.addItemDecoration(new GreedoSpacingItemDecoration(10));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return ratios.length;
            }
        });
        // An exact 1000 px width with an unspecified height lets the manager choose the height
        // from its rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());

        // Rows of 333 and 400 px give 733; the 10 px gap above the second row adds nothing,
        // because that row's photos shrink to 390.
        assertEquals(733, rv.getMeasuredHeight());
        assertEquals(5, rv.getChildCount());
        View first = rv.getChildAt(0);
        View second = rv.getChildAt(1);
        View fourth = rv.getChildAt(3);
        assertEquals(0, first.getLeft());
        assertEquals(333, first.getWidth());
        // Not first in its row: 10 px gap on the left; second row: 10 px gap on top.
        assertEquals(343, second.getLeft());
        // The gap comes out of the second photo's own 333 px slot, so it still ends at 343 + 323 =
        // 666.
        assertEquals(323, second.getWidth());
        assertEquals(343, fourth.getTop());
        assertEquals(390, fourth.getHeight());
    }

    @Test
    public void tiledRowsCloseOnceTheirRatiosReachTheRowRatio() {
        IrregularCalculation calculation = new IrregularCalculation();
        calculation.setColumnSpace(2);
        // 2 px between photos in a row and 4 px between rows; a row's photos share the width left
        // after its column gaps.
        calculation.setRowlSpace(4);
        // A row closes once its summed ratios reach 1.38 and is then scaled to fill 302 px.
        IrreWrap wrap = calculation.getResult(Arrays.asList(0.5, 1.0, 1.5, 1.0), 1.38, 302);

        // Row one: 0.5 + 1.0 reaches 1.38; 300 px shared as 100 + 200, 200 high, 2 px apart.
        assertEquals("[0,0][100,200]", wrap.getRects().get(0).toShortString());
        assertEquals("[102,0][302,200]", wrap.getRects().get(1).toShortString());
        // Row two: 1.5 alone reaches it and fills the width; the last photo has a row of its own.
        assertEquals("[0,204][302,405]", wrap.getRects().get(2).toShortString());
        // Row two starts 4 px below row one at 204 and is 302 / 1.5 ≈ 201 px high, ending at 405;
        // the last photo, ratio 1.0, starts 4 px lower at 409 and is a 302 px square.
        assertEquals("[0,409][302,711]", wrap.getRects().get(3).toShortString());
        // The total height is the bottom of the last row, 409 + 302 = 711.
        assertEquals(711, wrap.getRealHeigth());
        // An empty list of ratios gives null rather than an empty result.
        assertEquals(null, calculation.getResult(new ArrayList<Double>(), 1.38, 302));
    }

    @Test
    public void tagFlowWrapsTagsIntoRowsAndReportsTheClickedTag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        // Collects the positions the tag listener reports, in click order.
        final List<Integer> clicked = new ArrayList<>();
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                clicked.add(position);
                return true;
            }
        });
        // Each item is the tag's width; every tag is 20 px high, so rows break where the running
        // width passes 100.
        TagAdapter<Integer> adapter = new TagAdapter<Integer>(Arrays.asList(40, 50, 30, 90)) {
            @Override
            public View getView(FlowLayout parent, int position, Integer width) {
                TextView tag = new TextView(parent.getContext());
                tag.setLayoutParams(new ViewGroup.MarginLayoutParams(width, 20));
                return tag;
            }
        };
        layout.setAdapter(adapter);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        // 40+50 fit in 100, 30 opens row two, 90 does not fit after it and opens row three.
        assertEquals(60, layout.getMeasuredHeight());
        // The 60 px height is three 20 px rows; child 1 follows the 40 px tag in row one, and rows
        // two and three start at 20 and 40.
        assertEquals(40, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(20, layout.getChildAt(2).getTop());
        assertEquals(40, layout.getChildAt(3).getTop());

        // Tapping the third child's view reports its position, 2, to the listener.
        layout.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), clicked);

        // Handing the adapter a one-item list rebuilds the children, so only one tag view remains.
        adapter.notifyDataChanged(Arrays.asList(10));
        assertEquals(1, layout.getChildCount());
    }
}
