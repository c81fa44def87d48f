package com.brimelio.print.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QrCodeActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QrCodeActivity substitute = (QrCodeActivity)target;
    // A missing "type" extra keeps scanType at its current value, 0 for this uninitialised int,
    // which takes QrCodeActivity's print-navigation path; absent string extras leave null.
    substitute.scanType = substitute.getIntent().getIntExtra("type", substitute.scanType);
    substitute.deviceId = substitute.getIntent().getStringExtra("deviceId");
    substitute.serialNumber = substitute.getIntent().getStringExtra("serialNumber");
  }
}
