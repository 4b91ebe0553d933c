package com.calverex.smart.sim.event;

/** Receives QueryCertificationEventModel on the SDK's event bus. */
public interface IQueryCertificationResultEvent {
    void onEvent(QueryCertificationEventModel eventModel);
}
