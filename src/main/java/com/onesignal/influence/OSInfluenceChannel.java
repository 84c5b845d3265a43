package com.onesignal.influence;

/**
 * The influence channel; com.onesignal.outcomes.OSInfluence only stores it.
 */
public class OSInfluenceChannel {
}
