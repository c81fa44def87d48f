/*
 * Copies the "deviceId" string extra from the launching intent of the ReConnectActivity passed in
 * into its deviceId field. Before that it stores the result of ARouter's SerializationService
 * lookup in a field.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReConnectActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReConnectActivity substitute = (ReConnectActivity)target;
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
  }
}
