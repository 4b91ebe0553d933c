// Stand-in for the old-name app environment (com.tuyasmart.stencil.app.Wgine): the new-name one's (its appId).
package com.tuyasmart.stencil.app;

public class Wgine extends com.calverex.stencil.app.Wgine {
}
