package com.onesignal.w3.c;

/**
 * The influence channel; com.onesignal.y3.b.a_2 only stores it.
 */
public class b_2 {
}
