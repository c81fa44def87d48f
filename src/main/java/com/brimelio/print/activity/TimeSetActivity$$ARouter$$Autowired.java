/*
 * Injects route arguments into a TimeSetActivity: it fetches the router's serialization service,
 * then copies the intent's "deviceId" string extra into the activity's deviceId field; the target
 * must be a TimeSetActivity.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TimeSetActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TimeSetActivity substitute = (TimeSetActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
  }
}
