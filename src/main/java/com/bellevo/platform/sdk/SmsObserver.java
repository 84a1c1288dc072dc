package com.bellevo.platform.sdk;

/**
 * The type of PWPlatform's smsObserver field (its getter and setter); nothing creates or
 * registers one.
 */
public class SmsObserver {
}
