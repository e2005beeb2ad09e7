/*
 * Empty marker event; MainActivity hides its splash when one arrives on RxBus.
 */
package com.evrovex.rx.event;

public class HideSplashEvent {
}
