/*
 * Copies the "deviceId", "serialNumber", "scanInfo" and "name" string extras from the launch
 * intent into PrintActivity's fields of the same names, after fetching ARouter's
 * SerializationService into this injector's own field. A missing extra sets its field to null.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrintActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrintActivity substitute = (PrintActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    substitute.serialNumber = substitute.getIntent().getStringExtra("serialNumber");
    substitute.scanInfo = substitute.getIntent().getStringExtra("scanInfo");
    substitute.name = substitute.getIntent().getStringExtra("name");
  }
}
