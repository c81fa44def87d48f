/*
 * Injects MapActivity's longitude and latitude from the launching Intent's "lng" and "lat" string
 * extras, and looks up ARouter's SerializationService. A missing extra leaves its field null.
 */
package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MapActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MapActivity substitute = (MapActivity)target;
    substitute.longitude = substitute.getIntent().getStringExtra("lng");
    substitute.latitude = substitute.getIntent().getStringExtra("lat");
  }
}
