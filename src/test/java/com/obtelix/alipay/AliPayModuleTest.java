/*
 * Checks how payByAlipay maps the PayTask stub's answer. The default 6001 must call back false
 * with the empty result, and 9000 must call back true with its result.
 */
package com.obtelix.alipay;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.obtelix.ReactHostExample;
import com.obtelix.ReactHostExample.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AliPayModuleTest {
  @Test
  public void payByAlipayCallsBackTrueOnlyFor9000() throws Exception {
    AliPayModule module = new ReactHostExample().module("AliPayModule");
    Calls unpaid = new Calls();
    module.payByAlipay("order", unpaid);
    assertEquals(Arrays.asList(false, ""), unpaid.first());

    PayTask.answer("9000", "paid");
    Calls paid = new Calls();
    module.payByAlipay("order", paid);
    assertEquals(Arrays.asList(true, "paid"), paid.first());
    // Puts the stub's default answer back; it is static and would carry over into later tests.
    PayTask.answer("6001", "");
  }
}
