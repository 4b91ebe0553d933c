package com.calverex.social.amazon.model;

/**
 * Event posted when the user turned down the Alexa web link after a retry.
 */
public class RejectWebLinkAlexaModel {
}
