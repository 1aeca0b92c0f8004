/*
 * Checks PayPackage and PayModule against the promise settlements that JsStandIn records. One test
 * calls pay with no WeChat present, so sendReq fails and the promise is rejected at once. The
 * other test makes WXAPIFactory return a mock API that accepts every request and, on handleIntent,
 * calls onResp with a chosen PayResp. Creating WXPayEntryActivity then carries that answer through
 * PayModule's static listener to the waiting promise.
 */
package com.galnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.galnedex.host.JsStandIn;
import com.galnedex.module.pay.Constants;
import com.galnedex.module.pay.PayModule;
import com.galnedex.module.pay.PayPackage;
import com.galnedex.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private static final JavaOnlyMap ORDER = JavaOnlyMap.of(
            Constants.APPID, "wx0123456789abcdef", Constants.PARTNERID, "1900000109",
            Constants.PREPAYID, "wx2026121600000000", Constants.NONCESTR, "5K8264ILTKCH16CQ",
            Constants.TIMESTAMP, "1765843200", Constants.PACKAGEVALUE, "Sign=WXPay",
            Constants.SIGN, "C380BEC2BFD727A4B6845133519F3AD6");

    private final JsStandIn js = new JsStandIn();
    private PayModule module;

    @Before
    public void setUp() {
        ReactApplicationContext context = js.context(RuntimeEnvironment.getApplication());
        PayPackage payPackage = new PayPackage();
        // The pay package gives no view managers and exactly one native module.
        assertTrue(payPackage.createViewManagers(context).isEmpty());
        List<NativeModule> modules = payPackage.createNativeModules(context);
        assertEquals(1, modules.size());
        module = (PayModule) modules.get(0);
    }

    @Test
    public void packageGivesPayModuleWhosePayFailsAtOnceWithoutWeChat() {
        assertEquals("PayModule", module.getName());
        module.pay(ORDER, js.promise());
        assertEquals(1, js.received.size());
        // "-3" is ERR_SENT_FAILED as a string, and the message prefix comes from PayModule. The
        // received string is passed as the assert message, so a failure shows it.
        assertTrue(js.received.get(0), js.received.get(0).startsWith("reject [-3, WeChat refused"));
    }

    @Test
    public void entryActivityHandsWeChatsAnswerToWaitingPromise() {
        // ERR_OK goes to onPaySuccess with the answer's prepayId, which PayModule wraps in its
        // status/result map.
        assertEquals("resolve [{result=wx2026121600000000, status=success}]",
                payAndAnswer(BaseResp.ErrCode.ERR_OK, null));
        // A non-OK code such as ERR_USER_CANCEL goes to a reject, with errCode as the code string
        // and errStr as the message.
        assertEquals("reject [-2, cancelled]", payAndAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, "cancelled"));
    }

    // WeChat as the tests alone play it: it takes the order and answers the entry activity.
    private String payAndAnswer(int errCode, String errStr) {
        PayResp answer = new PayResp();
        answer.errCode = errCode;
        answer.errStr = errStr;
        answer.prepayId = ORDER.getString(Constants.PREPAYID);
        IWXAPI api = mock(IWXAPI.class);
        when(api.sendReq(any())).thenReturn(true);
        // handleIntent's second argument is the activity itself, so calling its onResp plays
        // WeChat answering the order.
        when(api.handleIntent(any(), any())).thenAnswer(call -> {
            call.<IWXAPIEventHandler>getArgument(1).onResp(answer);
            return true;
        });
        // The same module serves both calls in one test, so earlier settlements are cleared and
        // get(0) is this call's only one.
        js.received.clear();
        // The static mock holds only inside this block, and both pay and the activity's onCreate
        // get the same mock API from createWXAPI.
        try (MockedStatic<WXAPIFactory> factory = mockStatic(WXAPIFactory.class)) {
            factory.when(() -> WXAPIFactory.createWXAPI(any(), any())).thenReturn(api);
            module.pay(ORDER, js.promise());
            // Nothing is settled yet, because the answer comes only when the activity is created.
            assertTrue(js.received.isEmpty());
            // create() runs onCreate, which leads through handleIntent, onResp and the listener to
            // the promise, and then to finish().
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
            assertTrue(activity.isFinishing());
        }
        // Exactly one settlement is expected for each pay call.
        assertEquals(1, js.received.size());
        return js.received.get(0);
    }
}
