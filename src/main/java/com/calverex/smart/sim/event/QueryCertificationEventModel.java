package com.calverex.smart.sim.event;

/** Posted when the certification page closes: the card's real-name state is to be asked again. */
public class QueryCertificationEventModel {
}
