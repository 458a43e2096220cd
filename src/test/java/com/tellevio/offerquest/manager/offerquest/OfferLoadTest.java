/*
 * Tests how OfferQuestManager loads offers from the stub server. The first test seeds install
 * flags on the server and installs two apps on the device, then checks the final offer order and
 * that each disagreeing flag was written back. The second test makes initData fail twice, once
 * with the server down and once with a reply lacking an offer list. It checks that loading ends
 * both times and that one failure event reaches EventBus per attempt.
 */
package com.tellevio.offerquest.manager.offerquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsavel.giftcommon.event.EventMessage;
import com.tellevio.offerquest.OfferQuestTestCase;
import com.tellevio.offerquest.network.OfferInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OfferServerStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfferLoadTest extends OfferQuestTestCase {

    /** Installed "NONE" offers give way to spares past the cap; flags the device disagrees with are reported. */
    @Test
    public void loadSwapsInstalledOffersAndSyncsFlags() throws Exception {
        // Server-side flags for this user are set before the wall loads, so the first load sees
        // 1003 as UNINSTALL and 1005 as INSTALL.
        server.setInstall(USER, "1003", "UNINSTALL");
        server.setInstall(USER, "1005", "INSTALL");
        installApp("standin.offer.runner");
        installApp("standin.offer.words");
        startWall(true);
        // Waits for the manager's per-offer flags to reflect the device, because they change after
        // the first load finishes.
        await(() -> "INSTALL".equals(offer("standin.offer.words").isInstall)
                && "UNINSTALL".equals(offer("standin.offer.cards").isInstall));

        List<String> shown = new ArrayList<>();
        for (OfferInfo offer : OfferQuestManager.getInstance().getOffers()) {
            shown.add(offer.offerId);
        }
        // The list's toString gives the bracketed, comma-separated form; 1007 sits second, among
        // the first offers, while the installed offers appear later.
        assertEquals("[1001, 1007, 1003, 1004, 1005, 1006]", shown.toString());
        // Both server flags end up flipped, showing the manager reported the device's view for
        // each offer whose stored flag disagreed.
        assertEquals("INSTALL", server.install(USER, "1003"));
        assertEquals("UNINSTALL", server.install(USER, "1005"));
    }

    public static class Events {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            types.add(message.getType());
        }
    }

    @Test
    public void aFailedLoadEndsTheLoadingState() throws Exception {
        startWall(true);
        // Stopping the server after a good load makes the next initData fail on the connection
        // itself.
        server.stop();
        Events events = new Events();
        // Registered only after the first load, so its events are not counted.
        EventBus.getDefault().register(events);
        OfferQuestManager.getInstance().initData(app, null);
        // initData marks loading at once, before any answer, so this holds even with the server
        // down.
        assertTrue(OfferQuestManager.getInstance().isLoading());
        await(() -> !OfferQuestManager.getInstance().isLoading());

        // an answer with no offer list fails the same way
        server = (OfferServerStub) new OfferServerStub() {
            @Override
            protected synchronized Reply handle(Call call) {
                return Reply.json(Collections.singletonMap("code", "200"));
            }
        }.start(OfferServerStub.PORT);
        OfferQuestManager.getInstance().initData(app, null);
        assertTrue(OfferQuestManager.getInstance().isLoading());
        await(() -> !OfferQuestManager.getInstance().isLoading());
        // Unregistered before asserting, so the default bus does not keep this subscriber if the
        // assertion fails.
        EventBus.getDefault().unregister(events);
        // Exactly two entries, one failure event per initData call and no success in between.
        assertEquals("[LOADING_DATA_FAILURE, LOADING_DATA_FAILURE]", events.types.toString());
    }
}
