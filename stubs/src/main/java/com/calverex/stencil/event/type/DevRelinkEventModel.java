// Stand-in for the platform's device relink event (com.calverex.stencil.event.type.DevRelinkEventModel).
package com.calverex.stencil.event.type;

public class DevRelinkEventModel {
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
