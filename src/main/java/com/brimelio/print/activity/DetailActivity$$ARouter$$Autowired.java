/*
 * Injects DetailActivity's bannerId from the launching Intent's "bannerId" string extra, and looks
 * up ARouter's SerializationService into a field.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailActivity substitute = (DetailActivity)target;
    // A missing extra leaves bannerId null.
    substitute.bannerId = substitute.getIntent().getStringExtra("bannerId");
  }
}
