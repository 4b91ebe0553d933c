// Stand-in for the platform's home page service (com.calverex.smart.homepage.api.AbsHomepageService); the
// service table names none (the app's own home list is used).
package com.calverex.smart.homepage.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsHomepageService extends MicroService {
    public abstract void onRoomRelationChanged();
}
