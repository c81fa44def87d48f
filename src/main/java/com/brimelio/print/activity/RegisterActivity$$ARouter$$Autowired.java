/*
 * Reads the "isPassword" boolean extra from the target activity's launching intent into its
 * isPassword field, keeping the field's current value when the extra is absent. Before that it
 * looks up ARouter's SerializationService.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RegisterActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RegisterActivity substitute = (RegisterActivity)target;
    substitute.isPassword = substitute.getIntent().getBooleanExtra("isPassword", substitute.isPassword);
  }
}
