package com.ok.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class AccountAndPurchaseTest extends SDKTestCase {

    @Test
    public void loginAndLogoutReachTheGame() {
        StandInGameActivity game = startGame();
        // Both calls are queued, and their results reach NativeCalls only after idle.
        game.account.loginInGLThread();
        game.account.logoutInGLThread();
        idle();
        // The list must match exactly, so the order of the results and any extra calls both count.
        assertEquals(Arrays.asList("didLoginFinished(0, null)", "didLogoutFinished(0)"), NativeCalls.calls());
    }

    @Test
    public void aCustomAccountEventReachesItsHookWithTheAccountInfo() {
        StandInGameActivity game = startGame();
        AccountSDK.setOtherInfo("ServerID", "s1");
        // The event is passed by its ordinal; info set before the call appears in the event's
        // JSON.
        game.account.onCustomEventInGLThread(AccountSDK.ECustomEvent.GotoUserCenter.ordinal());
        idle();
        assertEquals("s1", game.account.lastCustomEvent.getString("ServerID"));
    }

    @Test
    public void aPurchaseEndsUnpaidWithItsProductId() {
        StandInGameActivity game = startGame();
        PurchaseSDK.setOtherInfo(PurchaseSDK.PRODUCT_ID, "gem_pack_1");
        game.purchase.startPurchaseInGLThread();
        idle();
        // A purchase with no payment ends with status 1 and the product id.
        assertEquals(Arrays.asList("didPurchaseFinished(1, gem_pack_1)"), NativeCalls.calls());
    }

    @Test
    public void aCustomPurchaseEventCarriesThePurchaseInfo() {
        StandInGameActivity game = startGame();
        PurchaseSDK.setOtherInfo(PurchaseSDK.PURCHASE_TOKEN, "token-1");
        game.purchase.onCustomEventInGLThread(PurchaseSDK.ECustomEvent.QueryPurchases.ordinal());
        idle();
        assertEquals("token-1", game.purchase.lastCustomEvent.getString(PurchaseSDK.PURCHASE_TOKEN));
        assertEquals(Arrays.asList("PurchaseSDK.didOtherFinished(2)"), NativeCalls.calls());
    }

    @Test
    public void cpOrderJoinsItsPartsWithTheTimeAndARandomNumber() {
        String order = new PurchaseSDK().getCpOrder("key", "open", "t1", "gem");
        // The parts are joined by "--": key, openid, t1, the time as four digits followed by five
        // dash-led pairs, the product, then a four-digit random number.
        assertTrue(order, order.matches("key--open--t1--\\d{4}(-\\d\\d){5}--gem--\\d{4}"));
    }
}
