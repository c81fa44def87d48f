/*
 * Fills NetSetActivity's deviceId from the launch intent's "deviceId" string extra, which leaves
 * it null when the extra is absent, after fetching ARouter's SerializationService into this
 * injector's own field.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NetSetActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NetSetActivity substitute = (NetSetActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
  }
}
