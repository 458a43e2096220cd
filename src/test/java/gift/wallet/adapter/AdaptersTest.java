/*
 * Builds adapters over a single record and calls their holder factory and onBindViewHolder
 * directly, without a RecyclerView, to check which view each record field lands in and how an
 * invite status is rendered.
 */
package gift.wallet.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import gift.wallet.R;
import gift.wallet.views.holder.InviteHistoryHolder;
import gift.wallet.views.holder.InviteRecord;
import gift.wallet.views.holder.NewsHolder;
import gift.wallet.views.holder.NewsRecord;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * One application context and one FrameLayout parent serve as the inflation parent for every
     * holder.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void aNewsRowShowsTheTimeAndTheMessageInTheirOwnPlaces() {
        NewsRecord news = new NewsRecord();
        news.setTime("2024-05-01 10:00");
        news.setMessage("Anna won 500 coins");
        NewsAdapter adapter = new NewsAdapter(context, Collections.singletonList(news));
        // The holder is created with view type 0 and then bound to position 0, the only record.
        NewsHolder row = adapter.createNewsHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("2024-05-01 10:00", row.timeText.getText().toString());
        assertEquals("Anna won 500 coins", row.messageText.getText().toString());
    }

    @Test
    public void anInviteRowNamesAndColoursItsStatus() {
        InviteRecord invite = new InviteRecord();
        invite.setTime("05-01");
        invite.setDevice("Pixel");
        // The status is written by reflection; the value 1 must be shown with the rejected text
        // and colour.
        ReflectionHelpers.setField(invite, "status", 1);
        InviteHistoryAdapter adapter = new InviteHistoryAdapter(context, Collections.singletonList(invite));
        InviteHistoryHolder row = adapter.createItemHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Pixel", row.deviceText.getText().toString());
        assertEquals(context.getString(R.string.invite_status_rejected), row.statusText.getText().toString());
        // Colours are compared as resolved ints, so a matching resource colour passes whatever
        // theme is active.
        assertEquals(ContextCompat.getColor(context, R.color.invite_status_rejected), row.statusText.getCurrentTextColor());
    }
}
