/*
 * Runs both verification flows against the AuthBuilder stub, which posts its result to the main
 * looper; Calls.first pumps the looper until it arrives. Codes 900001 and 900002 are expected to
 * call back null. Code 000000 is expected to call back the raw JSON string unchanged.
 */
package com.obtelix.idauthentic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.authreal.api.AuthBuilder;
import com.obtelix.ReactHostExample;
import com.obtelix.ReactHostExample.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdAuthenticModuleTest {
  private final IdAuthenticModule module = new ReactHostExample().module("AndroidIdAuthentic");

  @Test
  public void cancelledFlowsCallBackNull() throws Exception {
    Calls id = new Calls();
    Calls face = new Calls();
    // The order id, key and notify URL can be null because the stub ignores them.
    module.startIdAuthentic(null, null, null, id);
    module.startFaceAuthentic(null, null, null, "张三", "110101", face);
    // The default answer 900001 is a cancel, so both flows expect null.
    assertNull(id.first().get(0));
    assertNull(face.first().get(0));
  }

  @Test
  public void resultRules() throws Exception {
    String passed = "{\"ret_code\":\"000000\",\"ret_msg\":\"认证成功\"}";
    AuthBuilder.answer(passed);
    Calls calls = new Calls();
    module.startIdAuthentic(null, null, null, calls);
    assertEquals(passed, calls.first().get(0));

    AuthBuilder.answer("{\"ret_code\":\"900002\",\"ret_msg\":\"用户取消验证!\"}");
    calls = new Calls();
    module.startFaceAuthentic(null, null, null, "张三", "110101", calls);
    assertNull(calls.first().get(0));
    // Restores the stub's default answer, which is static.
    AuthBuilder.answer("{\"ret_code\":\"900001\",\"ret_msg\":\"用户取消验证!\"}");
  }

  @Test
  public void showShowsAToast() {
    module.show("hello");
    // show is expected to display its text as a toast, read back through ShadowToast.
    assertEquals("hello", ShadowToast.getTextOfLatestToast());
  }
}
