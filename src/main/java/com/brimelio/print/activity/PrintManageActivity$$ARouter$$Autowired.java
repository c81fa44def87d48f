/*
 * Injects navigation arguments into a PrintManageActivity: inject first looks up the router's
 * SerializationService, then copies the "printId" string extra from the launching intent into the
 * activity's printId field, which stays null when that extra is absent.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrintManageActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrintManageActivity substitute = (PrintManageActivity)target;
    substitute.printId = substitute.getIntent().getStringExtra("printId");
  }
}
