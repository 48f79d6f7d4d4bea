/*
 * Calls LLPayMent, LLRecharge and LLQuikPay against the MobileSecurePayer stub, which posts a JSON
 * string with the set ret_code to the module's handler. With the default FAILURE, each call
 * expects false plus that JSON unchanged. 0000 expects true, and 1001 expects false.
 */
package com.obtelix.lianlianpay;

import static org.junit.Assert.assertEquals;

import com.obtelix.ReactHostExample;
import com.obtelix.ReactHostExample.Calls;
import com.obtelix.lianlianpay.utils.MobileSecurePayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LlPayModuleTest {
  private final LlPayModule module = new ReactHostExample().module("LLPayModule");

  @Test
  public void eachCallCallsBackFalseWhenUnpaid() throws Exception {
    Calls sign = new Calls();
    Calls recharge = new Calls();
    Calls quickPay = new Calls();
    module.LLPayMent("{}", sign);
    module.LLRecharge("{}", recharge);
    module.LLQuikPay("{}", quickPay);
    // The exact text the stub builds for FAILURE, with an empty ret_msg.
    String failed = "{\"ret_code\":\"FAILURE\",\"ret_msg\":\"\"}";
    assertEquals(Arrays.asList(false, failed), sign.first());
    assertEquals(Arrays.asList(false, failed), recharge.first());
    assertEquals(Arrays.asList(false, failed), quickPay.first());
  }

  @Test
  public void retCodeRules() throws Exception {
    MobileSecurePayer.answer("0000");
    Calls paid = new Calls();
    module.LLPayMent("{}", paid);
    // 0000 is the only code shown to give true.
    assertEquals(true, paid.first().get(0));

    MobileSecurePayer.answer("1001");
    Calls recharge = new Calls();
    Calls sign = new Calls();
    module.LLRecharge("{}", recharge);
    module.LLPayMent("{}", sign);
    assertEquals(false, recharge.first().get(0));
    assertEquals(false, sign.first().get(0));
    // Restores the stub's static default so later tests see FAILURE.
    MobileSecurePayer.answer("FAILURE");
  }
}
