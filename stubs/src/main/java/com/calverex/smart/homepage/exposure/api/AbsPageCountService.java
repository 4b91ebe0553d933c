// Stand-in for the platform home page's page-time statistics service (com.calverex.smart.homepage.exposure.api):
// counts how long a page takes to open; no statistics are sent from here, so the service table names none.
package com.calverex.smart.homepage.exposure.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsPageCountService extends MicroService {
    public abstract void processStart(String key);
}
