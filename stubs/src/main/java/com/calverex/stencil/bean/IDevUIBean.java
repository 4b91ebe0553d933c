// Stand-in for the platform's device on the home page (com.calverex.stencil.bean.IDevUIBean): its id, a copy of
// it, and taking another's values in place.
package com.calverex.stencil.bean;

public interface IDevUIBean {

    String getId();

    IDevUIBean getCopy();

    void updateByOther(IDevUIBean other);
}
